/*
 * Retrofit interface with four GET calls, each returning an RxJava Observable of WeatherDataSet.
 * Each call fetches by location key or by latitude, longitude and language, and passes degreeUnit
 * as the "metric" parameter. The first two pin an absolute URL and ignore the Retrofit base URL.
 * The last two use a relative path resolved against whatever base URL the Retrofit instance is
 * built with.
 */
package com.studio.tool.weather.api;

import com.studio.tool.data.apitwo.model.WeatherDataSet;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 天气核心API
 */
public interface WeatherApi {



    @GET("http://accuwxturbo.accu-weather.com/widget/accuwxturbo/weather-data.asp")
    Observable<WeatherDataSet> getWeatherByLocation(
            @Query("location") String locationKey,
            @Query("metric") int degreeUnit
    );

    @GET("http://accuwxturbo.accu-weather.com/widget/accuwxturbo/weather-data.asp")
    Observable<WeatherDataSet> getWeatherByCoordinates(
            @Query("slat") float latitude,
            @Query("slon") float longitude,
            @Query("language") String language,
            @Query("metric") int degreeUnit
    );

    @GET("weather-data.asp")
    Observable<WeatherDataSet> getWeatherDataByLocation(
            @Query("location") String locationKey,
            @Query("metric") int degreeUnit
    );

    @GET("weather-data.asp")
    Observable<WeatherDataSet> getWeatherDataByCoordinates(
            @Query("slat") float latitude,
            @Query("slon") float longitude,
            @Query("language") String language,
            @Query("metric") int degreeUnit
    );

}
