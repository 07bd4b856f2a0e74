/*
 * Fetches weather, forecasts, UV index, air quality, time zones, locations and data sets through
 * three API clients, and caches each result so LocalWeatherSource can serve it later. Most results
 * pass through a doOnNext that marks them as network data, stamps the current time and saves them
 * under a CacheKeys key; time zones and name-based locations skip the stamping. Because saving
 * happens in doOnNext, nothing is cached until the returned Observable is subscribed and emits.
 * Failure handling differs per method: some report through ReportUtil and still pass the error on,
 * some turn it into an empty stream, and the rest pass it on unchanged.
 */
package com.studio.tool.data.apione.datasource;

import android.text.TextUtils;

import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.data.apione.CacheKeys;
import com.studio.tool.data.apione.WeatherApi;
import com.studio.tool.data.apione.cache.WeatherService;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WrapData;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;
import com.studio.tool.rx.ObservableUtils;

import rx.Observable;

import java.text.DecimalFormat;
import java.util.Locale;

public class RemoteWeatherSource implements WeatherSource {

    /**
     * Three-decimal coordinate strings for UV and data-set keys, the same format
     * LocalWeatherSource reads them with.
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");
    /**
     * Two-decimal coordinate strings, used only for time-zone keys.
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    /**
     * Number of days requested in every daily forecast call.
     */
    private static final int DAILY_COUNT = 14;
    /**
     * Number of hourly entries requested in every hourly forecast call.
     */
    private static final int HOURLY_COUNT = 8;
    /**
     * Unit parameter sent with every current, daily and hourly request to weatherApi.
     */
    private static final String UNIT_METRIC = "metric";
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * Client for current, daily, hourly, UV, time-zone and air-quality requests.
     */
    private WeatherApi weatherApi;
    /**
     * Client for data-set requests by coordinates or by city.
     */
    private com.studio.tool.weather.api.WeatherApi dataApi;
    /**
     * Client for location searches by coordinates or by name.
     */
    private com.studio.tool.data.apithree.WeatherApi locationApi;

    /**
     * Sent with weatherApi's weather and UV requests.
     */
    private String apiKey;
    /**
     * Sent with location and air-quality requests in place of apiKey.
     */
    private String apiSecret;

    private CacheKeys keyFactory;

    /**
     * Each fetch other than a location is written to both caches under the same key. Locations are
     * written only to diskCache.
     */
    private WeatherService memoryCache;
    private WeatherService diskCache;

