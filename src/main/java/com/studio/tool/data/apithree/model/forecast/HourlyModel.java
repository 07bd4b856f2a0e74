/*
 * Gson model of one forecast hour, parcelled as JSON through JsonParcelable. Temperatures go
 * through UnitValueBean.toFloat, so an absent or non-numeric value reads as 0 rather than null.
 */
package com.studio.tool.data.apithree.model.forecast;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.data.apithree.model.JsonParcelable;
import com.studio.tool.data.apithree.model.UnitValueBean;

/**
 * One hour of forecasts/v1/hourly/{n}hour/{key}.json.
 */
public class HourlyModel extends JsonParcelable {

  /**
   * Multiply these seconds by 1000 before handing them to java.util.Date or Calendar.
   */
  @SerializedName("EpochDateTime") private long dt;
  @SerializedName("WeatherIcon") private String weatherIcon;
  @SerializedName("IconPhrase") private String desc;
  @SerializedName("IsDaylight") private boolean daylight;
  @SerializedName("Temperature") private UnitValueBean temperature;
  @SerializedName("RealFeelTemperature") private UnitValueBean realFeelTemperature;
  /**
   * This is a primitive int, so a missing key reads as 0, the same as a real 0% chance.
   */
  @SerializedName("PrecipitationProbability") private int precipitationProbability;

  /** Epoch seconds. */
  public long getDt() {
    return dt;
  }

  public String getWeatherIcon() {
    return weatherIcon;
  }

  public String getDesc() {
    return desc;
  }

  public boolean isDaylight() {
    return daylight;
  }

  public float getTemperature() {
    return UnitValueBean.toFloat(temperature);
  }

  public float getRealFeelTemp() {
    return UnitValueBean.toFloat(realFeelTemperature);
  }

  /** Percent, 0..100. */
  public int getPrecipitationProbability() {
    return precipitationProbability;
  }

  public static final Creator<HourlyModel> CREATOR = creator(HourlyModel.class);
}
