/*
 * Holds a time zone id string and turns it into a java.util.TimeZone, falling back to the device
 * zone when no id is set. It is Parcelable so the forecast models can write it into their own
 * Parcels.
 */
package com.studio.tool.data.apione.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.studio.tool.data.apione.cache.CacheModel;

import java.util.TimeZone;

/**
 * Time zone id of a place, as sent by the timezoneId service.
 */
public class TimeZoneModel extends CacheModel implements Parcelable {

  private String timezoneId;

  private TimeZoneModel() {
  }

  public TimeZoneModel(String timezoneId) {
    this.timezoneId = timezoneId;
  }

  public static TimeZoneModel getDefaultTimeZone() {
    return new TimeZoneModel(TimeZone.getDefault().getID());
  }

  public String getTimezoneId() {
    return timezoneId;
  }

  /**
   * A null id gives the device default; an id Java does not recognise comes back as GMT, per
   * TimeZone.getTimeZone.
   */
  public TimeZone getTimeZone() {
    return timezoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezoneId);
  }

  @Override public String toString() {
    return "TimeZoneModel{timezoneId='" + timezoneId + "'}";
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Parcel layout is the id, then the cache creation time, read back in the same order by the
   * constructor below.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(timezoneId);
    dest.writeLong(createTime);
  }

  protected TimeZoneModel(Parcel in) {
    timezoneId = in.readString();
    createTime = in.readLong();
  }

  public static final Creator<TimeZoneModel> CREATOR = new Creator<TimeZoneModel>() {
    @Override public TimeZoneModel createFromParcel(Parcel source) {
      return new TimeZoneModel(source);
    }

    @Override public TimeZoneModel[] newArray(int size) {
      return new TimeZoneModel[size];
    }
  };
}
