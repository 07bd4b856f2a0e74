/*
 * Base of the hourly and daily forecast payloads: keeps the city block, its time zone and the
 * source type, and writes them to a Parcel before each subclass appends its own entry list. The
 * time zone set here reaches entries only when a subclass getter copies it onto them.
 */
package com.studio.tool.data.apione.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.studio.tool.data.apione.SourceTyped;
import com.studio.tool.data.apione.cache.CacheModel;

import java.io.Serializable;

/**
 * What the hourly and daily forecasts share: the city they belong to, its time zone and the source.
 */
public abstract class CityForecastModel extends CacheModel implements Parcelable, SourceTyped {

  protected TimeZoneModel timeZone;
  private int sourceType;
  private City city;

  public static class City implements Serializable {
    String name;
    String country;
    WeatherModel.Coord coord;
  }

  protected CityForecastModel() {
  }

  /**
   * Missing city or coordinates yield 0, so a model without a position reports 0,0 instead of
   * throwing.
   */
  public float getLat() {
    return city == null || city.coord == null ? 0 : city.coord.lat;
  }

  public float getLon() {
    return city == null || city.coord == null ? 0 : city.coord.lon;
  }

  public String getCountry() {
    return city == null ? "" : city.country;
  }

  public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
    this.timeZone = timeZoneModel;
  }

  public int getVersion() {
    return 1;
  }

  @Override public int getSourceType() {
    return sourceType;
  }

  @Override public void setSourceType(int type) {
    this.sourceType = type;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Field order must match the Parcel constructor below; subclasses append their list after these
   * four values.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(timeZone, flags);
    dest.writeInt(sourceType);
    dest.writeLong(createTime);
    dest.writeSerializable(city);
  }

  protected CityForecastModel(Parcel in) {
    timeZone = in.readParcelable(TimeZoneModel.class.getClassLoader());
    sourceType = in.readInt();
    createTime = in.readLong();
    city = (City) in.readSerializable();
  }
}