    public RemoteWeatherSource(WeatherApi weatherApi,
                               com.studio.tool.weather.api.WeatherApi accWeatherApi,
                               com.studio.tool.data.apithree.WeatherApi locationApi,
                               String apiKey, String apiSecret,
                               CacheKeys keyFactory, WeatherService memoryCache,
                               WeatherService diskCache) {
        this.weatherApi = weatherApi;
        this.dataApi = accWeatherApi;
        this.locationApi = locationApi;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.keyFactory = keyFactory;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    @Override
    public Observable<WeatherModel> getCurrentWeather(float lat, float lng,
                                             String lang) {
        // The key holds only the language, matching LocalWeatherSource.getCurrentWeather.
        // doOnError reports the message under tag "v1" but does not consume the error, so the
        // subscriber still receives onError.
        return weatherApi.getCurrentWeather(lat, lng, UNIT_METRIC, apiKey, lang)
                .doOnNext((currentWeather) -> {
                    if (currentWeather != null) {
                        currentWeather.setFromNetwork(true);
                        currentWeather.setCreateTime(System.currentTimeMillis());
                        String cacheKey = keyFactory
                                .buildKey("current_weather_cache_key", lang);
                        memoryCache.saveWeather(cacheKey, currentWeather);
                        diskCache.saveWeather(cacheKey, currentWeather);
                    }
                }).doOnError(throwable -> {
                    ReportUtil.reportQuietly("api请求失败", "v1", throwable.getMessage());
                });
    }

    @Override
    public Observable<WeatherDailyModel> getDailyWeather(float lat, float lon,
                                                String language) {
        // No error handling here: a failed request reaches the subscriber as onError and nothing
        // is cached.
        return weatherApi.getDailyForecast(lat, lon, DAILY_COUNT, UNIT_METRIC, apiKey, language)
                .doOnNext((weatherDaily) -> {
                    if (weatherDaily != null) {
                        weatherDaily.setFromNetwork(true);
                        weatherDaily.setCreateTime(System.currentTimeMillis());
                        String cacheKey = keyFactory.buildKey("daily_weather_cache_key", language);
                        memoryCache.saveDailyWeather(cacheKey, weatherDaily);
                        diskCache.saveDailyWeather(cacheKey, weatherDaily);
                    }
                });
    }


    @Override
    public Observable<TimeZoneModel> getTimeZone(float lat, float lng, String lang) {
        // Only a response whose wrapper and data are both non-null passes the filter, so a missing
        // payload completes with no item; map then unwraps the payload. Any error also ends as an
        // empty stream, so callers cannot tell a failure from no data. Time zones get no network
        // flag or timestamp, and LocalWeatherSource does not check their expiry.
        return weatherApi.getTimeZoneId(lat, lng, lang)
                .filter(respond -> respond != null && respond.getData() != null)
                .map(WrapData::getData)
                .doOnNext(timeZone -> {
                    if (timeZone != null) {
                        String cacheKey = keyFactory.buildKey("time_zone_cache_key",
                                format.format(lat), format.format(lng), lang);
                        memoryCache.saveTimeZone(cacheKey, timeZone);
                        diskCache.saveTimeZone(cacheKey, timeZone);
                    }
                }).onErrorResumeNext(Observable.empty());
    }


    @Override
    public Observable<UvIndexModel> getUvIndex(float lat, float lng, String lang) {
        // The request uses whole degrees truncated toward zero: 48.86, 2.35 gives "48,2", and -0.7
        // becomes 0. The cache key below still uses three decimals, so nearby points that share
        // one request are stored as separate entries.
        String latlong = (int) lat + "," + (int) lng;
        return weatherApi.getUvIndex(latlong, apiKey)
                .doOnNext((uvIndexModel) -> {
                    if (uvIndexModel != null) {
                        uvIndexModel.setFromNetwork(true);
                        uvIndexModel.setCreateTime(System.currentTimeMillis());
                        String keyLat = preciseFormat.format(lat);
                        String keyLng = preciseFormat.format(lng);
                        String cacheKey = keyFactory
                                .buildKey("uv_index_prefix", keyLat, keyLng, lang);
                        memoryCache.saveUvIndex(cacheKey, uvIndexModel);
                        diskCache.saveUvIndex(cacheKey, uvIndexModel);
                    }
                });
    }

    @Override
    public Observable<WeatherDailyModel> getDailyWeatherByName(String city, String region,
                                                      float lat, float lon,
                                                      String language) {
        // A null or empty city returns an empty stream without making any request.
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        } else {
            // Builds the query "city" or "city,region", for example "Paris,FR". It is only sent
            // when the coordinates fail isValidCoordinate.
            StringBuilder builder = new StringBuilder(city);
            if (!TextUtils.isEmpty(region)) {
                builder.append(",");
                builder.append(region);
            }
            Observable<WeatherDailyModel> observable;
            if (WeatherUtils.isValidCoordinate(lat, lon)) {
                observable = weatherApi.getDailyForecast(lat, lon, DAILY_COUNT,
                        UNIT_METRIC, apiKey, language);
            } else {
                observable = weatherApi.getDailyForecastByQuery(builder.toString(),
                        DAILY_COUNT, UNIT_METRIC, apiKey, language);
            }
            return observable.doOnNext((weatherDaily) -> {
                        if (weatherDaily != null) {
                            weatherDaily.setFromNetwork(true);
                            weatherDaily.setCreateTime(System.currentTimeMillis());
                            // The key uses city, region and language whichever request path ran,
                            // so results by coordinates and by query share one entry.
                            String cacheKey = keyFactory.buildKey("daily_weather_cache_key", city, region, language);
                            memoryCache.saveDailyWeather(cacheKey, weatherDaily);
                            diskCache.saveDailyWeather(cacheKey, weatherDaily);
                        }
                    });
        }
    }


