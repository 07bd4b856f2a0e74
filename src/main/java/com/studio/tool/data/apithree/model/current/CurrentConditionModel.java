/*
 * Gson model of one current-conditions reading. It is parcelled as its JSON text through
 * JsonParcelable, so the nested UnitBeans and WindBean need no parcel code. Object fields stay
 * null when their key is absent, while the primitive fields default to 0 or false.
 */
package com.studio.tool.data.apithree.model.current;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.data.apithree.model.JsonParcelable;
import com.studio.tool.data.apithree.model.UnitBeans;
import com.studio.tool.data.apithree.model.WindBean;

/**
 * Current conditions of a location key (currentconditions/v1/{key}.json).
 */
public class CurrentConditionModel extends JsonParcelable {

  @SerializedName("WeatherText") private String weatherDesc;
  @SerializedName("WeatherIcon") private String weatherIcon;
  @SerializedName("IsDayTime") private boolean dayTime;
  @SerializedName("Temperature") private UnitBeans temperature;
  @SerializedName("RealFeelTemperature") private UnitBeans realFeelTemperature;
  /**
   * This is a primitive, so a missing RelativeHumidity reads as 0, the same as a real 0%.
   */
  @SerializedName("RelativeHumidity") private int relativeHumidity;
  @SerializedName("Wind") private WindBean wind;
  /**
   * A missing UVIndex also reads as 0. UVIndexText carries the text form separately and may be
   * null.
   */
  @SerializedName("UVIndex") private float uvIndex;
  @SerializedName("UVIndexText") private String uvIndexStr;
  @SerializedName("Pressure") private UnitBeans pressure;

  public String getWeatherDesc() {
    return weatherDesc;
  }

  public String getWeatherIcon() {
    return weatherIcon;
  }

  public boolean isDayTime() {
    return dayTime;
  }

  public UnitBeans getTemperature() {
    return temperature;
  }

  public UnitBeans getRealFeelTemperature() {
    return realFeelTemperature;
  }

  public int getRelativeHumidity() {
    return relativeHumidity;
  }

  public WindBean getWind() {
    return wind;
  }

  public float getUvIndex() {
    return uvIndex;
  }

  public String getUvIndexStr() {
    return uvIndexStr;
  }

  public UnitBeans getPressure() {
    return pressure;
  }

  /**
   * Rebuilds the object with Gson from the string that writeToParcel wrote. Any field Gson skips,
   * such as a transient one, does not survive the parcel.
   */
  public static final Creator<CurrentConditionModel> CREATOR = creator(CurrentConditionModel.class);
}
