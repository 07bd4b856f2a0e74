package com.studio.tool.data.ipc.data.api;

import android.os.Parcel;

/**
 * Current or hourly weather as handed to service clients; adds the client's weather state id.
 */
public class WeatherModel extends com.studio.tool.data.apione.model.WeatherModel {

  public WeatherModel() {
  }

  /** Weather state id shown by clients; for this data the effect id of getWeatherID. */
  public int getWeatherIconID() {
    return getWeatherID();
  }

  protected WeatherModel(Parcel in) {
    super(in);
  }

  public static final Creator<WeatherModel> CREATOR = new Creator<WeatherModel>() {
    @Override public WeatherModel createFromParcel(Parcel source) {
      return new WeatherModel(source);
    }

    @Override public WeatherModel[] newArray(int size) {
      return new WeatherModel[size];
    }
  };
}
