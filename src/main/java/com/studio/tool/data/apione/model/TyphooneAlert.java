package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Typhoon alert and the area it concerns.
 */
public class TyphooneAlert extends CacheModel {

  private Area area;

  public Area getArea() {
    return area;
  }

  public static class Area {
    private String test;

    public String getTest() {
      return test;
    }
  }
}
