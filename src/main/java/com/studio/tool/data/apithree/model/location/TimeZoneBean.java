package com.studio.tool.data.apithree.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Time zone of a location; the name is a zone id such as "Asia/Tokyo".
 */
public class TimeZoneBean {

  @SerializedName("Name") private String name;

  public String getName() {
    return name;
  }
}
