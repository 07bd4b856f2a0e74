/*
 * Gson bean used for both a location's country and its administrative area. The same ID and name
 * keys serve both, and each stays null when absent.
 */
package com.studio.tool.data.apithree.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Country or administrative area of a location.
 */
public class CountryBean {

  @SerializedName("ID") private String id;
  @SerializedName("LocalizedName") private String localizedName;
  @SerializedName("EnglishName") private String englishName;

  public String getId() {
    return id;
  }

  public String getLocalizedName() {
    return localizedName;
  }

  public String getEnglishName() {
    return englishName;
  }
}
