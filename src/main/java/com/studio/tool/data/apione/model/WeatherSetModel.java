/*
 * Bundles one place's current, hourly and daily weather so it can be passed between Android
 * components as a Parcelable. Each part is set on its own and any of them may be null.
 * writeToParcel and the Parcel constructor must use the same order: current, hours, daily.
 * getVersion and getSourceType read only the current weather and answer 0 when it is absent.
 */
package com.studio.tool.data.apione.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Current, hourly and daily weather of one place, handed to widgets and notifications.
 */
public class WeatherSetModel implements Parcelable {

  private WeatherModel weatherModel;
  private WeatherHoursModel hoursModel;
  private WeatherDailyModel dailyModel;

  public WeatherSetModel() {
  }

  public WeatherModel getWeatherModel() {
    return weatherModel;
  }

  public void setWeatherModel(WeatherModel weatherModel) {
    this.weatherModel = weatherModel;
  }

  public WeatherHoursModel getHoursModel() {
    return hoursModel;
  }

  public void setHoursModel(WeatherHoursModel hoursModel) {
    this.hoursModel = hoursModel;
  }

  public WeatherDailyModel getDailyModel() {
    return dailyModel;
  }

  public void setDailyModel(WeatherDailyModel dailyModel) {
    this.dailyModel = dailyModel;
  }

  /** Data version of the current weather (1 json, 2 xml data set, 3 json v3), 0 without data. */
  public int getVersion() {
    return weatherModel == null ? 0 : weatherModel.getVersion();
  }

  public int getSourceType() {
    return weatherModel == null ? 0 : weatherModel.getSourceType();
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * writeParcelable stores each part's class name with its data and writes null parts as null, so
   * a missing part comes back as null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(weatherModel, flags);
    dest.writeParcelable(hoursModel, flags);
    dest.writeParcelable(dailyModel, flags);
  }

  protected WeatherSetModel(Parcel in) {
    // Reads must follow the write order. Reading in another order would put a part into the wrong
    // field.
    weatherModel = in.readParcelable(WeatherModel.class.getClassLoader());
    hoursModel = in.readParcelable(WeatherHoursModel.class.getClassLoader());
    dailyModel = in.readParcelable(WeatherDailyModel.class.getClassLoader());
  }

  public static final Creator<WeatherSetModel> CREATOR = new Creator<WeatherSetModel>() {
    @Override public WeatherSetModel createFromParcel(Parcel source) {
      return new WeatherSetModel(source);
    }

    @Override public WeatherSetModel[] newArray(int size) {
      return new WeatherSetModel[size];
    }
  };
}
