/*
 * Gson bean of a location's coordinates in degrees. Both fields are primitives, so missing keys
 * read as 0.
 */
package com.studio.tool.data.apithree.model.location;

import com.google.gson.annotations.SerializedName;

/**
 * Coordinates of a location.
 */
public class GeoPositionBean {

  @SerializedName("Latitude") private double latitude;
  @SerializedName("Longitude") private double longitude;

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