    @Override
    public Observable<WeatherDataSet> getDataSet(float lat, float lon, String language) {
        // getWeatherDataByCoordinates is tried first. If that stream, after
        // ObservableUtils.orEmpty, completes with no item, switchIfEmpty subscribes to
        // getWeatherByCoordinates instead. The fallback Observable is created when this method
        // runs, but it is only subscribed after an empty first result.
        return ObservableUtils.orEmpty(dataApi
                .getWeatherDataByCoordinates(lat, lon, language, 1))
                .switchIfEmpty(dataApi.getWeatherByCoordinates(lat, lon, language, 1))
                .doOnNext((weatherDataSet) -> {
                    // Source type 2 marks network data, against 1 and 3, which LocalWeatherSource
                    // sets for fresh and expired cache hits.
                    weatherDataSet.setSourceType(2);
                    weatherDataSet.setFromNetwork(true);
                    weatherDataSet.setCreateTime(System.currentTimeMillis());
                    String cacheKey = keyFactory.buildKey("ac_weather_data_key",
                            preciseFormat.format(lat), preciseFormat.format(lon), language);
                    memoryCache.saveWeatherDataSet(cacheKey, weatherDataSet);
                    diskCache.saveWeatherDataSet(cacheKey, weatherDataSet);
                }).doOnError(throwable -> {
                    // Every failure is reported under tag "v2". A message that also contains
                    // "Trace", "5.5" or "3.5" sends one extra report per match, carrying
                    // lat:lon:language such as "48.86:2.35:en". A null or empty message skips
                    // those checks, and the error still reaches the subscriber.
                    String log = throwable.getMessage();
                    ReportUtil.reportQuietly("api请求失败","v2",log);
                    if (!TextUtils.isEmpty(log)) {
                        if (log.contains("Trace")) {
                            ReportUtil.reportQuietly("api2错","Trace",lat+":"+lon+":"+language);
                        }
                        if (log.contains("5.5")) {
                            ReportUtil.reportQuietly("api2错","5.5",lat+":"+lon+":"+language);
                        }
                        if (log.contains("3.5")) {
                            ReportUtil.reportQuietly("api2错","3.5",lat+":"+lon+":"+language);
                        }
                    }
                });
    }


    @Override
    public Observable<WeatherHoursModel> getHourlyWeather(float lat, float lon, int count, String lang) {
        // The key holds only the language, matching LocalWeatherSource.getHourlyWeather.
        return weatherApi.getHourlyForecast(lat, lon, UNIT_METRIC, apiKey, HOURLY_COUNT, lang)
                .doOnNext((hoursModel) -> {
                    if (hoursModel != null) {
                        hoursModel.setFromNetwork(true);
                        hoursModel.setCreateTime(System.currentTimeMillis());
                        String cacheKey = keyFactory.buildKey("hours_weather_cache_key", lang);
                        memoryCache.saveHourlyWeather(cacheKey, hoursModel);
                        diskCache.saveHourlyWeather(cacheKey, hoursModel);
                    }
                });
    }

    @Override
    public Observable<LocationModel> getLocation(float lat, float lon, String lang) {
        // The query uses each float's default text form: 48.8566 and 2.3522 give "48.8566,2.3522".
        String location = String.valueOf(lat) + "," + lon;
        // A null or empty lang falls back to the default locale's language code.
        if (lang == null || "".equals(lang)) {
            lang = Locale.getDefault().getLanguage();
        }
        // lang may be reassigned above, so the lambda needs this final copy. The key therefore
        // holds the substituted language when one was used.
        final String keyLanguage = lang;
        return locationApi.searchLocation(location, lang, false, true, apiSecret)
                .doOnNext(locationModel -> {
                    // Saved only to diskCache, keyed by the raw float coordinates and the possibly
                    // substituted language. Errors end the stream with no item.
                    locationModel.setFromNetwork(true);
                    locationModel.setCreateTime(System.currentTimeMillis());
                    String city = keyFactory.buildKey("geo_location_prefix", lat, lon, keyLanguage);
                    diskCache.saveLocation(city, locationModel);
                }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<LocationModel> getLocationByName(String name) {
        // This uses the default locale's language code, as getLocation does for an empty lang.
        String language = Locale.getDefault().getLanguage();
        // The result is saved to disk keyed by the name alone, without the network flag or
        // timestamp the other methods set. Failures end the stream with no item.
        return locationApi.getLocationByKey(name, language, false, apiSecret)
                .doOnNext(locationModel -> {
                    diskCache.saveLocation(keyFactory.buildKey("geo_location_prefix", name), locationModel);
                }).onErrorResumeNext(Observable.empty());
    }


    @Override
    public Observable<WeatherModel> getCurrentWeatherByName(String city, String region,
                                                   float lat, float lng, String lang) {
        // Same shape as getDailyWeatherByName: an empty city gives an empty stream, valid
        // coordinates query by position, and otherwise the city[,region] text is sent. The result
        // is cached under city, region and language, and failures are reported under "v1" before
        // being passed on.
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        } else {
            StringBuilder builder = new StringBuilder(city);
            if (!TextUtils.isEmpty(region)) {
                builder.append(",");
                builder.append(region);
            }
            Observable<WeatherModel> observable;
            if (WeatherUtils.isValidCoordinate(lat, lng)) {
                observable = weatherApi
                        .getCurrentWeather(lat, lng, UNIT_METRIC, apiKey, lang);
            } else {
                observable = weatherApi
                        .getCurrentWeatherByQuery(builder.toString(), UNIT_METRIC, apiKey, lang);
            }
            return observable.doOnNext((currentWeather) -> {
                        if (currentWeather != null) {
                            currentWeather.setFromNetwork(true);
                            currentWeather.setCreateTime(System.currentTimeMillis());
                            String key = keyFactory.buildKey("current_weather_cache_key", city, region, lang);
                            memoryCache.saveWeather(key, currentWeather);
                            diskCache.saveWeather(key, currentWeather);
                        }
                    })
                    .doOnError(throwable -> {
                        ReportUtil.reportQuietly("api请求失败", "v1", throwable.getMessage());
                    });
        }
    }

    @Override
    public Observable<WeatherHoursModel> getHourlyWeatherByName(String city, String region,
                                                       float lat, float lng,
                                                       int count, String lang) {
        // Same branching and keying as getCurrentWeatherByName, using HOURLY_COUNT entries and
        // with no error reporting.
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        } else {
            StringBuilder builder = new StringBuilder(city);
            if (!TextUtils.isEmpty(region)) {
                builder.append(",");
                builder.append(region);
            }
            Observable<WeatherHoursModel> observable;
            if (WeatherUtils.isValidCoordinate(lat, lng)) {
                observable = weatherApi.getHourlyForecast(lat, lng, UNIT_METRIC,
                        apiKey, HOURLY_COUNT, lang);
            } else {
                observable = weatherApi.getHourlyForecastByQuery(builder.toString(),
                        UNIT_METRIC, apiKey, HOURLY_COUNT, lang);
            }
            return observable.doOnNext((hoursModel) -> {
                        if (hoursModel != null) {
                            hoursModel.setFromNetwork(true);
                            hoursModel.setCreateTime(System.currentTimeMillis());
                            String cacheKey = keyFactory.buildKey("hours_weather_cache_key", city, region, lang);
                            memoryCache.saveHourlyWeather(cacheKey, hoursModel);
                            diskCache.saveHourlyWeather(cacheKey, hoursModel);
                        }
                    });
        }
    }

