/*
 * Mutable holder of a place (country, state, city, coordinates and apione time zone), filled
 * through setters before it is used. Only country and the two coordinates have getters in this
 * class.
 */
package com.studio.tool.gorun.model;

import com.studio.tool.data.apione.model.TimeZoneModel;

/**
 * Place of the running-index request; also keys its cached answer.
 */
public class ApiParam {

  /**
   * Every field starts null or 0 until its setter runs.
   */
  private String country;
  private String state;
  private String city;
  /**
   * Coordinates are floats, so roughly seven significant digits survive, which is about
   * metre-level precision for degrees.
   */
  private float latitude;
  private float longitude;
  private TimeZoneModel timeZoneModel;

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public float getLatitude() {
    return latitude;
  }

  public void setLatitude(float latitude) {
    this.latitude = latitude;
  }

  public float getLongitude() {
    return longitude;
  }

  public void setLongitude(float longitude) {
    this.longitude = longitude;
  }

  public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
    this.timeZoneModel = timeZoneModel;
  }
}
