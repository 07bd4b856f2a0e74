/*
 * Current weather or one forecast entry parsed from the payload, with getters that default missing
 * blocks to zero or empty, convert seconds to milliseconds and Celsius to Fahrenheit, and derive
 * day or night state. Icon, widget and effect lookups pass an icon key plus the first condition id
 * to WeatherIconMapper; when the payload has no icon, the key is chosen from the day or night
 * state. The time zone and display city are set from outside, and all fields, these included,
 * travel through a Parcel in a fixed order.
 */
package com.studio.tool.data.apione.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.data.apione.SourceTyped;
import com.studio.tool.data.apione.WeatherEffect;
import com.studio.tool.data.apione.WeatherIconMapper;
import com.studio.tool.data.apione.cache.CacheModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Current weather (data/2.5/weather) or one entry of the 3-hour forecast list (data/2.5/forecast),
 * metric units: temperatures in Celsius, wind in m/s, times in epoch seconds.
 */
public class WeatherModel extends CacheModel implements Parcelable, SourceTyped {

  /**
   * Display name set by the caller; getCity prefers it over the name from the payload when
   * non-empty.
   */
  protected String cityName;
  /**
   * Set from outside, as the hourly forecast does for its entries; getUpdataTime formats in this
   * zone when present.
   */
  protected TimeZoneModel timeZoneModel;
  private int sourceType;

  /**
   * Epoch seconds, like sunrise, sunset, moonrise and moonset; the getters multiply by 1000.
   */
  private long dt;
  private String name;
  private String state;
  private Coord coord;
  private ArrayList<Weather> weather;
  private Main main;
  private Wind wind;
  private Sys sys;
  /** Probability of precipitation, 0..1. */
  private float pop;
  private float uvi;
  private long moonrise;
  private long moonset;
  @SerializedName("moon_phase") private String moonPhase;

  public static class Coord implements Serializable {
    float lat;
    float lon;
  }

  public static class Weather implements Serializable {
    int id;
    String description;
    String icon;
  }

  public static class Main implements Serializable {
    float temp;
    @SerializedName("feels_like") float feelsLike;
    @SerializedName("temp_min") float tempMin;
    @SerializedName("temp_max") float tempMax;
    float pressure;
    int humidity;
  }

  public static class Wind implements Serializable {
    float speed;
    float deg;
  }

  public static class Sys implements Serializable {
    String country;
    long sunrise;
    long sunset;
  }

  public WeatherModel() {
  }

  /**
   * Celsius to Fahrenheit, e.g. 20 gives 20*9/5+32 = 68; the daily entries use it too.
   */
  protected static float toFah(float celsius) {
    return celsius * 9f / 5f + 32f;
  }

  private Weather firstWeather() {
    return weather == null || weather.isEmpty() ? null : weather.get(0);
  }

  private String iconCode() {
    Weather w = firstWeather();
    return w == null ? null : w.icon;
  }

  private int conditionId() {
    Weather w = firstWeather();
    return w == null ? 0 : w.id;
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

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  /**
   * Caller-set name wins; an empty or null one falls back to the payload name, which may itself be
   * null.
   */
  public String getCity() {
    return !TextUtils.isEmpty(cityName) ? cityName : name;
  }

  public String getCountry() {
    return sys == null ? "" : sys.country;
  }

  public String getAdminArea() {
    return state;
  }

  public float getLat() {
    return coord == null ? 0 : coord.lat;
  }

  public float getLon() {
    return coord == null ? 0 : coord.lon;
  }

  public long getDt() {
    return dt * 1000L;
  }

  /**
   * Formats dt in the model's zone when set, else in the device zone, as year-month-day, T,
   * hours:minutes and a numeric offset such as +0900; a new formatter is built on each call.
   */
  public String getUpdataTime() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
    TimeZoneModel zone = getTimeZoneModel();
    if (zone != null) format.setTimeZone(zone.getTimeZone());
    return format.format(new Date(getDt()));
  }

  /**
   * Main-block getters return 0 when main is missing, so the Fahrenheit variants give 32.
   */
  public float getCurrentTemp() {
    return main == null ? 0 : main.temp;
  }

  public float getCurrentTempFah() {
    return toFah(getCurrentTemp());
  }

  public float getTempMax() {
    return main == null ? 0 : main.tempMax;
  }

  public float getTempMaxFah() {
    return toFah(getTempMax());
  }

  public float getTempMin() {
    return main == null ? 0 : main.tempMin;
  }

  public float getTempMinFah() {
    return toFah(getTempMin());
  }

  public float getRealFeelTemp() {
    return main == null ? 0 : main.feelsLike;
  }

  public float getRealFeelTempFah() {
    return toFah(getRealFeelTemp());
  }

  public int getHumidity() {
    return main == null ? 0 : main.humidity;
  }

  public float getPressure() {
    return main == null ? 0 : main.pressure;
  }

  public float getUvIndexValue() {
    return uvi;
  }

