/*
 * Immutable unit settings plus the current page, parcelled for service clients. Writing and
 * reading use the same order: temperature unit, wind unit, pager. Reordering either side would
 * swap the two units without any error.
 */
package com.studio.tool.data.ipc.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unit settings and current page, sent to service clients.
 */
public class WeatherConfig implements Parcelable {

  /** 1 = Fahrenheit. */
  private final int tempUnit;
  /** 0 km/h, 1 mph, 2 m/s. */
  private final int windUnit;
  /**
   * May be null. writeParcelable and readParcelable carry a null value through unchanged.
   */
  private final WeatherPager pager;

  public WeatherConfig(int tempUnit, int windUnit, WeatherPager pager) {
    this.tempUnit = tempUnit;
    this.windUnit = windUnit;
    this.pager = pager;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(tempUnit);
    dest.writeInt(windUnit);
    dest.writeParcelable(pager, flags);
  }

  protected WeatherConfig(Parcel in) {
    tempUnit = in.readInt();
    windUnit = in.readInt();
    // The WeatherPager class loader lets readParcelable load the ipc WeatherPager class and use
    // its CREATOR.
    pager = in.readParcelable(WeatherPager.class.getClassLoader());
  }

  public static final Creator<WeatherConfig> CREATOR = new Creator<WeatherConfig>() {
    @Override public WeatherConfig createFromParcel(Parcel source) {
      return new WeatherConfig(source);
    }

    @Override public WeatherConfig[] newArray(int size) {
      return new WeatherConfig[size];
    }
  };
}
