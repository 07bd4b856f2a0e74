package com.studio.tool.data.ipc.data.api;

import android.os.Parcel;

import com.studio.tool.data.ipc.data.TimeZoneModel;

/**
 * Daily weather as handed to service clients.
 */
public class WeatherDailyModel extends com.studio.tool.data.apione.model.WeatherDailyModel {

  protected TimeZoneModel timeZoneModel;

  public WeatherDailyModel() {
  }

  /**
   * One day; adds the client's weather state ids for day and night.
   */
  public static class WeatherDailyInfo extends com.studio.tool.data.apione.model.WeatherDailyModel.WeatherDailyInfo {

    public WeatherDailyInfo() {
    }

    public int getWeatherIconID() {
      return getWeatherID();
    }

    public int getWeatherIconIDNight() {
      return getWeatherNightID();
    }

    protected WeatherDailyInfo(Parcel in) {
      super(in);
    }

    public static final Creator<WeatherDailyInfo> CREATOR = new Creator<WeatherDailyInfo>() {
      @Override public WeatherDailyInfo createFromParcel(Parcel source) {
        return new WeatherDailyInfo(source);
      }

      @Override public WeatherDailyInfo[] newArray(int size) {
        return new WeatherDailyInfo[size];
      }
    };
  }

  protected WeatherDailyModel(Parcel in) {
    super(in);
  }

  public static final Creator<WeatherDailyModel> CREATOR = new Creator<WeatherDailyModel>() {
    @Override public WeatherDailyModel createFromParcel(Parcel source) {
      return new WeatherDailyModel(source);
    }

    @Override public WeatherDailyModel[] newArray(int size) {
      return new WeatherDailyModel[size];
    }
  };
}
