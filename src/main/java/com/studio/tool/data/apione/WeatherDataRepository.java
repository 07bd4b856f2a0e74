/*
 * Serves weather, location and saved-city data as RxJava 1 Observables, drawing on a cache source
 * over the MemoryCache singleton, a cache source over the CacheManager singleton, and a remote
 * source. Many weather getters take a WeatherStatus. It either sends the request to one source or
 * builds a concat of all three, ordered by status.isHourly(). That concat yields the first
 * non-null, non-expired item and turns errors into an empty result. The city list, current city,
 * latest location and constellation are stored as Gson JSON in SharedPrefs, and pagerList,
 * currentPager and selectedPager hold in-memory copies. Device location tries four location
 * sources in turn and stores the first fix as the latest location.
 */
package com.studio.tool.data.apione;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.studio.tool.WApplication;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.config.ApiKeys;
import com.studio.tool.config.AppConfig;
import com.studio.tool.data.apione.cache.CacheManager;
import com.studio.tool.data.apione.cache.MemoryCache;
import com.studio.tool.data.apione.datasource.LocalWeatherSource;
import com.studio.tool.data.apione.datasource.RemoteWeatherSource;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.ConstellationModel;
import com.studio.tool.data.apione.model.GoCityModelList;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.UpdateModel;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSearchResult;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apione.model.WrapData;
import com.studio.tool.data.apithree.model.current.CurrentConditionModel;
import com.studio.tool.data.apithree.model.forecast.DailyCastModel;
import com.studio.tool.data.apithree.model.forecast.HourlyModel;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherDaiyModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherHoursModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherModelProxy;
import com.studio.tool.rxkit.subscribe.AndroidLocationOnSubscribe;
import com.studio.tool.rxkit.subscribe.BaiduLocOnSubscribe;
import com.studio.tool.rxkit.subscribe.LocationRepository;

import rx.Observable;
import rx.functions.Action1;
import rx.Subscriber;
import rx.functions.Func1;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

public class WeatherDataRepository {

    /**
     * Called directly for the version check and the city search, and also handed to remoteSource.
     */
    private final WeatherApi apiOneService;
    /**
     * Only passed on to LocationRepository.locate inside locateDevice.
     */
    private final GeoLocationApi locationConfig;
    /**
     * Called directly, with weatherApiKeyAlt and a location key taken from a WeatherPager, for
     * hourly, daily and current-condition requests; also handed to remoteSource.
     */
    private final com.studio.tool.data.apithree.WeatherApi apiTwoService;
    /**
     * Resolved once in the constructor; used for the searchWeather fallback in searchCity and
     * forwarded to remoteSource.
     */
    private final String weatherApiKey;
    /**
     * Resolved once in the constructor; sent with every direct apiTwoService call and forwarded to
     * remoteSource.
     */
    private final String weatherApiKeyAlt;
    /**
     * Serializer for every SharedPrefs value written or read here; the constructor sets it, so
     * getGson only rebuilds it if it has become null.
     */
    private Gson gson;
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    /**
     * One CacheKeys instance shared by both cache sources and the remote source.
     */
    private CacheKeys requestParams;
    /**
     * In-memory saved city list, null until getPagerList or addPager first runs; every add, remove
     * or state change writes it back under SP_KEY_WEATHER_PAGER_LIST.
     */
    private List<WeatherPager> pagerList;
    private MemoryCache apiOneClient;
    private CacheManager apiOneDatabase;
    /**
     * Source backed by the MemoryCache singleton; it comes before cacheSourceTwo in each concat
     * chain.
     */
    private LocalWeatherSource cacheSourceOne;
    /**
     * Source backed by the CacheManager singleton. It is the only source used when
     * status.hasTimeZone() is true, and the final switchIfEmpty read when status.isRealFeeling()
     * is true.
     */
    private LocalWeatherSource cacheSourceTwo;
    /**
     * Remote source built over the three services, both keys and both stores.
     */
    private RemoteWeatherSource remoteSource;
    /**
     * Memory copy of the current city; when it is null, getCurrentPager rebuilds an answer from
     * currentCityKey without storing it back here.
     */
    private WeatherPager currentPager;
    /**
     * Set only through setSelectedPager; when it is null, getSelectedPager falls back to the
     * stored latest location.
     */
    private WeatherPager selectedPager;

    private static final String weatherServiceName = "weather";
    private static final String currentCityKey = "key_current_city";
    private static final String userConstellationKey = "key_user_constellation";

    /**
     * Builds the two cache sources over the process-wide MemoryCache and CacheManager singletons,
     * then a remote source that receives the services, both keys, the shared CacheKeys and both
     * stores. The weatherApi parameter is not kept in a field; it is only forwarded to
     * remoteSource.
     */
    public WeatherDataRepository(WeatherApi apiOneService,
                                 com.studio.tool.weather.api.WeatherApi weatherApi,
                                 com.studio.tool.data.apithree.WeatherApi apiTwoService,
                                 GeoLocationApi geo) {
        this.gson = new GsonBuilder().create();
        this.requestParams = new CacheKeys();
        this.apiOneService = apiOneService;
        this.locationConfig = geo;
        this.apiTwoService = apiTwoService;
        this.weatherApiKey = ApiKeys.resolveApiKey("WEATHER_API_KEY");
        this.weatherApiKeyAlt = ApiKeys.resolveApiKey("KEY_WETHER_API_KEY");
        apiOneClient = MemoryCache.getInstance();
        apiOneDatabase = CacheManager.getInstance(WApplication.getInstance());
        cacheSourceOne = new LocalWeatherSource(apiOneClient, requestParams);
        cacheSourceTwo = new LocalWeatherSource(apiOneDatabase, requestParams);
        remoteSource = new RemoteWeatherSource(apiOneService, weatherApi, apiTwoService, weatherApiKey, weatherApiKeyAlt, requestParams, apiOneClient, apiOneDatabase);
    }