    @Override
    public Observable<AqiModel> getAqi(String endpointKey) {
        // Only null short-circuits to an empty stream; any other key, the empty string included,
        // goes to the request.
        if (endpointKey == null) {
            return Observable.empty();
        }
        return weatherApi.getAirQuality(endpointKey, apiSecret)
                .doOnNext((aqiModel) -> {
                    if (aqiModel != null) {
                        aqiModel.setFromNetwork(true);
                        aqiModel.setCreateTime(System.currentTimeMillis());
                        // Keyed by the endpoint key alone, matching LocalWeatherSource.getAqi.
                        String cacheKey = keyFactory.buildKey("aqi_index_prefix", endpointKey);
                        memoryCache.saveAqi(cacheKey, aqiModel);
                        diskCache.saveAqi(cacheKey, aqiModel);
                    }
                });
    }

    @Override
    public Observable<WeatherDataSet> getDataSetByName(String city,
                                              float lat, float lon,
                                              String language) {
        // An empty city returns an empty stream even when the coordinates are valid, since the
        // city is also part of the cache key.
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        }
        Observable<WeatherDataSet> observable = null;
        // Valid coordinates use the coordinate endpoints; otherwise the city is sent to the
        // location endpoints. In both branches an empty first result falls back through
        // switchIfEmpty to the second endpoint.
        if (WeatherUtils.isValidCoordinate(lat, lon)) {
            observable = ObservableUtils.orEmpty(dataApi
                    .getWeatherDataByCoordinates(lat, lon, language, 1))
                    .switchIfEmpty(dataApi.getWeatherByCoordinates(lat, lon, language, 1));
        } else {
            observable = ObservableUtils.orEmpty(dataApi
                    .getWeatherDataByLocation(city, 1))
                    .switchIfEmpty(dataApi.getWeatherByLocation(city, 1));
        }
        return observable.doOnNext((weatherDataSet) -> {
                    weatherDataSet.setSourceType(2);
                    weatherDataSet.setFromNetwork(true);
                    weatherDataSet.setCreateTime(System.currentTimeMillis());
                    // Keyed by city and language only, so results from either endpoint pair share
                    // one entry, the same key LocalWeatherSource.getDataSetByName reads.
                    String cacheKey = keyFactory
                            .buildKey("ac_weather_data_key", city, language);
                    memoryCache.saveWeatherDataSet(cacheKey, weatherDataSet);
                    diskCache.saveWeatherDataSet(cacheKey, weatherDataSet);
                }).doOnError(throwable -> {
                });
    }
}
