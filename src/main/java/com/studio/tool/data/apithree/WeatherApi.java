package com.studio.tool.data.apithree;

import com.studio.tool.data.apithree.model.current.CurrentConditionModel;
import com.studio.tool.data.apithree.model.forecast.DailyCastModel;
import com.studio.tool.data.apithree.model.forecast.HourlyModel;
import com.studio.tool.data.apithree.model.location.LocationModel;

import rx.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface for the location, current condition and forecast endpoints.
 */
public interface WeatherApi {

    /**
     * Plain int constants; no method in this interface reads them.
     */
    int MIN_DAYS = 1;

    int MONTH_COUNT = 12;

    int HOURS_PER_DAY = 24;

    int DEFAULT_STEP = 1;

    int SAMPLE_COUNT = 5;

    int MAX_RESULTS = 10;

    /**
     * SOURCE retention: the compiler discards these annotations, so they are not visible at run
     * time through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MarkerTag {}

    @Retention(RetentionPolicy.SOURCE)
    @interface CacheHint {}

    /**
     * Search a location by geoposition query
     * 
     * @param query Search query
     * @param language Response language
     * @param details Include additional location details
     * @param adminArea Value of the toplevel parameter
     * @param apiKey API key
     * @return Matching location
     */
    @GET("locations/v1/cities/geoposition/search.json")
    Observable<LocationModel> searchLocation(
            @Query("q") String query,
            @Query("language") String language,
            @Query("details") boolean details,
            @Query("toplevel") boolean adminArea,
            @Query("apikey") String apiKey
    );

    /**
     * Get location details by key
     * 
     * @param locationKey Location key
     * @param language Response language
     * @param details Include additional details
     * @param apiKey API key
     * @return Location details
     */
    @GET("locations/v1/{locationKey}.json")
    Observable<LocationModel> getLocationByKey(
            @Path("locationKey") String locationKey,
            @Query("language") String language,
            @Query("details") boolean details,
            @Query("apikey") String apiKey
    );

    /**
     * Get current weather conditions
     * 
     * @param locationKey Location key
     * @param language Response language
     * @param details Include detailed weather info
     * @param apiKey API key
     * @return List of current conditions
     */
    @GET("currentconditions/v1/{locationKey}.json")
    Observable<List<CurrentConditionModel>> getCurrentConditions(
            @Path("locationKey") String locationKey,
            @Query("language") String language,
            @Query("details") boolean details,
            @Query("apikey") String apiKey
    );

    /**
     * Get hourly forecast
     * 
     * @param hours Number of hours
     * @param locationKey Location key
     * @param language Response language
     * @param details Include detailed info
     * @param metric Use metric units
     * @param apiKey API key
     * @return List of hourly forecast
     */
    @GET("forecasts/v1/hourly/{num}hour/{locationKey}.json")
    Observable<List<HourlyModel>> getHourlyForecast(
            @Path("num") int hours,
            @Path("locationKey") String locationKey,
            @Query("language") String language,
            @Query("details") boolean details,
            @Query("metric") boolean metric,
            @Query("apikey") String apiKey
    );

    /**
     * Get daily forecast
     * 
     * @param days Number of days
     * @param locationKey Location key
     * @param language Response language
     * @param details Include detailed info
     * @param metric Use metric units
     * @param apiKey API key
     * @return Daily forecast response
     */
    @GET("forecasts/v1/daily/{num}day/{locationKey}.json")
    Observable<DailyCastModel> getDailyForecast(
            @Path("num") int days,
            @Path("locationKey") String locationKey,
            @Query("language") String language,
            @Query("details") boolean details,
            @Query("metric") boolean metric,
            @Query("apikey") String apiKey
    );
}
