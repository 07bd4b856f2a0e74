/*
 * Root of the XML weather document. It holds the place, the current conditions, a forecast of days
 * and a list of hourly entries, and each one is optional. Callers read the parts through getters.
 * The nested ForecastModel treats its first day as today and gives that day's sunrise, sunset and
 * temperature range, with null or 0 when the data is absent.
 */
package com.studio.tool.data.ipc.data.apiv2.model;

import com.studio.tool.data.apione.cache.CacheModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The XML weather data set (weather-data.asp): place, current conditions, days and hours.
 */
@Root(name = "adc_database", strict = false)
public class WeatherDataSet extends CacheModel {

  @Element(required = false) private LocalModel local;
  /**
   * Each child of the root is optional, so any getter here may return null.
   */
  @Element(name = "currentconditions", required = false) private CurrentConditionModel currentConditions;
  @Element(name = "forecast", required = false) private ForecastModel forecastModel;
  /**
   * The "hourly" wrapper element holds repeated "hour" entries, each parsed into an
   * HourlyWeatherModel.
   */
  @ElementList(name = "hourly", entry = "hour", required = false) private List<HourlyWeatherModel> hourlyWeatherList;

  public LocalModel getLocal() {
    return local;
  }

  public CurrentConditionModel getCurrentConditions() {
    return currentConditions;
  }

  public ForecastModel getForecastModel() {
    return forecastModel;
  }

  public List<DailyWeatherModel> getDailyWeatherList() {
    // Reaches into the nested forecast, so a missing forecast element gives null rather than an
    // exception.
    return forecastModel == null ? null : forecastModel.days;
  }

  public List<HourlyWeatherModel> getHourlyWeatherList() {
    return hourlyWeatherList;
  }

  @Root(strict = false)
  public static class ForecastModel {
    /**
     * Inline means the "day" elements sit directly under "forecast" with no extra wrapper.
     */
    @ElementList(inline = true, entry = "day", required = false) private List<DailyWeatherModel> days;

    /**
     * The first listed day counts as today. A null or empty list yields null, and each getter
     * below checks for that.
     */
    private DailyWeatherModel today() {
      return days == null || days.isEmpty() ? null : days.get(0);
    }

    public String getCurrentDaySunrise() {
      return today() == null ? null : today().getSunrise();
    }

    public String getCurrentDaySunset() {
      return today() == null ? null : today().getSunset();
    }

    public float getCurrentMaxTemp() {
      DailyWeatherModel today = today();
      // Falls back to 0 when there is no day or no daylight block, so 0 cannot be told apart from
      // a real 0-degree maximum. getCurrentMinTemp follows the same rule.
      return today == null || today.getDayLightWeather() == null ? 0 : today.getDayLightWeather().getMaxTemp();
    }

    public float getCurrentMinTemp() {
      DailyWeatherModel today = today();
      return today == null || today.getDayLightWeather() == null ? 0 : today.getDayLightWeather().getMinTemp();
    }
  }
}
