package com.studio.tool.data.ipc.data.api;

import android.os.Parcel;

import com.studio.tool.data.apione.WeatherEffect;
import com.studio.tool.weather.api.WeatherResources;

/**
 * Current or hourly weather as handed to service clients; adds the client's weather state id.
 */
public class WeatherModel extends com.studio.tool.data.apione.model.WeatherModel {

  public WeatherModel() {
  }

  /** Weather state id shown by clients; the v2 proxies answer it from their icon code. */
  public int getWeatherIconID() {
    return super.getWeatherID();
  }

  @Override public int getWeatherID() {
    return getWeatherIconID();
  }

  /** Icon code of the v2 data (proxies); null where the model has its own weather fields. */
  protected String getIconCode() {
    return null;
  }

  @Override public WeatherEffect getWeatherBallRes() {
    return getIconCode() == null ? super.getWeatherBallRes() : WeatherResources.getInstance().getEffectType(getIconCode(), isLightDay());
  }

  @Override public String getWeatherIcon() {
    return getIconCode() == null ? super.getWeatherIcon() : WeatherResources.getInstance().getIconUrl(getIconCode(), isLightDay());
  }

  @Override public String getWeatherNewIconWidget() {
    return getIconCode() == null ? super.getWeatherNewIconWidget() : WeatherResources.getInstance().getWhiteIconUrl(getIconCode(), isLightDay());
  }

  @Override public String getWeatherNewIconWidgetCenter() {
    return getIconCode() == null ? super.getWeatherNewIconWidgetCenter() : WeatherResources.getInstance().getWidgetIconUrl(getIconCode(), isLightDay());
  }

  @Override public String getWeatherWidgetBg() {
    return getIconCode() == null ? super.getWeatherWidgetBg() : WeatherResources.getInstance().getWidgetBackgroundUrl(getIconCode(), isLightDay());
  }

  @Override public String getWeatherWidgetBgSmall() {
    return getIconCode() == null ? super.getWeatherWidgetBgSmall() : WeatherResources.getInstance().getSmallWidgetBackgroundUrl(getIconCode(), isLightDay());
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
