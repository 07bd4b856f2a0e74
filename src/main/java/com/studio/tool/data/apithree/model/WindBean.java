/*
 * Gson bean that pairs a speed measure with its direction. Either nested bean is null if the JSON
 * omits it.
 */
package com.studio.tool.data.apithree.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wind (or gust) speed and direction.
 */
public class WindBean {

  @SerializedName("Speed") private UnitBeans speed;
  @SerializedName("Direction") private DirectionBean direction;

  public UnitBeans getSpeed() {
    return speed;
  }

  public DirectionBean getDirection() {
    return direction;
  }
}
