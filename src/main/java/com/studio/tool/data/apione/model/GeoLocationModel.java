package com.studio.tool.data.apione.model;

import android.location.Location;

/**
 * Position found for a Wi-Fi access point or a cell.
 */
public class GeoLocationModel {

  private double lat;
  private double lon;
  private float accuracy;

  public Location toAndroidLocation() {
    Location location = new Location("network");
    location.setLatitude(lat);
    location.setLongitude(lon);
    location.setAccuracy(accuracy);
    location.setTime(System.currentTimeMillis());
    return location;
  }
}
