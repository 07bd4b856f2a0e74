/*
 * Client-facing hourly weather built on the apione hourly model. It has its own CREATOR so that a
 * Parcel rebuilds this subclass instead of the parent.
 */
package com.studio.tool.data.ipc.data.api;

import android.os.Parcel;

import com.studio.tool.data.ipc.data.TimeZoneModel;

/**
 * Hourly weather as handed to service clients.
 */
public class WeatherHoursModel extends com.studio.tool.data.apione.model.WeatherHoursModel {

  protected TimeZoneModel timeZoneModel;

  public WeatherHoursModel() {
  }

  /**
   * All reading is left to the parent's Parcel constructor.
   */
  protected WeatherHoursModel(Parcel in) {
    super(in);
  }

  public static final Creator<WeatherHoursModel> CREATOR = new Creator<WeatherHoursModel>() {
    @Override public WeatherHoursModel createFromParcel(Parcel source) {
      return new WeatherHoursModel(source);
    }

    @Override public WeatherHoursModel[] newArray(int size) {
      return new WeatherHoursModel[size];
    }
  };
}
