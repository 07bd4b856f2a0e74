/*
 * Gson model of one forecast day, parcelled as JSON. The nested Sun and Range objects are
 * package-private and sit behind flat getters, which answer 0 when a branch is missing.
 * Temperatures are parsed from their string value by UnitValueBean.toFloat. The UV index is looked
 * up by name in the AirAndPollen list, not by its position.
 */
package com.studio.tool.data.apithree.model.forecast;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.data.apithree.model.JsonParcelable;
import com.studio.tool.data.apithree.model.UnitValueBean;
import com.studio.tool.data.apithree.model.WindBean;

import java.util.List;

/**
 * One day of the daily forecast; times in epoch seconds.
 */
public class DailyForecastBean extends JsonParcelable {

  @SerializedName("EpochDate") private long epochDate;
  @SerializedName("Sun") private Sun sun;
  @SerializedName("Temperature") private Range temperature;
  @SerializedName("RealFeelTemperature") private Range realFeelTemperature;
  @SerializedName("AirAndPollen") private List<AirAndPollenBean> airAndPollen;
  @SerializedName("Day") private DayBean day;
  @SerializedName("Night") private DayBean night;

  /**
   * Rise and set are epoch seconds as sent. getSunrise and getSunset pass them through unchanged,
   * so an API that takes milliseconds needs them multiplied by 1000.
   */
  static class Sun {
    @SerializedName("EpochRise") long epochRise;
    @SerializedName("EpochSet") long epochSet;
  }

  static class Range {
    @SerializedName("Minimum") UnitValueBean minimum;
    @SerializedName("Maximum") UnitValueBean maximum;
  }

  public long getEpochDate() {
    return epochDate;
  }

  public long getSunrise() {
    return sun == null ? 0 : sun.epochRise;
  }

  public long getSunset() {
    return sun == null ? 0 : sun.epochSet;
  }

  /**
   * toFloat catches any exception. A null maximum bean or a non-numeric value both give 0, while a
   * Value of "20.5" gives 20.5f.
   */
  public float getTempMax() {
    return temperature == null ? 0 : UnitValueBean.toFloat(temperature.maximum);
  }

  public float getTempMin() {
    return temperature == null ? 0 : UnitValueBean.toFloat(temperature.minimum);
  }

  public float getRealFeelTempMax() {
    return realFeelTemperature == null ? 0 : UnitValueBean.toFloat(realFeelTemperature.maximum);
  }

  public float getRealFeelTempMin() {
    return realFeelTemperature == null ? 0 : UnitValueBean.toFloat(realFeelTemperature.minimum);
  }

  /** The "UVIndex" entry of AirAndPollen, or null. */
  public AirAndPollenBean getUvIndex() {
    // Scans the list and returns the first entry named exactly "UVIndex", matching case. It
    // answers null when the list is absent or has no such entry.
    if (airAndPollen != null) {
      for (AirAndPollenBean bean : airAndPollen) {
        if ("UVIndex".equals(bean.name)) return bean;
      }
    }
    return null;
  }

  public DayBean getDay() {
    return day;
  }

  public DayBean getNight() {
    return night;
  }

  /**
   * Name is read only by getUvIndex. Value is a primitive float, so a missing value reads as 0.
   */
  public static class AirAndPollenBean {
    @SerializedName("Name") private String name;
    @SerializedName("Value") private float value;

    public float getValue() {
      return value;
    }
  }

  /**
   * The same shape serves both the day and the night half. Any of its object fields may be null.
   */
  public static class DayBean {
    @SerializedName("Icon") private String icon;
    @SerializedName("LongPhrase") private String longPhrase;
    @SerializedName("PrecipitationProbability") private int precipitationProbability;
    @SerializedName("Wind") private WindBean wind;
    @SerializedName("WindGust") private WindBean windGust;

    public String getIcon() {
      return icon;
    }

    public String getLongPhrase() {
      return longPhrase;
    }

    /** Percent, 0..100. */
    public int getPrecipitationProbability() {
      return precipitationProbability;
    }

    public WindBean getWind() {
      return wind;
    }

    public WindBean getWindGust() {
      return windGust;
    }
  }

  public static final Creator<DailyForecastBean> CREATOR = creator(DailyForecastBean.class);
}
