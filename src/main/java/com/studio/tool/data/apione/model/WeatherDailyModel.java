/*
 * Daily forecast for one city: a list of per-day entries that derive temperatures, feels-like
 * extremes, icons and wind text from the raw payload, plus Parcel support for the whole model.
 * getWeathers copies the model's time zone onto each entry as it hands them out, so an entry gets
 * the model's current zone only through that call. Icon, code and URL lookups all go through
 * WeatherIconMapper with an icon key and the first condition id.
 */
package com.studio.tool.data.apione.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.data.apione.WeatherIconMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Daily forecast (data/2.5/forecast/daily), metric units, times in epoch seconds.
 */
public class WeatherDailyModel extends CityForecastModel {

  /**
   * Null when the payload or Parcel had no list; getWeathers then returns null rather than an
   * empty list.
   */
  private List<WeatherDailyInfo> list;

  public WeatherDailyModel() {
  }

  /** Typed by the caller so that subclasses may hand out lists of a WeatherDailyInfo subclass. */
  @SuppressWarnings("unchecked")
  public <T extends WeatherDailyInfo> List<T> getWeathers() {
    // Stamps the shared zone onto every entry on each call, so a zone set later via
    // setTimeZoneModel reaches the entries the next time the list is fetched.
    if (list != null) {
      for (WeatherDailyInfo info : list) info.timeZone = timeZone;
    }
    return (List<T>) list;
  }

  /**
   * One day of the forecast.
   */
  public static class WeatherDailyInfo implements Parcelable {

    private TimeZoneModel timeZone;
    /**
     * dt, sunrise and sunset are epoch seconds; the getters multiply by 1000, e.g. 1000 becomes
     * 1000000 ms.
     */
    private long dt;
    private long sunrise;
    private long sunset;
    private Temp temp;
    @SerializedName("feels_like") private Temp feelsLike;
    private float pressure;
    private int humidity;
    private ArrayList<WeatherModel.Weather> weather;
    private float speed;
    private float deg;
    private float gust;
    private int clouds;
    private float pop;
    private float rain;
    private float uvi;

    public static class Temp implements Serializable {
      float day;
      float min;
      float max;
      float night;
      float eve;
      float morn;
    }

    public WeatherDailyInfo() {
    }

    /**
     * Only the first condition of the list drives description, icon and id; null when the list is
     * missing or empty.
     */
    private WeatherModel.Weather firstWeather() {
      return weather == null || weather.isEmpty() ? null : weather.get(0);
    }

    /**
     * Forces the day or night variant by swapping the last character of the icon code, e.g. 10n
     * with day=true gives 10d; no condition falls back to 01d.
     */
    private String icon(boolean day) {
      WeatherModel.Weather w = firstWeather();
      String code = w == null || w.icon == null ? "01d" : w.icon;
      return code.substring(0, code.length() - 1) + (day ? "d" : "n");
    }

    /**
     * 0 when there is no condition entry; it is passed to the icon mapper as is.
     */
    private int conditionId() {
      WeatherModel.Weather w = firstWeather();
      return w == null ? 0 : w.id;
    }

    public int getVersion() {
      return 1;
    }

    public TimeZoneModel getTimeZoneModel() {
      return timeZone;
    }

    public long getDt() {
      return dt * 1000L;
    }

    public long getSunrise() {
      return sunrise * 1000L;
    }

    public long getSunset() {
      return sunset * 1000L;
    }

    /**
     * Each temperature getter returns 0 when the temp block is missing, so the Fahrenheit variants
     * then give 32.
     */
    public float getTempDay() {
      return temp == null ? 0 : temp.day;
    }

    public float getTempDayFah() {
      return WeatherModel.toFah(getTempDay());
    }

    public float getTempMax() {
      return temp == null ? 0 : temp.max;
    }

    public float getTempMaxFah() {
      return WeatherModel.toFah(getTempMax());
    }

    public float getTempMin() {
      return temp == null ? 0 : temp.min;
    }

    public float getTempMinFah() {
      return WeatherModel.toFah(getTempMin());
    }

    /**
     * Highest of the four feels-like parts, e.g. morn 12, day 20, eve 18, night 10 gives 20; 0
     * with no feels_like block.
     */
    public float getRealFeelTempMax() {
      return feelsLike == null ? 0 : Math.max(Math.max(feelsLike.day, feelsLike.eve), Math.max(feelsLike.morn, feelsLike.night));
    }

    public float getRealFeelTempMaxFah() {
      return WeatherModel.toFah(getRealFeelTempMax());
    }

