package com.studio.tool.data.apione.model;

import android.os.Parcel;

import java.util.List;

/**
 * 3-hour forecast (data/2.5/forecast): a list of WeatherModel entries and the city they belong to.
 */
public class WeatherHoursModel extends CityForecastModel {

  private List<WeatherModel> list;

  public WeatherHoursModel() {
  }

  /** Typed by the caller so that subclasses may hand out lists of a WeatherModel subclass. */
  @SuppressWarnings("unchecked")
  public <T extends WeatherModel> List<T> getHourWeatherList() {
    if (list != null) {
      for (WeatherModel model : list) model.setTimeZoneModel(timeZone);
    }
    return (List<T>) list;
  }

  public WeatherModel getItem(int index) {
    List<WeatherModel> models = getHourWeatherList();
    return models != null && index < models.size() ? models.get(index) : null;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(list);
  }

  protected WeatherHoursModel(Parcel in) {
    super(in);
    list = in.createTypedArrayList(WeatherModel.CREATOR);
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
