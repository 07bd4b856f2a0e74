/*
 * One forecast day read from the XML data set by Simple XML and parcelled as its JSON text through
 * JsonParcelable, so one class handles both formats. Dates stay as the raw strings of the feed.
 * Day and night conditions sit in two nested beans of the same type. strict = false lets the
 * parser skip any element that is not mapped here.
 */
package com.studio.tool.data.ipc.data.apiv2.model;

import com.studio.tool.data.apithree.model.JsonParcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One day of the XML data set; obsdate is "MM/dd/yyyy", sunrise and sunset "MM/dd/yyyy hh:mm a".
 * Temperatures in Celsius, wind in km/h.
 */
@Root(name = "day", strict = false)
public class DailyWeatherModel extends JsonParcelable {

  /**
   * Unparsed text. Because required = false, the field stays null when the element is missing
   * instead of failing the parse.
   */
  @Element(name = "obsdate", required = false) private String time;
  @Element(required = false) private String sunrise;
  @Element(required = false) private String sunset;
  @Element(name = "daytime", required = false) private DayTimeWeatherBean dayLightWeather;
  @Element(name = "nighttime", required = false) private DayTimeWeatherBean nightWeather;

  public String getTime() {
    return time;
  }

  public String getSunrise() {
    return sunrise;
  }

  public String getSunset() {
    return sunset;
  }

  public DayTimeWeatherBean getDayLightWeather() {
    return dayLightWeather;
  }

  public DayTimeWeatherBean getNightWeather() {
    return nightWeather;
  }

  /**
   * The nested bean is also not strict, so unmapped child elements of daytime and nighttime are
   * skipped instead of failing the parse.
   */
  @Root(strict = false)
  public static class DayTimeWeatherBean {
    @Element(name = "txtlong", required = false) private String descLong;
    @Element(name = "weathericon", required = false) private String weatherIcon;
    /**
     * These are primitive floats, so a missing element leaves 0, and a day without a high
     * temperature reads as 0 degrees.
     */
    @Element(name = "hightemperature", required = false) private float maxTemp;
    @Element(name = "lowtemperature", required = false) private float minTemp;
    @Element(name = "realfeelhigh", required = false) private float maxFeelTemp;
    @Element(name = "realfeellow", required = false) private float minFeelTemp;
    @Element(name = "windspeed", required = false) private float windSpeed;
    @Element(name = "winddirection", required = false) private String windDirection;
    @Element(name = "windgust", required = false) private float windGust;
    @Element(name = "maxuv", required = false) private float maxUv;

    public String getDescLong() {
      return descLong;
    }

    public String getWeatherIcon() {
      return weatherIcon;
    }

    public float getMaxTemp() {
      return maxTemp;
    }

    public float getMinTemp() {
      return minTemp;
    }

    public float getMaxFeelTemp() {
      return maxFeelTemp;
    }

    public float getMinFeelTemp() {
      return minFeelTemp;
    }

    public float getWindSpeed() {
      return windSpeed;
    }

    public String getWindDirection() {
      return windDirection;
    }

    public float getWindGust() {
      return windGust;
    }

    public float getMaxUv() {
      return maxUv;
    }
  }

  /**
   * Parcels as JSON even though the data was read from XML. The fields carry no SerializedName, so
   * Gson uses the Java field names as keys, such as time and maxTemp, not the XML element names.
   */
  public static final Creator<DailyWeatherModel> CREATOR = creator(DailyWeatherModel.class);
}