    /**
     * Emits true or false at most once. A failed or null check emits nothing and just completes.
     */
    public Observable<Boolean> hasNewVersion() {
        return apiOneService.checkVersion(weatherServiceName)
                .filter(new Func1<WrapData, Boolean>() {
                    @Override
                    public Boolean call(WrapData result) {
                        // Filtering here makes the cast in map meet only successful responses.
                        return result != null && result.isSuccessed();
                    }
                })
                .map(new Func1<WrapData, Boolean>() {
                    @Override
                    public Boolean call(WrapData result) {
                        // The payload of a successful response is assumed to be an UpdateModel;
                        // any other type would raise ClassCastException inside the stream.
                        int remoteVersionCode = ((UpdateModel) result.getData()).getVersionCode();
                        int localVersionCode = CommonUtils.getVersionCode(WApplication.getInstance());
                        // Strictly greater: remote 42 against local 41 gives true, while 41
                        // against 41 gives false.
                        return remoteVersionCode > localVersionCode;
                    }
                });
    }

    /**
     * A null location is ignored, so the stored value is kept. loadSavedPager and
     * readLatestLocation read the same key.
     */
    public void saveLatestLocation(WeatherPager location) {
        if (location == null) {
            return;
        }
        // Serialization errors are printed and swallowed, so callers never see them and the old
        // stored value stays.
        try {
            String value = gson.toJson(location);
            SharedPrefs.putSysconfigString(WApplication.getInstance(), "key_lastest_location", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The prefs are read on each subscription, not when the Observable is built, so later saves
     * are seen by new subscribers.
     */
    public Observable<WeatherPager> observeLatestPager() {
        return Observable.create(new Observable.OnSubscribe<WeatherPager>() {
            @Override
            public void call(Subscriber<? super WeatherPager> subscriber) {
                // A subscriber that has already unsubscribed gets no callbacks at all, not even
                // onCompleted.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                List<WeatherPager> pagerList = getPagerList();
                WeatherPager pager = loadSavedPager();
                // The stored latest location wins; only when there is none is the last entry of
                // the city list used. With three saved cities and no stored location, index 2 is
                // emitted.
                if (pager == null && !pagerList.isEmpty()) {
                    pager = pagerList.get(pagerList.size() - 1);
                }
                if (pager != null) {
                    subscriber.onNext(pager);
                }
                // Completes even when nothing was emitted, so an empty list with no stored
                // location yields an empty stream, not an error.
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Updates memory and prefs together. A null argument is serialized as well, and
     * getCurrentPager later resolves that to null.
     */
    public void saveCurrentPager(WeatherPager location) {
        currentPager = location;
        String value = gson.toJson(currentPager);
        SharedPrefs.putSysconfigString(WApplication.getInstance(), currentCityKey, value);
    }

    /**
     * Never returns null on a parse failure: a JsonSyntaxException falls back to
     * ConstellationModel.getDefault().
     */
    public ConstellationModel getUserConstellation() {
        try {
            // For a missing entry the default handed in is the key string itself, so
            // TextUtils.isEmpty only matches a stored empty value. Text that Gson rejects is
            // handled by the catch.
            String value = SharedPrefs.getSysconfigString(WApplication.getInstance(), userConstellationKey, userConstellationKey);
            if (TextUtils.isEmpty(value)) {
                return ConstellationModel.getDefault();
            }
            return gson.fromJson(value, ConstellationModel.class);
        } catch (JsonSyntaxException ex) {
            return ConstellationModel.getDefault();
        }
    }

    /**
     * Passing null clears the memory copy, but saveLatestLocation ignores null. getSelectedPager
     * then still returns the stored location.
     */
    public void setSelectedPager(WeatherPager pager) {
        this.selectedPager = pager;
        saveLatestLocation(pager);
    }

    public Observable<WeatherSetModel> getWeatherSetForPager(WeatherPager pager) {
        return Observable.empty();
    }

    /**
     * A null pager gives an empty stream; otherwise the request uses the pager's location key and
     * the default locale's language code.
     */
    public Observable<List<HourlyModel>> getHourlyForecast(WeatherPager pager) {
        if (pager == null) {
            return Observable.empty();
        }
        String language = Locale.getDefault().getLanguage();
        // The fixed count and both boolean flags are passed to the service unchanged.
        return apiTwoService.getHourlyForecast(24, pager.getLocationKey(), language, true, true, weatherApiKeyAlt);
    }

    public Observable<CurrentConditionModel> getCurrentCondition(WeatherPager pager) {
        String language = Locale.getDefault().getLanguage();
        // Only the first condition in the response is used. A null or empty list maps to Observable.empty().
        return apiTwoService.getCurrentConditions(pager.getLocationKey(), language, true, weatherApiKeyAlt)
                .flatMap(new Func1<List<CurrentConditionModel>, Observable<CurrentConditionModel>>() {
                    @Override
                    public Observable<CurrentConditionModel> call(List<CurrentConditionModel> models) {
                        if (models == null || models.isEmpty()) {
                            return Observable.empty();
                        }
                        return Observable.just(models.get(0));
                    }
                });
    }

    public boolean hasSelectedPager() {
        return selectedPager != null;
    }

    /**
     * A malformed stored value is not caught here, so the Gson exception reaches the caller. An
     * empty or missing value returns null.
     */
    public WeatherPager loadSavedPager() {
        String json = SharedPrefs.getSysconfigString(WApplication.getInstance(), "key_lastest_location", null);
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, WeatherPager.class);
        }
        return null;
    }

    /**
     * Memory first; after a restart selectedPager is null, and the value saved by setSelectedPager
     * or locateDevice is returned.
     */
    public WeatherPager getSelectedPager() {
        if (selectedPager != null) {
            return selectedPager;
        }
        return loadSavedPager();
    }

    /**
     * Each source is tagged with a provider name before the chain picks the first non-null fix. If
     * no source yields one, first raises NoSuchElementException to the subscriber. The try block
     * only covers building the chain, not errors raised after subscription.
     */
    public Observable<Location> locateDevice(Context context) {
        try {
            Observable<Location> androidG1;
            Observable<Location> androidG2;
            // Without fine or coarse permission, both platform-backed sources become Observable.empty(). The
            // Baidu and LocationRepository sources are still built whatever the permission state.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                androidG1 = Observable.empty();
                androidG2 = Observable.empty();
            } else {
                // Errors from this source become an empty completion, so concat moves on to
                // androidG2.
                androidG1 = AndroidLocationOnSubscribe.create(context).doOnNext(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        if (location != null) location.setProvider("android_sdk");
                    }
                }).onErrorResumeNext(Observable.empty());
                // The last known location is read through the library provider on the application
                // context. An error is turned into a null item, which the first filter skips; that
                // way the tag step and the chain carry on.
                androidG2 = new ReactiveLocationProvider(context.getApplicationContext())
                        .getLastKnownLocation()
                        .onErrorReturn(new Func1<Throwable, Location>() {
                            @Override
                            public Location call(Throwable throwable) {
                                return null;
                            }
                        })
                        .doOnNext(new Action1<Location>() {
                            @Override
                            public void call(Location location) {
                                if (location != null) location.setProvider("google_service");
                            }
                        }).onErrorResumeNext(Observable.empty());
            }
            Observable<Location> baiduG = BaiduLocOnSubscribe.create(context).doOnNext(new Action1<Location>() {
                @Override
                public void call(Location location) {
                    if (location != null) location.setProvider("baidu");
                }
            });
            Observable<Location> mylnikovG = LocationRepository.locate(context, locationConfig).doOnNext(new Action1<Location>() {
                @Override
                public void call(Location location) {
                    if (location != null) location.setProvider("mylnikov");
                }
            });
            // Concat subscribes each source only after the previous one completes, and first
            // unsubscribes once a fix passes. So later, slower sources run only when earlier ones
            // give nothing usable.
            return Observable.concat(
                    androidG1,
                    androidG2,
                    baiduG,
                    mylnikovG
            ).first(new Func1<Location, Boolean>() {
                @Override
                public Boolean call(Location location) {
                    // Null items, such as the one androidG2 emits after an error, are skipped here
                    // rather than ending the search.
                    return location != null;
                }
            }).doOnNext(new Action1<Location>() {
                @Override
                public void call(Location location) {
                    // Reports the provider tag set by whichever source won, so the tagging steps
                    // above must run before this one.
                    ReportUtil.reportQuietly("定位", "定位方式", location.getProvider());
                    // The fix is also persisted as the latest location, which observeLatestPager,
                    // loadSavedPager and getSelectedPager will then return.
                    saveLatestLocation(new WeatherPager(location));
                }
            });
        } catch (Exception ignored) {
            // A failure while building the sources yields an empty stream instead of throwing to
            // the caller.
            return Observable.empty();
        }
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    /**
     * Reads the same key with the same parsing as loadSavedPager, so a malformed value throws here
     * too.
     */
    public WeatherPager readLatestLocation() {
        String json = SharedPrefs.getSysconfigString(WApplication.getInstance(), "key_lastest_location", null);
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, WeatherPager.class);
        }
        return null;
    }

    /**
     * Does nothing when the city list has not been loaded or the pager is null, so callers need
     * getPagerList or addPager to have run first.
     */
    public void updatePagerState(WeatherPager pager) {
        if (pagerList != null && pager != null) {
            boolean changed = false;
            for (WeatherPager location : pagerList) {
                // Matching is by city name, not by equals, so every saved entry with the same city
                // takes the new state.
                if (pager.getCity() != null && pager.getCity().equals(location.getCity())) {
                    String state = pager.getState();
                    // A null incoming state never overwrites; a differing non-null one does. For
                    // example, an entry holding "A" updated with "B" sets changed.
                    if (state != null && !state.equals(location.getState())) {
                        location.setState(pager.getState());
                        changed = true;
                    }
                }
            }
            // Prefs are rewritten only when at least one entry changed, which avoids a write on
            // every call.
            if (changed) {
                String json = gson.toJson(pagerList);
                SharedPrefs.putSysconfigString(WApplication.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", json);
            }
        }
    }

    /**
     * Picks the daily-forecast source by status. isCached() goes straight to the remote source,
     * with no retry or timeout. hasTimeZone() reads only cacheSourceTwo. Otherwise it builds the
     * three-source concat. Checks run in that order, so isCached() wins when both are true.
     */
    public Observable<WeatherDailyModel> getDailyForecast(float lat, float lngtitude, WeatherStatus status) {
        String language = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        // A null status is replaced by WeatherStatus.activePreset(), so the flags below are always
        // read from a real object.
        if (status == null) {
            status = WeatherStatus.activePreset();
        }

        if (status.isCached()) {
            return remoteSource.getDailyWeather(lat, lngtitude, language);
        }

        if (status.hasTimeZone()) {
            return cacheSourceTwo.getDailyWeather(lat, lngtitude, language);
        }


        // Starts as [cacheSourceOne, cacheSourceTwo]; the remote source is then inserted by index.
        List<Observable<WeatherDailyModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getDailyWeather(lat, lngtitude, language));
        list.add(cacheSourceTwo.getDailyWeather(lat, lngtitude, language));

        // retry resubscribes up to getIndex() times after an error. Timeout sits after it, so the
        // getDuration() second limit counts across all attempts until the first item. With 2 and 8
        // that means up to three tries inside 8 seconds. Leftover errors become empty so concat
        // moves on.
        Observable<WeatherDailyModel> remote = remoteSource.getDailyWeather(lat, lngtitude, language)
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.empty());

        // The remote source is queried either first or after both caches.
        list.add(status.isHourly() ? 0 : 2, remote);

        // The first item that is non-null and not expired wins, and later sources are not
        // subscribed. If none qualifies, first signals NoSuchElementException, which becomes an
        // empty stream.
        Observable<WeatherDailyModel> result = Observable.concat(list.get(0), list.get(1), list.get(2))
                .first(new Func1<WeatherDailyModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherDailyModel model) {
                        return model != null && !model.isExpire();
                    }
                })
                .onErrorResumeNext(Observable.empty());

        // With isRealFeeling(), a further cacheSourceTwo read is passed to result.switchIfEmpty.
        if (status.isRealFeeling()) {
            // This read skips the isExpire check, so an expired stored model can still be returned
            // when nothing fresh was found.
            return result.switchIfEmpty(cacheSourceTwo.getDailyWeather(lat, lngtitude, language));
        }
        return result;
    }

    /**
     * Same source choice and ordering as getDailyForecast, applied to hourly data; the 0 is passed
     * unchanged to every source.
     */
    public Observable<WeatherHoursModel> getHourlyWeather(float lat, float lng, WeatherStatus status) {
        String language = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (status == null) {
            status = WeatherStatus.activePreset();
        }

        if (status.isCached()) {
            return remoteSource.getHourlyWeather(lat, lng, 0, language);
        }
        if (status.hasTimeZone()) {
            return cacheSourceTwo.getHourlyWeather(lat, lng, 0, language);
        }

        List<Observable<WeatherHoursModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getHourlyWeather(lat, lng, 0, language));
        list.add(cacheSourceTwo.getHourlyWeather(lat, lng, 0, language));
        Observable<WeatherHoursModel> remote = remoteSource.getHourlyWeather(lat, lng, 0, language)
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.empty());
        // With isHourly() true the order becomes [remote, cacheSourceOne, cacheSourceTwo]; with
        // false it is [cacheSourceOne, cacheSourceTwo, remote].
        list.add(status.isHourly() ? 0 : 2, remote);

        Observable<WeatherHoursModel> result = Observable.concat(
                        list.get(0),
                        list.get(1),
                        list.get(2)
                )
                .first(new Func1<WeatherHoursModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherHoursModel model) {
                        return model != null && !model.isExpire();
                    }
                })
                .onErrorResumeNext(Observable.empty());

        if (status.isRealFeeling()) {
            return result.switchIfEmpty(cacheSourceTwo.getHourlyWeather(lat, lng, 0, language));
        }
        return result;
    }

    /**
     * Uses only the remote source, with no status, retry or timeout. zip emits one combined model
     * only after all three requests emit, and an error in any of them fails the whole result.
     */
    public Observable<WeatherSetModel> getWeatherSet(float lat, float lng) {
        String language = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        return Observable.zip(
                remoteSource.getCurrentWeather(lat, lng, language),
                remoteSource.getHourlyWeather(lat, lng, 0, language),
                remoteSource.getDailyWeather(lat, lng, language),
                (WeatherModel weatherModel, WeatherHoursModel weatherHoursModel, WeatherDailyModel weatherDailyModel) -> {
                    WeatherSetModel weatherSetModel = new WeatherSetModel();
                    weatherSetModel.setWeatherModel(weatherModel);
                    weatherSetModel.setHoursModel(weatherHoursModel);
                    weatherSetModel.setDailyModel(weatherDailyModel);
                    return weatherSetModel;
                }
        );
    }

    /**
     * Name-based counterpart of getWeatherSet: three remote requests zipped into one
     * WeatherSetModel, failing or completing empty together.
     */
    public Observable<WeatherSetModel> getWeatherSetByCity(String cityName, String provinceName, float lat, float lng) {
        String language = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        return Observable.zip(
                remoteSource.getCurrentWeatherByName(cityName, provinceName, lat, lng, language),
                remoteSource.getHourlyWeatherByName(cityName, provinceName, lat, lng, 0, language),
                remoteSource.getDailyWeatherByName(cityName, provinceName, lat, lng, language),
                (WeatherModel weatherModel, WeatherHoursModel weatherHoursModel, WeatherDailyModel weatherDailyModel) -> {
                    WeatherSetModel weatherSetModel = new WeatherSetModel();
                    weatherSetModel.setWeatherModel(weatherModel);
                    weatherSetModel.setHoursModel(weatherHoursModel);
                    weatherSetModel.setDailyModel(weatherDailyModel);
                    return weatherSetModel;
                }
        );
    }

    /**
     * Same source choice, retry and timeout, freshness test and isRealFeeling fallback as
     * getDailyForecast, applied to current weather by coordinates.
     */
    public Observable<WeatherModel> getWeather(float lat, float lng, WeatherStatus status) {
        String language = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (status == null) {
            status = WeatherStatus.activePreset();
        }

        if (status.isCached()) {
            return remoteSource.getCurrentWeather(lat, lng, language);
        }
        if (status.hasTimeZone()) {
            return cacheSourceTwo.getCurrentWeather(lat, lng, language);
        }

        List<Observable<WeatherModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getCurrentWeather(lat, lng, language));
        list.add(cacheSourceTwo.getCurrentWeather(lat, lng, language));
        Observable<WeatherModel> remote = remoteSource.getCurrentWeather(lat, lng, language)
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.empty());

        list.add(status.isHourly() ? 0 : 2, remote);

        Observable<WeatherModel> result = Observable.concat(
                        list.get(0),
                        list.get(1),
                        list.get(2)
                )
                .first(new Func1<WeatherModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherModel model) {
                        return model != null && !model.isExpire();
                    }
                })
                .onErrorResumeNext(Observable.empty());

        if (status.isRealFeeling()) {
            return result.switchIfEmpty(cacheSourceTwo.getCurrentWeather(lat, lng, language));
        }
        return result;

    }

    /**
     * Has no isCached() branch, so apart from hasTimeZone() a cache can always answer first. A
     * remote result is first enriched with a time zone from getTimeZone.
     */
    public Observable<WeatherHoursModel> getHourlyForecastByCity(String name, String state, float latitude, float longitude, WeatherStatus weatherStatus) {
        if (weatherStatus == null) {
            weatherStatus = WeatherStatus.activePreset();
        }
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (weatherStatus.hasTimeZone()) {
            return cacheSourceTwo.getHourlyWeatherByName(name, state, latitude, longitude, 0, localLanguage);
        }
        List<Observable<WeatherHoursModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getHourlyWeatherByName(name, state, latitude, longitude, 0, localLanguage));
        list.add(cacheSourceTwo.getHourlyWeatherByName(name, state, latitude, longitude, 0, localLanguage));
        // Time-zone lookup runs only on a remote result; cached models are returned as stored.
        Observable<WeatherHoursModel> remote = remoteSource.getHourlyWeatherByName(name, state, latitude, longitude, 0, localLanguage)
                .retry(weatherStatus.getIndex())
                .timeout(weatherStatus.getDuration(), TimeUnit.SECONDS)
                .flatMap(new Func1<WeatherHoursModel, Observable<WeatherHoursModel>>() {
                    @Override
                    public Observable<WeatherHoursModel> call(WeatherHoursModel model) {
                        // getTimeZone emits null instead of failing, so the zip still produces the
                        // hours model; its time zone is then simply null.
                        return Observable.zip(
                                Observable.just(model),
                                getTimeZone(model.getLat(), model.getLon(), model.getCountry()),
                                (WeatherHoursModel hoursModel, TimeZoneModel timeZoneModel) -> {
                                    hoursModel.setTimeZoneModel(timeZoneModel);
                                    return hoursModel;
                                });
                    }
                });
        list.add(weatherStatus.isHourly() ? 0 : 2, remote);

        Observable<WeatherHoursModel> result = Observable.concat(
                        list.get(0),
                        list.get(1),
                        list.get(2)
                )
                .first(new Func1<WeatherHoursModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherHoursModel model) {
                        return model != null && !model.isExpire();
                    }
                })
                .onErrorResumeNext(Observable.empty());

        if (weatherStatus.isRealFeeling()) {
            return result.switchIfEmpty(cacheSourceTwo.getHourlyWeatherByName(name, state, latitude, longitude, 0, localLanguage));
        }
        return result;
    }

    /**
     * The first attempt reads one cacheSourceTwo data set and wraps it with the three proxies;
     * null sets are rejected. The combination of three separate cacheSourceTwo reads is passed to
     * switchIfEmpty.
     */
    public Observable<WeatherSetModel> getWeatherSetFromSet(float lat, float lng) {
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        return cacheSourceTwo.getDataSet(lat, lng, localLanguage)
                .filter(new Func1<WeatherDataSet, Boolean>() {
                    @Override
                    public Boolean call(WeatherDataSet set) {
                        return set != null;
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet set) {
                        WeatherSetModel weatherSetModel = new WeatherSetModel();
                        weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(set));
                        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(set));
                        weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(set));
                        return weatherSetModel;
                    }
                })
                .switchIfEmpty(Observable.zip(
                        cacheSourceTwo.getCurrentWeather(lat, lng, localLanguage),
                        cacheSourceTwo.getHourlyWeather(lat, lng, 0, localLanguage),
                        cacheSourceTwo.getDailyWeather(lat, lng, localLanguage),
                        (WeatherModel weatherModel, WeatherHoursModel weatherHoursModel, WeatherDailyModel weatherDailyModel) -> {
                            WeatherSetModel weatherSetModel = new WeatherSetModel();
                            weatherSetModel.setWeatherModel(weatherModel);
                            weatherSetModel.setHoursModel(weatherHoursModel);
                            weatherSetModel.setDailyModel(weatherDailyModel);
                            return weatherSetModel;
                        }
                ));
    }

    public Observable<DailyCastModel> getDailyForecastFor(WeatherPager pager) {
        if (pager == null) {
            return Observable.empty();
        }
        String language = Locale.getDefault().getLanguage();
        return apiTwoService.getDailyForecast(10, pager.getLocationKey(), language, true, true, weatherApiKeyAlt);
    }

    /**
     * Needs pagerList to be non-null; getCurrentPager calls getPagerList first and removePager
     * checks for null. On a match it returns the argument itself, not the list element.
     */
    private WeatherPager findPagerInList(WeatherPager location) {
        for (WeatherPager location1 : pagerList) {
            if (location != null && location.equals(location1)) {
                return location;
            }
        }
        return null;
    }

    /**
     * When currentPager is unset, the stored current city is returned only if an equal entry is
     * still in the saved list. The result is not cached back into currentPager.
     */
    public WeatherPager getCurrentPager() {
        // Called for its side effect: it loads pagerList so findPagerInList below does not meet a
        // null list.
        getPagerList();
        if (currentPager == null) {
            String value = SharedPrefs.getSysconfigString(WApplication.getInstance(), currentCityKey, null);
            if (!TextUtils.isEmpty(value)) {
                WeatherPager location = gson.fromJson(value, WeatherPager.class);
                // A current city that has since been removed from the list resolves to null here.
                return findPagerInList(location);
            }
            return null;
        }
        return currentPager;
    }

    /**
     * Daily counterpart of getHourlyForecastByCity. There is no isCached() branch, and a remote
     * result gets a time zone from getTimeZone. Here a remote error becomes empty so the caches
     * are still tried.
     */
    public Observable<WeatherDailyModel> getDailyByCity(String name, String state, float lat, float lng, WeatherStatus status) {
        if (status == null) {
            status = WeatherStatus.activePreset();
        }
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (status.hasTimeZone()) {
            return cacheSourceTwo.getDailyWeatherByName(name, state, lat, lng, localLanguage);
        }
        List<Observable<WeatherDailyModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getDailyWeatherByName(name, state, lat, lng, localLanguage));
        list.add(cacheSourceTwo.getDailyWeatherByName(name, state, lat, lng, localLanguage));
        Observable<WeatherDailyModel> remote = remoteSource.getDailyWeatherByName(name, state, lat, lng, localLanguage)
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .flatMap(new Func1<WeatherDailyModel, Observable<WeatherDailyModel>>() {
                    @Override
                    public Observable<WeatherDailyModel> call(WeatherDailyModel model) {
                        return Observable.zip(
                                Observable.just(model),
                                getTimeZone(model.getLat(), model.getLon(), model.getCountry()),
                                (WeatherDailyModel dailyModel, TimeZoneModel timeZoneModel) -> {
                                    dailyModel.setTimeZoneModel(timeZoneModel);
                                    return dailyModel;
                                });
                    }
                })
                .onErrorResumeNext(Observable.empty());
        list.add(status.isHourly() ? 0 : 2, remote);

        Observable<WeatherDailyModel> result = Observable.concat(
                        list.get(0),
                        list.get(1),
                        list.get(2)
                )
                .first(new Func1<WeatherDailyModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherDailyModel model) {
                        return model != null && !model.isExpire();
                    }
                })
                .onErrorResumeNext(Observable.empty());

        if (status.isRealFeeling()) {
            return result.switchIfEmpty(cacheSourceTwo.getDailyWeatherByName(name, state, lat, lng, localLanguage));
        }
        return result;
    }

    /**
     * getDataSetByName receives only the city name, while the three separate reads passed to
     * switchIfEmpty also receive the province.
     */
    public Observable<WeatherSetModel> getWeatherSetByCityKey(String cityName, String provinceName, float lat, float lng) {
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        // Set nulls are filtered out so the proxies never wrap null. The fallback zip emits only
        // when all three reads emit.
        return cacheSourceTwo.getDataSetByName(cityName, lat, lng, localLanguage)
                .filter(new Func1<WeatherDataSet, Boolean>() {
                    @Override
                    public Boolean call(WeatherDataSet set) {
                        return set != null;
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet set) {
                        WeatherSetModel weatherSetModel = new WeatherSetModel();
                        weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(set));
                        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(set));
                        weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(set));
                        return weatherSetModel;
                    }
                })
                .switchIfEmpty(Observable.zip(
                        cacheSourceTwo.getCurrentWeatherByName(cityName, provinceName, lat, lng, localLanguage),
                        cacheSourceTwo.getHourlyWeatherByName(cityName, provinceName, lat, lng, 0, localLanguage),
                        cacheSourceTwo.getDailyWeatherByName(cityName, provinceName, lat, lng, localLanguage),
                        (WeatherModel weatherModel, WeatherHoursModel weatherHoursModel, WeatherDailyModel weatherDailyModel) -> {
                            WeatherSetModel weatherSetModel = new WeatherSetModel();
                            weatherSetModel.setWeatherModel(weatherModel);
                            weatherSetModel.setHoursModel(weatherHoursModel);
                            weatherSetModel.setDailyModel(weatherDailyModel);
                            return weatherSetModel;
                        }
                ));
    }

    /**
     * Returns a shallow copy. Adding or removing on it leaves pagerList untouched, but the
     * WeatherPager objects are shared, so changing one also changes the saved entry in memory.
     */
    public List<WeatherPager> getPagerList() {
        // An empty list is reloaded from prefs on every call, not just the first, so a stored list
        // written elsewhere is picked up.
        if (pagerList == null || pagerList.isEmpty()) {
            String json = SharedPrefs.getSysconfigString(
                    WApplication.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", "");
            // A stored value that parses to null leaves an empty list instead of null, so the
            // clone below always has a list.
            pagerList = gson.fromJson(json, new TypeToken<List<WeatherPager>>() {
            }.getType());
            if (pagerList == null) {
                pagerList = new ArrayList<>();
            }
        }
        return (List<WeatherPager>) ((ArrayList) pagerList).clone();
    }

    /**
     * Same three-way selection as getWeatherDataSetByName, by coordinates.
     */
    public Observable<WeatherDataSet> getWeatherDataSet(float lat, float lng, WeatherStatus status) {
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (status == null) {
            status = WeatherStatus.activePreset();
        }
        if (status.isCached()) {
            return remoteSource.getDataSet(lat, lng, localLanguage);
        }
        if (status.hasTimeZone()) {
            return cacheSourceTwo.getDataSet(lat, lng, localLanguage);
        }
        List<Observable<WeatherDataSet>> list = new ArrayList<>();
        list.add(cacheSourceOne.getDataSet(lat, lng, localLanguage));
        list.add(cacheSourceTwo.getDataSet(lat, lng, localLanguage));
        Observable<WeatherDataSet> remote = remoteSource.getDataSet(lat, lng, localLanguage)
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.empty());
        list.add(status.isHourly() ? 0 : 2, remote);

        Observable<WeatherDataSet> result = Observable.concat(
                list.get(0),
                list.get(1),
                list.get(2)
        ).first(new Func1<WeatherDataSet, Boolean>() {
            @Override
            public Boolean call(WeatherDataSet set) {
                return set != null && !set.isExpire();
            }
        }).onErrorResumeNext(Observable.empty());
        if (status.isRealFeeling()) {
            // Unlike getWeatherDataSetByName, errors from the fallback read are also turned into
            // an empty stream here.
            return result.switchIfEmpty(cacheSourceTwo.getDataSet(lat, lng, localLanguage)).onErrorResumeNext(Observable.empty());
        }
        return result.onErrorResumeNext(Observable.empty());
    }

    /**
     * The city search via searchGoCity runs first, with a 3-second value applied. The
     * searchWeather call, using weatherApiKey, is passed to switchIfEmpty.
     */
    public Observable<WeatherSearchResult> searchCity(String name) {
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        // The 2.0F argument is passed unchanged.
        return apiOneService.searchGoCity(name, localLanguage, 2.0F)
                .map(new Func1<GoCityModelList, WeatherSearchResult>() {
                    @Override
                    public WeatherSearchResult call(GoCityModelList cityList) {
                        // An upcast only: a GoCityModelList is returned as the WeatherSearchResult
                        // it already is.
                        return cityList;
                    }
                })
                .onErrorResumeNext(Observable.empty())
                .timeout(3, TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.empty())
                .switchIfEmpty(apiOneService.searchWeather(name, "like",
                        "json", weatherApiKey, localLanguage));
    }

    /**
     * Looks up a time zone in memory, then the stored cache, then the remote source, stopping at
     * the first non-null. Any failure, including none found, emits a single null instead of an
     * error, so the zips in the by-name getters always receive a value.
     */
    public Observable<TimeZoneModel> getTimeZone(float lat, float lng, String country) {
        return Observable.concat(
                cacheSourceOne.getTimeZone(lat, lng, country),
                cacheSourceTwo.getTimeZone(lat, lng, country),
                remoteSource.getTimeZone(lat, lng, country)
        ).first(new Func1<TimeZoneModel, Boolean>() {
            @Override
            public Boolean call(TimeZoneModel timeZoneModel) {
                return timeZoneModel != null;
            }
        }).doOnNext(new Action1<TimeZoneModel>() {
            @Override
            public void call(TimeZoneModel timeZoneModel) {
                timeZoneModel.toString();
            }
        }).onErrorReturn(new Func1<Throwable, TimeZoneModel>() {
            @Override
            public TimeZoneModel call(Throwable throwable) {
                // NoSuchElementException from first also lands here, so a miss in all three
                // sources emits null.
                return null;
            }
        });
    }

    /**
     * Same three-way selection, retry and timeout, and freshness test as getDailyForecast, for a
     * whole data set keyed by city name. An error from the isRealFeeling fallback read is not
     * caught here.
     */
    public Observable<WeatherDataSet> getWeatherDataSetByName(String cityName, float lat, float lng, WeatherStatus status) {
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (status == null) {
            status = WeatherStatus.activePreset();
        }

        if (status.isCached()) {
            return remoteSource.getDataSetByName(cityName, lat, lng, localLanguage);
        }

        if (status.hasTimeZone()) {
            return cacheSourceTwo.getDataSetByName(cityName, lat, lng, localLanguage);
        }

        List<Observable<WeatherDataSet>> list = new ArrayList<>();
        list.add(cacheSourceOne.getDataSetByName(cityName, lat, lng, localLanguage));
        list.add(cacheSourceTwo.getDataSetByName(cityName, lat, lng, localLanguage));
        Observable<WeatherDataSet> remote = remoteSource.getDataSetByName(cityName, lat, lng, localLanguage)
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .onErrorResumeNext(Observable.empty());
        list.add(status.isHourly() ? 0 : 2, remote);

        Observable<WeatherDataSet> result = Observable.concat(
                list.get(0),
                list.get(1),
                list.get(2)
        ).first(new Func1<WeatherDataSet, Boolean>() {
            @Override
            public Boolean call(WeatherDataSet set) {
                return set != null && !set.isExpire();
            }
        }).onErrorResumeNext(Observable.empty());

        if (status.isRealFeeling()) {
            return result.switchIfEmpty(cacheSourceTwo.getDataSetByName(cityName, lat, lng, localLanguage));
        }

        return result;
    }

    /**
     * Needs the city list to be loaded already; otherwise it returns without touching prefs.
     */
    public void removePager(WeatherPager location) {
        if (pagerList == null) {
            return;
        }
        if (pagerList.isEmpty()) {
            return;
        }
        WeatherPager value = findPagerInList(location);
        if (value != null) {
            // Only the memory copy of the current city is cleared; currentCityKey stays.
            // getCurrentPager then reads it back, but the city is no longer in the list, so it
            // yields null.
            if (value.equals(this.currentPager)) {
                this.currentPager = null;
            }
            // Removal uses equals, so the argument returned by findPagerInList removes the
            // matching entry.
            pagerList.remove(value);
            String json = gson.toJson(pagerList);
            SharedPrefs.putSysconfigString(WApplication.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", json);
        }
    }

    /**
     * Only the stored value is removed; a non-null currentPager in memory is still returned by
     * getCurrentPager.
     */
    public void clearCurrentCity() {
        SharedPrefs.removeSysconfig(WApplication.getInstance(), currentCityKey);
    }

    /**
     * force puts the remote source first: true gives [remote, cacheSourceOne, cacheSourceTwo],
     * false puts remote last. Nothing is retried or timed out.
     */
    public Observable<UvIndexModel> getUvIndex(float lat, float lng, boolean force) {
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        List<Observable<UvIndexModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getUvIndex(lat, lng, localLanguage));
        list.add(cacheSourceTwo.getUvIndex(lat, lng, localLanguage));
        list.add(force ? 0 : 2, remoteSource.getUvIndex(lat, lng, localLanguage));
        return Observable.concat(
                list.get(0),
                list.get(1),
                list.get(2)
        ).first(new Func1<UvIndexModel, Boolean>() {
            @Override
            public Boolean call(UvIndexModel result) {
                return result != null && !result.isExpire();
            }
        }).onErrorReturn(new Func1<Throwable, UvIndexModel>() {
            @Override
            public UvIndexModel call(Throwable throwable) {
                // Any error, including no fresh, non-null value, emits a single null item, not an
                // empty stream, so subscribers must check for null.
                return null;
            }
        });
    }

    /**
     * Current-weather counterpart of getHourlyForecastByCity. There is no isCached() branch, and a
     * remote result is joined with a time zone before the concat sees it.
     */
    public Observable<WeatherModel> getWeatherByCity(String cityName, String provinceName, float lat, float lng, WeatherStatus status) {
        if (status == null) {
            status = WeatherStatus.activePreset();
        }
        String localLanguage = AppConfig.LocaleHelper.getLanguageTag(WApplication.getInstance());
        if (status.hasTimeZone()) {
            return cacheSourceTwo.getCurrentWeatherByName(cityName, provinceName, lat, lng, localLanguage);
        }
        List<Observable<WeatherModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getCurrentWeatherByName(cityName, provinceName, lat, lng, localLanguage));
        list.add(cacheSourceTwo.getCurrentWeatherByName(cityName, provinceName, lat, lng, localLanguage));
        Observable<WeatherModel> remote = remoteSource.getCurrentWeatherByName(cityName, provinceName, lat, lng, localLanguage)
                .filter(new Func1<WeatherModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherModel model) {
                        // Placed before retry and flatMap, so a null remote model is dropped and
                        // never reaches model.getLat() in the time-zone step.
                        return model != null;
                    }
                })
                .retry(status.getIndex())
                .timeout(status.getDuration(), TimeUnit.SECONDS)
                .flatMap(new Func1<WeatherModel, Observable<WeatherModel>>() {
                    @Override
                    public Observable<WeatherModel> call(WeatherModel model) {
                        return Observable.zip(
                                Observable.just(model),
                                getTimeZone(model.getLat(), model.getLon(), model.getCountry()),
                                (WeatherModel weatherModel, TimeZoneModel timeZoneModel) -> {
                                    weatherModel.setTimeZoneModel(timeZoneModel);
                                    return weatherModel;
                                });
                    }
                })
                .onErrorResumeNext(Observable.empty());
        list.add(status.isHourly() ? 0 : 2, remote);

        Observable<WeatherModel> result = Observable.concat(
                list.get(0),
                list.get(1),
                list.get(2)
        ).first(new Func1<WeatherModel, Boolean>() {
            @Override
            public Boolean call(WeatherModel model) {
                return model != null && !model.isExpire();
            }
        }).onErrorResumeNext(Observable.empty());

        if (status.isRealFeeling()) {
            return result.switchIfEmpty(cacheSourceTwo.getCurrentWeatherByName(cityName, provinceName, lat, lng, localLanguage));
        }
        return result;
    }

    /**
     * Unlike the other concat chains, there is no expiry test, so any non-null cached value stops
     * the search. With force false, a cached value stops it before the remote source is asked.
     */
    public Observable<AqiModel> getAqi(String cityName, boolean force) {
        List<Observable<AqiModel>> list = new ArrayList<>();
        list.add(cacheSourceOne.getAqi(cityName));
        list.add(cacheSourceTwo.getAqi(cityName));
        list.add(force ? 0 : 2, remoteSource.getAqi(cityName));
        return Observable.concat(
                list.get(0),
                list.get(1),
                list.get(2)
        ).first(new Func1<AqiModel, Boolean>() {
            @Override
            public Boolean call(AqiModel value) {
                return value != null;
            }
        }).onErrorResumeNext(Observable.empty());
    }

    /**
     * An empty or null language falls back to the default locale's language code. cacheSourceTwo
     * is read first, and the remote call is passed to switchIfEmpty.
     */
    public Observable<LocationModel> getLocationModel(float lat, float lng, String language) {
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return cacheSourceTwo.getLocation(lat, lng, language)
                .switchIfEmpty(remoteSource.getLocation(lat, lng, language));
    }

    /**
     * Falls back to the remote source only if the stored read completes empty. first then needs a
     * non-null item; if there is none, the subscriber receives NoSuchElementException.
     */
    public Observable<LocationModel> getLocationModelByName(String city) {
        return cacheSourceTwo.getLocationByName(city)
                .switchIfEmpty(remoteSource.getLocationByName(city))
                .first(new Func1<LocationModel, Boolean>() {
                    @Override
                    public Boolean call(LocationModel model) {
                        return model != null;
                    }
                });
    }

    /**
     * A null model is also serialized; getUserConstellation then parses that stored text back to
     * null rather than the default.
     */
    public void saveUserConstellation(ConstellationModel model) {
        String json = gson.toJson(model);
        SharedPrefs.putSysconfigString(WApplication.getInstance(), userConstellationKey, json);
    }

    /**
     * Duplicates by equals are ignored. If pagerList has not been loaded yet, a fresh list with
     * only this pager is written, so call getPagerList first to keep the stored entries.
     */
    public void addPager(WeatherPager pager) {
        if (pager == null) {
            return;
        }
        if (pagerList != null && pagerList.contains(pager)) {
            return;
        }
        if (pagerList == null) {
            pagerList = new ArrayList<>();
        }
        pagerList.add(pager);
        String json = gson.toJson(pagerList);
        SharedPrefs.putSysconfigString(WApplication.getInstance(), "SP_KEY_WEATHER_PAGER_LIST", json);
    }
}
