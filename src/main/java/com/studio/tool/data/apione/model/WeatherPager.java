/*
 * Describes one forecast page and round-trips through a Parcel; the constructors set the page
 * type: the Location constructor leaves it 0 with only position and provider, the city
 * constructors set 1, and getInvaildWeatherPager sets -1. Equality and hashing use only type,
 * position and city name, so two pages with those equal count as the same page even if key, state
 * or colour differ.
 */
package com.studio.tool.data.apione.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One forecast page: the located device position (type 0), a saved city (type 1) or a placeholder (-1).
 */
public class WeatherPager implements Parcelable {

  private String city;
  private String state;
  private String country;
  private float lat;
  private float lon;
  private int type;
  private String locationKey;
  private String provider;
  private int pageNo;
  private int bgColor;

  public WeatherPager() {
  }

  /**
   * Type stays 0 and city stays null; narrowing the coordinates from double to float keeps about
   * seven significant digits.
   */
  public WeatherPager(Location location) {
    this.lat = (float) location.getLatitude();
    this.lon = (float) location.getLongitude();
    this.provider = location.getProvider();
  }

  /**
   * Saved-city page: type 1; state and location key stay null unless set later.
   */
  public WeatherPager(String city, String country, double lat, double lon) {
    this.city = city;
    this.country = country;
    this.lat = (float) lat;
    this.lon = (float) lon;
    this.type = 1;
  }

  /**
   * Copies name, country and position from a search result, then adds its state and location key.
   */
  public WeatherPager(WeatherSearchResult.SearchCityModel model) {
    this(model.getCity(), model.getCountry(), model.getLat(), model.getLng());
    this.state = model.getState();
    this.locationKey = model.getLocationKey();
  }

  /** Placeholder page (type -1): the empty page, and the "other city" row of the city picker. */
  public static WeatherPager getInvaildWeatherPager() {
    // Only the type is set; city is null and position 0,0, so all placeholders are equal to each
    // other.
    WeatherPager pager = new WeatherPager();
    pager.type = -1;
    return pager;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getCountry() {
    return country;
  }

  public float getLat() {
    return lat;
  }

  public float getLon() {
    return lon;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getLocationKey() {
    return locationKey;
  }

  public void setLocationKey(String locationKey) {
    this.locationKey = locationKey;
  }

  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public int getPageNo() {
    return pageNo;
  }

  public void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public int getBgColor() {
    return bgColor;
  }

  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  /**
   * Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, matching
   * floatToIntBits in hashCode.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof WeatherPager)) return false;
    WeatherPager that = (WeatherPager) o;
    return type == that.type && Float.compare(that.lat, lat) == 0 && Float.compare(that.lon, lon) == 0
        && TextUtils.equals(city, that.city);
  }

  /**
   * Uses the same fields as equals, so equal pages hash alike.
   */
  @Override public int hashCode() {
    int result = city != null ? city.hashCode() : 0;
    result = 31 * result + Float.floatToIntBits(lat);
    result = 31 * result + Float.floatToIntBits(lon);
    return 31 * result + type;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Write order must match the Parcel constructor below; a new field must be added at the same
   * position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(city);
    dest.writeString(state);
    dest.writeString(country);
    dest.writeFloat(lat);
    dest.writeFloat(lon);
    dest.writeInt(type);
    dest.writeString(locationKey);
    dest.writeString(provider);
    dest.writeInt(pageNo);
    dest.writeInt(bgColor);
  }

  protected WeatherPager(Parcel in) {
    city = in.readString();
    state = in.readString();
    country = in.readString();
    lat = in.readFloat();
    lon = in.readFloat();
    type = in.readInt();
    locationKey = in.readString();
    provider = in.readString();
    pageNo = in.readInt();
    bgColor = in.readInt();
  }

  public static final Creator<WeatherPager> CREATOR = new Creator<WeatherPager>() {
    @Override public WeatherPager createFromParcel(Parcel source) {
      return new WeatherPager(source);
    }

    @Override public WeatherPager[] newArray(int size) {
      return new WeatherPager[size];
    }
  };
}
