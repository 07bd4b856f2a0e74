package com.studio.tool.data.ipc.data.api;

import android.os.Parcel;

import com.studio.tool.data.ipc.data.TimeZoneModel;
import com.studio.tool.weather.api.WeatherResources;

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
      return super.getWeatherID();
    }

    public int getWeatherIconIDNight() {
      return super.getWeatherNightID();
    }

    /** The day screens read these; the v2 proxies answer the ids under the client's names. */
    @Override public int getWeatherID() {
      return getWeatherIconID();
    }

    @Override public int getWeatherNightID() {
      return getWeatherIconIDNight();
    }

    /** Daytime icon code of the v2 data (proxy); null where the model has its own weather fields. */
    protected String getIconCode() {
      return null;
    }

    @Override public String getWeatherIcon() {
      return getIconCode() == null ? super.getWeatherIcon() : WeatherResources.getInstance().getIconUrl(getIconCode(), true);
    }

    @Override public String getWeatherNewIconWidget() {
      return getIconCode() == null ? super.getWeatherNewIconWidget() : WeatherResources.getInstance().getWhiteIconUrl(getIconCode(), true);
    }

    @Override public String getWeatherNewIconWidgetCenter() {
      return getIconCode() == null ? super.getWeatherNewIconWidgetCenter() : WeatherResources.getInstance().getWidgetIconUrl(getIconCode(), true);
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
