package com.studio.tool.data.ipc.data;

import android.location.Location;
import android.os.Parcel;

/**
 * The page (located position or saved city) whose weather the service hands to its clients.
 */
public class WeatherPager extends com.studio.tool.data.apione.model.WeatherPager {

  public WeatherPager(Location location) {
    super(location);
  }

  protected WeatherPager(Parcel in) {
    super(in);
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
