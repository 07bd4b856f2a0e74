/*
 * Answers the weather, forecast, UV, air-quality, time-zone, location and data-set lookups by
 * reading a WeatherService cache; it makes no network calls. Each interface method builds a key
 * with CacheKeys. It then either passes the key to one of the public ...Cached methods or reads
 * the cache inline inside Observable.create. The keys must use the same prefixes and argument
 * order that RemoteWeatherSource uses when it saves network results, or a lookup finds nothing. A
 * hit is emitted once and the stream completes. A miss completes with no item.
 */
package com.studio.tool.data.apione.datasource;

import com.studio.tool.data.apione.CacheKeys;
import com.studio.tool.data.apione.cache.CacheModel;
import com.studio.tool.data.apione.cache.WeatherService;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;

import rx.Observable;

import java.text.DecimalFormat;

public class LocalWeatherSource implements WeatherSource {

    /**
     * At most three decimals, with trailing zeros dropped: 12.34567 becomes "12.346" and 12.5
     * stays "12.5". Used for UV-index and data-set keys, the same format RemoteWeatherSource
     * writes them with.
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");
    /**
     * At most two decimals, so 12.34567 becomes "12.35". Used only for time-zone keys, so points
     * that round to the same two decimals share one entry.
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    /**
     * Store that every lookup reads from; expired UV and AQI entries are deleted through it as
     * well.
     */
    private WeatherService cache;
    private CacheKeys keyFactory;

    public LocalWeatherSource(WeatherService cache, CacheKeys keyFactory) {
        this.cache = cache;
        this.keyFactory = keyFactory;
    }

    @Override
    public Observable<WeatherModel> getCurrentWeather(final float lat, final float lon,
                                             String lang) {
        // The key holds only the language, so lat and lon play no part: every location shares one
        // current-weather entry per language. RemoteWeatherSource.getCurrentWeather writes under
        // the same key.
        final String cacheKey = keyFactory
                .buildKey("current_weather_cache_key", lang);
        return getCurrentWeatherCached(cacheKey);
    }

    @Override
    public Observable<WeatherDailyModel> getDailyWeatherByName(final String city, final String region, final float lat, final float lon,
                                                      final String lang) {
        final String cacheKey = keyFactory.buildKey("daily_weather_cache_key", city, region, lang);
        return getDailyWeatherCached(cacheKey);
    }

    @Override
    public Observable<WeatherHoursModel> getHourlyWeather(float lat, float lon,
                                                 int count, String lang) {
        final String cacheKey = keyFactory
                .buildKey("hours_weather_cache_key", lang);
        return getHourlyWeatherCached(cacheKey);
    }

