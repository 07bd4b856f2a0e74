/*
 * Declares the lookups that LocalWeatherSource answers from its cache and RemoteWeatherSource
 * answers from the network, so callers can use either through one type. Every method returns an rx
 * Observable of a single model type. Coordinates are floats and the language is a string. The
 * ...ByName variants add a city, plus a region for current, hourly and daily weather, and both
 * implementations put these into their cache keys.
 */
package com.studio.tool.data.apione.datasource;

import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;

import rx.Observable;

public interface WeatherSource {

    Observable<WeatherHoursModel> getHourlyWeather(float lat, float lon, int count, String lang);

    Observable<WeatherModel> getCurrentWeather(float lat, float lon, String lang);

    /**
     * Takes an endpoint key instead of coordinates; both implementations build their cache key
     * from it alone.
     */
    Observable<AqiModel> getAqi(String endpointKey);

    Observable<WeatherDataSet> getDataSetByName(String city, float lat, float lon, String language);

    Observable<WeatherHoursModel> getHourlyWeatherByName(String city, String region,
                                                float lat, float lon,
                                                final int count,
                                                final String lang
    );

    Observable<WeatherModel> getCurrentWeatherByName(String city, String region, float lat, float lng, String lang);

    Observable<LocationModel> getLocation(float lat, float lng, String lang);

    Observable<LocationModel> getLocationByName(String city);

    Observable<WeatherDailyModel> getDailyWeatherByName(String city,String region,float lat, float lon, String language);

    Observable<WeatherDataSet> getDataSet(float lat, float lon, String language);

    Observable<WeatherDailyModel> getDailyWeather(float lat, float lon, String language);

    Observable<TimeZoneModel> getTimeZone(float lat, float lng, String lang);

    Observable<UvIndexModel> getUvIndex(float lat, float lng, String lang);
}
