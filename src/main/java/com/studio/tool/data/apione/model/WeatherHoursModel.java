package com.studio.tool.data.apione.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.studio.tool.data.apione.SourceTyped;
import com.studio.tool.data.apione.cache.CacheModel;

import java.io.Serializable;
import java.util.List;

/**
 * 3-hour forecast (data/2.5/forecast): a list of WeatherModel entries and the city they belong to.
 */
public class WeatherHoursModel extends CacheModel implements Parcelable, SourceTyped {

  private TimeZoneModel timeZone;
  private int sourceType;
  private List<WeatherModel> list;
  private City city;

  public static class City implements Serializable {
    String name;
    String country;
    WeatherModel.Coord coord;
  }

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

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(timeZone, flags);
    dest.writeInt(sourceType);
    dest.writeLong(createTime);
    dest.writeTypedList(list);
    dest.writeSerializable(city);
  }

  protected WeatherHoursModel(Parcel in) {
    timeZone = in.readParcelable(TimeZoneModel.class.getClassLoader());
    sourceType = in.readInt();
    createTime = in.readLong();
    list = in.createTypedArrayList(WeatherModel.CREATOR);
    city = (City) in.readSerializable();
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