    /**
     * The cache is read when the Observable is subscribed, not when this method is called, so each
     * subscription sees the entry as it is at that moment. A stale hit is still emitted, tagged 3,
     * so the caller can show it while deciding whether to refresh.
     */
    public Observable<WeatherModel> getCurrentWeatherCached(String cacheKey) {
        // onErrorReturn turns any exception thrown during the read into one null item followed by
        // completion, so subscribers of these cached lookups must accept null.
        return Observable.<WeatherModel>create((subscriber) -> {
            // A subscriber that has already unsubscribed gets neither an item nor onCompleted.
            if (subscriber.isUnsubscribed()) {
                return;
            }
            WeatherModel currentWeather = cache.getWeather(cacheKey);
            if (currentWeather != null) {
                if (currentWeather.isExpire()) {
                    currentWeather.setSourceType(3);
                } else {
                    currentWeather.setSourceType(1);
                }
                subscriber.onNext(currentWeather);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    /**
     * Same flow and the same 3/1 tagging as getCurrentWeatherCached, applied to hourly entries.
     */
    public Observable<WeatherHoursModel> getHourlyWeatherCached(String cacheKey) {
        return Observable.<WeatherHoursModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            WeatherHoursModel hoursWeather = cache.getHourlyWeather(cacheKey);
            if (hoursWeather != null) {
                if (hoursWeather.isExpire()) {
                    hoursWeather.setSourceType(3);
                } else {
                    hoursWeather.setSourceType(1);
                }
                subscriber.onNext(hoursWeather);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    /**
     * Same flow as getCurrentWeatherCached, applied to daily forecasts.
     */
    public Observable<WeatherDailyModel> getDailyWeatherCached(String cacheKey) {
        return Observable.<WeatherDailyModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            WeatherDailyModel dailyForecast = cache.getDailyWeather(cacheKey);
            if (dailyForecast != null) {
                if (dailyForecast.isExpire()) {
                    dailyForecast.setSourceType(3);
                } else {
                    dailyForecast.setSourceType(1);
                }
                subscriber.onNext(dailyForecast);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    /**
     * Unlike the weather lookups, this sets no source type. The stored CacheModel is cast to
     * UvIndexModel before it is emitted.
     */
    public Observable<UvIndexModel> getUvIndexCached(String cacheKey) {
        return Observable.<UvIndexModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            CacheModel uvIndexModel = cache.getUvIndex(cacheKey);
            if (uvIndexModel != null) {
                // An expired entry is removed from the cache but still emitted
                if (uvIndexModel.isExpire()) {
                    cache.deleteSakura(cacheKey);
                }
                subscriber.onNext((UvIndexModel) uvIndexModel);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    /**
     * Time-zone entries are emitted as stored, with no expiry check and no source-type tag.
     */
    public Observable<TimeZoneModel> getTimeZoneCached(String cacheKey) {
        return Observable.<TimeZoneModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            TimeZoneModel timeZoneModel = cache.getTimeZone(cacheKey);
            if (timeZoneModel != null) {
                subscriber.onNext(timeZoneModel);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    @Override
    public Observable<LocationModel> getLocation(float lat, float lng, String lang) {
        return Observable.<LocationModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            // The key is built from the raw float coordinates rather than formatted strings,
            // following the prefix and argument order that RemoteWeatherSource.getLocation saves
            // under. It is built per subscription.
            String city = keyFactory.buildKey("geo_location_prefix", lat, lng, lang);
            LocationModel result = cache.getLocation(city);
            if (result != null) {
                subscriber.onNext(result);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    @Override
    public Observable<UvIndexModel> getUvIndex(float lat, float lng, String lang) {
        // Three-decimal strings keep the key stable under tiny float differences: 48.85661 and
        // 48.85659 both give "48.857".
        String keyLat = preciseFormat.format(lat);
        String keyLng = preciseFormat.format(lng);
        String cacheKey = keyFactory.buildKey("uv_index_prefix", keyLat, keyLng, lang);
        return getUvIndexCached(cacheKey);
    }

    @Override
    public Observable<LocationModel> getLocationByName(String name) {
        return Observable.<LocationModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            // Keyed by the name alone, the same key RemoteWeatherSource.getLocationByName saves to
            // disk.
            String city = keyFactory.buildKey("geo_location_prefix", name);
            LocationModel result = cache.getLocation(city);
            if (result != null) {
                subscriber.onNext(result);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    @Override
    public Observable<WeatherModel> getCurrentWeatherByName(String city, String region,
                                                   float lat, float lng, String lang) {
        // Unlike getCurrentWeather, this key carries city and region, so each named place gets its
        // own entry. Coordinates are still left out.
        final String cacheKey = keyFactory
                .buildKey("current_weather_cache_key", city, region, lang);
        return getCurrentWeatherCached(cacheKey);
    }


    @Override
    public Observable<WeatherHoursModel> getHourlyWeatherByName(String city, String region,
                                                       float lat, float lng,
                                                       final int count,
                                                       final String lang) {
        final String cacheKey = keyFactory
                .buildKey("hours_weather_cache_key", city, region, lang);
        return getHourlyWeatherCached(cacheKey);
    }


    /**
     * Failures here end the stream with no item via onErrorResumeNext, whereas the other lookups
     * emit a null item.
     */
    @Override
    public Observable<WeatherDataSet> getDataSet(float lat, float lon, String language) {
        return Observable.<WeatherDataSet>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            // The key holds the coordinates and the language. Expired entries are marked 3 and
            // fresh ones 1, as in the weather lookups.
            final String cacheKey = keyFactory.buildKey("ac_weather_data_key",
                    preciseFormat.format(lat), preciseFormat.format(lon), language);
            WeatherDataSet dataSet = cache.getWeatherDataSet(cacheKey);
            if (dataSet != null) {
                if (dataSet.isExpire()) {
                    dataSet.setSourceType(3);
                } else {
                    dataSet.setSourceType(1);
                }
                subscriber.onNext(dataSet);
            }
            subscriber.onCompleted();
        }).onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<AqiModel> getAqi(String endpointKey) {
        // The key is built once when getAqi is called, while the cache read and any deletion
        // happen on each subscription.
        final String cacheKey = keyFactory.buildKey("aqi_index_prefix", endpointKey);
        return Observable.<AqiModel>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            CacheModel aqiModel = cache.getAqi(cacheKey);
            if (aqiModel != null) {
                // An expired entry is removed from the cache but still emitted
                if (aqiModel.isExpire()) {
                    cache.deleteHoroscope(cacheKey);
                }
                subscriber.onNext((AqiModel) aqiModel);
            }
            subscriber.onCompleted();
        }).onErrorReturn(throwable -> null);
    }

    @Override
    public Observable<WeatherDailyModel> getDailyWeather(float lat, float lon, String language) {
        // Keyed by language only; getDailyWeatherByName adds city and region to the key.
        final String cacheKey = keyFactory.buildKey("daily_weather_cache_key", language);
        return getDailyWeatherCached(cacheKey);
    }

    @Override
    public Observable<TimeZoneModel> getTimeZone(float lat, float lng, String lang) {
        // Two decimals here against three for UV, so the time-zone key is coarser: 48.8566 becomes
        // "48.86".
        String keyLat = format.format(lat);
        String keyLng = format.format(lng);
        String cacheKey = keyFactory.buildKey("time_zone_cache_key", keyLat, keyLng, lang);
        return getTimeZoneCached(cacheKey);
    }

    @Override
    public Observable<WeatherDataSet> getDataSetByName(String city,float lat, float lon, String language) {
        return Observable.<WeatherDataSet>create((subscriber) -> {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            // Keyed by city and language only, with no region or coordinates. This matches
            // RemoteWeatherSource.getDataSetByName, whichever endpoint that method queried.
            final String unionCacheKey = keyFactory
                    .buildKey("ac_weather_data_key", city, language);
            WeatherDataSet dataSet = cache.getWeatherDataSet(unionCacheKey);
            if (dataSet != null) {
                if (dataSet.isExpire()) {
                    dataSet.setSourceType(3);
                } else {
                    dataSet.setSourceType(1);
                }
                subscriber.onNext(dataSet);
            }
            subscriber.onCompleted();
        }).onErrorResumeNext(Observable.empty());
    }
}
