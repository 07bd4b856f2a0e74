/*
 * Gson bean for a wind direction object, mapping its Localized and English keys. Each stays null
 * when the JSON lacks it.
 */
package com.studio.tool.data.apithree.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wind direction as localized and English abbreviations.
 */
public class DirectionBean {

  @SerializedName("Localized") private String localized;
  @SerializedName("English") private String english;

  public String getLocalized() {
    return localized;
  }

  public String getEnglish() {
    return english;
  }
}
