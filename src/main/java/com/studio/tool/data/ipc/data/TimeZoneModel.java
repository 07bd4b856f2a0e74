/*
 * Parcelable time zone id for service clients, built on the apione time zone model. Construction
 * and parcelling are handed to the parent.
 */
package com.studio.tool.data.ipc.data;

import android.os.Parcel;

import java.util.TimeZone;

/**
 * Time zone id of a place, as handed to service clients.
 */
public class TimeZoneModel extends com.studio.tool.data.apione.model.TimeZoneModel {

  public TimeZoneModel(String timezoneId) {
    super(timezoneId);
  }

  /**
   * Uses the device's current default zone id, for example "Europe/Berlin".
   */
  public static TimeZoneModel getDefaultTimeZone() {
    return new TimeZoneModel(TimeZone.getDefault().getID());
  }

  protected TimeZoneModel(Parcel in) {
    super(in);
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