  /** WHO UV index category of getUvIndexValue. */
  public String getUvIndexDesc() {
    float uv = getUvIndexValue();
    // Thresholds: below 3 Low, below 6 Moderate, below 8 High, below 11 Very High, else Extreme;
    // e.g. 5.9 gives Moderate and 8 gives Very High.
    return uv < 3 ? "Low" : uv < 6 ? "Moderate" : uv < 8 ? "High" : uv < 11 ? "Very High" : "Extreme";
  }

  public float getPrecip() {
    return pop;
  }

  public long getSunrise() {
    // A missing sys block gives 0, which isLightDay reads as no sun data.
    return sys == null ? 0 : sys.sunrise * 1000L;
  }

  public long getSunset() {
    return sys == null ? 0 : sys.sunset * 1000L;
  }

  public long getMoonrise() {
    return moonrise * 1000L;
  }

  /** Negative when the source has no moon data, so the sun/moon card keeps the sun at night. */
  public long getMoonset() {
    // E.g. moonset 0 gives -1, and moonset 3600 gives 3600000.
    return moonset == 0 ? -1 : moonset * 1000L;
  }

  public String getMoonPhaseDesc() {
    return moonPhase;
  }

  public String getWeatherDesc() {
    Weather w = firstWeather();
    return w == null || TextUtils.isEmpty(w.description) ? "" :
        w.description.substring(0, 1).toUpperCase() + w.description.substring(1);
  }

  /**
   * With an icon code, day means its suffix is not n; without one, it compares dt against sunrise
   * and sunset, and missing sunrise data counts as day. E.g. icon 04n gives night; no icon and dt
   * between sunrise and sunset gives day.
   */
  public boolean isLightDay() {
    String icon = iconCode();
    if (icon != null) return !icon.endsWith("n");
    long now = getDt();
    return getSunrise() == 0 || (now >= getSunrise() && now < getSunset());
  }

  /**
   * Key for every mapper lookup: the payload icon when present, else 01d or 01n from the
   * time-based check above.
   */
  private String iconKey() {
    String icon = iconCode();
    return icon != null ? icon : (isLightDay() ? "01d" : "01n");
  }

  public int getWeatherID() {
    return WeatherIconMapper.getInstance().getCode(iconKey(), conditionId());
  }

  /**
   * Passes the mapped weather code and the day flag to WeatherUtils.
   */
  public WeatherEffectModel getWeatherEffect() {
    return WeatherUtils.getWeatherEffect(getWeatherID(), isLightDay());
  }

  public WeatherEffect getWeatherBallRes() {
    return WeatherIconMapper.getInstance().getEffect(iconKey(), conditionId());
  }

  public String getWeatherIcon() {
    return WeatherIconMapper.getInstance().getIconUrl(iconKey(), conditionId());
  }

  public String getWeatherNewIcon() {
    return getWeatherIcon();
  }

  public String getWeatherNewIconWidget() {
    return WeatherIconMapper.getInstance().getWhiteWidgetIcon(iconKey(), conditionId());
  }

  public String getWeatherNewIconWidgetCenter() {
    return WeatherIconMapper.getInstance().getWidgetIcon(iconKey(), conditionId());
  }

  public String getWeatherWidgetBg() {
    return WeatherIconMapper.getInstance().getWidgetBackground(iconKey(), conditionId());
  }

  public String getWeatherWidgetBgSmall() {
    return WeatherIconMapper.getInstance().getSmallWidgetBackground(iconKey(), conditionId());
  }

  public float getWindSpeed() {
    return wind == null ? 0 : wind.speed;
  }

  public String getWindDegrees() {
    // A missing wind block gives an empty string rather than a direction name.
    return wind == null ? "" : WeatherUtils.getWindDirectionName(wind.deg);
  }

  public TimeZoneModel getTimeZoneModel() {
    return timeZoneModel;
  }

  public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
    this.timeZoneModel = timeZoneModel;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Write order must match the Parcel constructor below field for field; nested blocks and the
   * condition list go as Java serialized objects, so their classes must stay Serializable.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(cityName);
    dest.writeParcelable(timeZoneModel, flags);
    dest.writeInt(sourceType);
    dest.writeLong(createTime);
    dest.writeLong(dt);
    dest.writeString(name);
    dest.writeString(state);
    dest.writeSerializable(coord);
    dest.writeSerializable(weather);
    dest.writeSerializable(main);
    dest.writeSerializable(wind);
    dest.writeSerializable(sys);
    dest.writeFloat(pop);
    dest.writeFloat(uvi);
    dest.writeLong(moonrise);
    dest.writeLong(moonset);
    dest.writeString(moonPhase);
  }

  @SuppressWarnings("unchecked")
  protected WeatherModel(Parcel in) {
    cityName = in.readString();
    timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    sourceType = in.readInt();
    createTime = in.readLong();
    dt = in.readLong();
    name = in.readString();
    state = in.readString();
    coord = (Coord) in.readSerializable();
    weather = (ArrayList<Weather>) in.readSerializable();
    main = (Main) in.readSerializable();
    wind = (Wind) in.readSerializable();
    sys = (Sys) in.readSerializable();
    pop = in.readFloat();
    uvi = in.readFloat();
    moonrise = in.readLong();
    moonset = in.readLong();
    moonPhase = in.readString();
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
