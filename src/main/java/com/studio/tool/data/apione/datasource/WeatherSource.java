package com.studio.tool.data.apione.datasource;

import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;

import f.g;

/**
 * A weather data source. LocalWeatherSource reads entries that RemoteWeatherSource writes, so both
 * must build equal cache keys from the same arguments.
 */
public interface WeatherSource {

    g<WeatherHoursModel> getHourlyWeather(float lat, float lon, int count, String lang);

    g<WeatherModel> getCurrentWeather(float lat, float lon, String lang);

    /**
     * A null endpointKey makes the remote source return at once, with no request.
     */
    g<AqiModel> getAqi(String endpointKey);

    /**
     * The ByName methods take a city and an optional region. The remote source still sends valid
     * coordinates when given, but keys the cache by name.
     */
    g<WeatherDataSet> getDataSetByName(String city, float lat, float lon, String language);

    g<WeatherHoursModel> getHourlyWeatherByName(String city, String region,
                                                float lat, float lon,
                                                final int count,
                                                final String lang
    );

    g<WeatherModel> getCurrentWeatherByName(String city, String region, float lat, float lng, String lang);

    g<LocationModel> getLocation(float lat, float lng, String lang);

    g<LocationModel> getLocationByName(String city);

    g<WeatherDailyModel> getDailyWeatherByName(String city,String region,float lat, float lon, String language);

    g<WeatherDataSet> getDataSet(float lat, float lon, String language);

    g<WeatherDailyModel> getDailyWeather(float lat, float lon, String language);

    g<TimeZoneModel> getTimeZone(float lat, float lng, String lang);

    g<UvIndexModel> getUvIndex(float lat, float lng, String lang);
}