    /**
     * Night variants here return the same daily value as their day counterparts; the model keeps
     * no separate night field.
     */
    public float getRealFeelTempMaxNight() {
      return getRealFeelTempMax();
    }

    /**
     * Lowest of the same four parts; with the example above this gives 10.
     */
    public float getRealFeelTempMin() {
      return feelsLike == null ? 0 : Math.min(Math.min(feelsLike.day, feelsLike.eve), Math.min(feelsLike.morn, feelsLike.night));
    }

    public float getRealFeelTempMinFah() {
      return WeatherModel.toFah(getRealFeelTempMin());
    }

    public float getRealFeelTempMinNight() {
      return getRealFeelTempMin();
    }

    /**
     * Capitalises only the first letter, e.g. light rain becomes Light rain; an empty or missing
     * description gives an empty string.
     */
    public String getWeatherDesc() {
      WeatherModel.Weather w = firstWeather();
      return w == null || TextUtils.isEmpty(w.description) ? "" :
          w.description.substring(0, 1).toUpperCase() + w.description.substring(1);
    }

    public String getWeatherDescNight() {
      return getWeatherDesc();
    }

    /**
     * Day and night ids differ only in the forced d or n suffix of the icon key, passed with the
     * same condition id.
     */
    public int getWeatherID() {
      return WeatherIconMapper.getInstance().getCode(icon(true), conditionId());
    }

    public int getWeatherNightID() {
      return WeatherIconMapper.getInstance().getCode(icon(false), conditionId());
    }

    public String getWeatherIcon() {
      return WeatherIconMapper.getInstance().getIconUrl(icon(true), conditionId());
    }

    public String getWeatherIconNight() {
      return WeatherIconMapper.getInstance().getIconUrl(icon(false), conditionId());
    }

    public String getWeatherNewIcon() {
      return getWeatherIcon();
    }

    public String getWeatherNewIconWidget() {
      return WeatherIconMapper.getInstance().getWhiteWidgetIcon(icon(true), conditionId());
    }

    public String getWeatherNewIconWidgetCenter() {
      return WeatherIconMapper.getInstance().getWidgetIcon(icon(true), conditionId());
    }

    public float getWindSpeed() {
      return speed;
    }

    public float getWindSpeedNight() {
      return getWindSpeed();
    }

    /**
     * Converts the wind bearing in degrees to a direction name through WeatherUtils.
     */
    public String getWindDegrees() {
      return WeatherUtils.getWindDirectionName(deg);
    }

    public String getWindDegreesNight() {
      return getWindDegrees();
    }

    public float getWindGust() {
      return gust;
    }

    public float getWindGustNight() {
      return getWindGust();
    }

    public float getMaxUvIndex() {
      return uvi;
    }

    public float getUv() {
      return getMaxUvIndex();
    }

    public float getPrecip() {
      return pop;
    }

    public int getHumidity() {
      return humidity;
    }

    public float getPressure() {
      return pressure;
    }

    public int getClouds() {
      return clouds;
    }

    public float getRain() {
      return rain;
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * Write order must match the Parcel constructor below field for field; temp, feelsLike and the
     * condition list go as Java serialized objects.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(timeZone, flags);
      dest.writeLong(dt);
      dest.writeLong(sunrise);
      dest.writeLong(sunset);
      dest.writeSerializable(temp);
      dest.writeSerializable(feelsLike);
      dest.writeFloat(pressure);
      dest.writeInt(humidity);
      dest.writeSerializable(weather);
      dest.writeFloat(speed);
      dest.writeFloat(deg);
      dest.writeFloat(gust);
      dest.writeInt(clouds);
      dest.writeFloat(pop);
      dest.writeFloat(rain);
      dest.writeFloat(uvi);
    }

    @SuppressWarnings("unchecked")
    protected WeatherDailyInfo(Parcel in) {
      timeZone = in.readParcelable(TimeZoneModel.class.getClassLoader());
      dt = in.readLong();
      sunrise = in.readLong();
      sunset = in.readLong();
      temp = (Temp) in.readSerializable();
      feelsLike = (Temp) in.readSerializable();
      pressure = in.readFloat();
      humidity = in.readInt();
      weather = (ArrayList<WeatherModel.Weather>) in.readSerializable();
      speed = in.readFloat();
      deg = in.readFloat();
      gust = in.readFloat();
      clouds = in.readInt();
      pop = in.readFloat();
      rain = in.readFloat();
      uvi = in.readFloat();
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

  /**
   * Parent fields come first, then the entry list, matching the order the Parcel constructor reads
   * them.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(list);
  }

  protected WeatherDailyModel(Parcel in) {
    super(in);
    list = in.createTypedArrayList(WeatherDailyInfo.CREATOR);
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
