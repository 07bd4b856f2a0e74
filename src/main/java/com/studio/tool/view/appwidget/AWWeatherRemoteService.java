/*
 * Runs a weather provider service that loads weather for connected widget clients and hands it
 * over as IPC models. Clients call in through executeRequestData. Intents from sendConfigChanged
 * and sendRefreshRequest arrive via onStartCommand and handleIntent, which either push a new
 * WeatherConfig or start a load for all clients. requestWeatherData resolves a location pager,
 * fetches a data set, converts it through the proxy classes and toIpcModel, and falls back to
 * loadWeatherSet when nothing fresh arrived. onCreate must inject apiService and build the request
 * configs first, and every subscription is tracked so onDestroy can cancel it.
 */
package com.studio.tool.view.appwidget;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.studio.tool.WApplication;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.dagger.modules.ServiceModule;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.WeatherStatus;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherHoursModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherModelProxy;
import com.studio.tool.data.ipc.data.WeatherConfig;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherDaiyModelProxy;
import com.studio.tool.data.ipc.service.WeatherProviderService;
import com.studio.tool.component.AppComponent;
import com.studio.tool.component.DaggerServiceComponent;
import com.studio.tool.component.ServiceComponent;
import com.studio.tool.gorun.ServiceHelper;
import com.studio.tool.rx.SchedulerTransformers;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class AWWeatherRemoteService extends WeatherProviderService {
    /**
     * These are the actions handleIntent recognises; the two static senders at the end build their
     * intents with them.
     */
    public static final String ACTION_PACKAGE_PREFIX = "com.studio.tools.view.appwidget.";
    public static final String ACTION_CONFIG_CHANGED = ACTION_PACKAGE_PREFIX + "CONFIG_CHANGED";
    public static final String ACTION_REFRESH_DATA = ACTION_PACKAGE_PREFIX + "REFRESH_DATA";
    /**
     * Any other action maps to this code, and the second switch in handleIntent then does nothing.
     */
    private static final int INVALID_ACTION_CODE = -1;
    /**
     * Holds every live request so unsubscribeAll can cancel them together. trackedSubscriptions
     * mirrors it so addSubscription can find and prune finished entries under its own lock.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final List<Subscription> trackedSubscriptions = new ArrayList<>();
    @Inject
    WeatherDataRepository apiService;
    /**
     * The three configs are built once in onCreate. The live config serves loadWeatherSet, the
     * forecast config serves the main fetch, and the cached config serves the saved-pager fast
     * path.
     */
    private WeatherStatus liveRequestConfig;
    private WeatherStatus forecastRequestConfig;
    private WeatherStatus cachedRequestConfig;
    /**
     * Holds the last pager that requestWeatherData resolved. The fallback reads it, so it may come
     * from an earlier request if this one resolved nothing.
     */
    private WeatherPager currentPager;
    /**
     * Holds the time of the last accepted client request; it is 0 until the first one.
     */
    private long lastRequestTime;

    /**
     * In location mode 1 the repository's current pager is used. If it is null, the mode is
     * persisted as 0, so later calls go straight to locateDevice and observeLatestPager.
     */
    private Observable<WeatherPager> resolvePager() {
        if (AppPreferences.getLocationMode() == 1) {
            final WeatherPager currentPager = apiService.getCurrentPager();
            if (currentPager != null) {
                return Observable.just(currentPager);
            } else {
                AppPreferences.setLocationMode(0);
            }
        }
        // Otherwise this locates the device and wraps the result in a pager. A location error is
        // turned into empty, and an empty result falls through to the repository's latest pager
        // via switchIfEmpty.
        return apiService.locateDevice(this).map(WeatherPager::new).onErrorResumeNext(Observable.<WeatherPager>empty()).switchIfEmpty(apiService.observeLatestPager());
    }

    @Override
    protected void executeRequestData(Client client) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore requests arriving within one second of the previous one
        if (Math.abs(lastRequestTime - currentTimeMillis) >= TimeUnit.SECONDS.toMillis(1)) {
            requestWeatherData(client);
            lastRequestTime = currentTimeMillis;
        }
    }

    @Override
    protected void executeRequestCustomData(Client client, String params) {
    }

    @Override
    protected WeatherConfig getWeatherConfig() {
        // In location mode 1, the pager is the repository's current one converted to the IPC type,
        // which is null if there is none. Otherwise it is a new IPC pager around a fresh Location.
        final com.studio.tool.data.ipc.data.WeatherPager pager;
        if (AppPreferences.getLocationMode() == 1) {
            pager = toIpcPager(apiService.getCurrentPager());
        } else {
            pager = new com.studio.tool.data.ipc.data.WeatherPager(new Location(""));
        }
        return new WeatherConfig(AppPreferences.getTempUnit(), AppPreferences.getWindUnit(), pager);
    }

    @Override
    protected int serviceSupportMiniVersion() {
        return 0;
    }

    @Override
    protected String hookLoadedData(int loadedState, int errorCode, Object data) {
        return super.hookLoadedData(loadedState, errorCode, data);
    }

    /**
     * Converts between the two pager classes by a Gson round trip, so fields are matched by their
     * serialized names. A null input, or JSON that comes out empty, gives null.
     */
    private com.studio.tool.data.ipc.data.WeatherPager toIpcPager(WeatherPager pager) {
        if (pager == null) {
            return null;
        }
        final Gson gson = apiService.getGson();
        final String pagerJson = gson.toJson(pager);
        com.studio.tool.data.ipc.data.WeatherPager ipcPager;
        if (!TextUtils.isEmpty(pagerJson)) {
            ipcPager = gson.fromJson(pagerJson, com.studio.tool.data.ipc.data.WeatherPager.class);
        } else {
            ipcPager = null;
        }
        return ipcPager;
    }

    @Override
    protected void onClientJoin(Client client) {
        super.onClientJoin(client);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection comes first because every request path, including getWeatherConfig, uses
        // apiService.
        buildComponent().injectWeatherRemoteService(this);
        // The configs must exist before any request arrives, or fetchDataSet and loadWeatherSet
        // would receive null configs.
        initRequestConfigs();
        ServiceHelper.startWeatherForeground(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests so that no callback notifies clients after the service is
        // gone.
        unsubscribeAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs before the null check, so a restart with a null intent goes through it too.
        ServiceHelper.startWeatherForeground(this);
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected ServiceModule createDaggerModule() {
        return new ServiceModule(this);
    }

    private void handleIntent(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        final int actionCode;
        // Maps the action string to a code; the second switch acts on that code.
        switch (action) {
            case ACTION_CONFIG_CHANGED:
                actionCode = 0;
                break;
            case ACTION_REFRESH_DATA:
                actionCode = 1;
                break;
            default:
                actionCode = INVALID_ACTION_CODE;
                break;
        }
        switch (actionCode) {
            case 0: {
                // 当主进程中配置设置发生更改时，发送changed通知，给小部件重新加载
                final int autoRefreshTime = intent.getIntExtra("INTENT_KEY_DATA", 2);
                final com.studio.tool.data.ipc.data.WeatherPager pager;
                if (AppPreferences.getLocationMode() == 1) {
                    pager = toIpcPager(apiService.getCurrentPager());
                } else {
                    pager = new com.studio.tool.data.ipc.data.WeatherPager(new Location(""));
                }
                notifyClientsConfigSettingChanged(new WeatherConfig(AppPreferences.getTempUnit(), AppPreferences.getWindUnit(), pager), autoRefreshTime);
                break;
            }
            case 1: {
                // 当请求刷新数据时，主动通知更新数据到子进程
                if (getClientConnectedNum() <= 0) {
                    stopSelf();
                    return;
                }
                // A null client routes results to all connected clients.
                requestWeatherData(null);
                break;
            }
        }
    }

    protected ServiceComponent buildComponent() {
        // Combines the application-wide component with this service's module; onCreate uses it to
        // inject apiService.
        return DaggerServiceComponent.builder().setAppComponent(getAppComponent()).setServiceModule(createDaggerModule()).build();
    }

    private void initRequestConfigs() {
        // 根据实际情况分别构建几个 Request config
        buildRequestConfigs();
    }

    private void buildRequestConfigs() {
        // The live and forecast configs carry identical settings. The cached config uses duration
        // 2 and index 0, with hourly, real-feel and night turned off, and serves the quicker
        // saved-pager load.
        liveRequestConfig = new WeatherStatus.Builder()
                .setDuration(20)
                .setIndex(3)
                .setHourly(true)
                .setRealFeeling(true)
                .build();

        forecastRequestConfig = new WeatherStatus.Builder()
                .setDuration(20)
                .setIndex(3)
                .setHourly(true)
                .setRealFeeling(true)
                .build();

        cachedRequestConfig = new WeatherStatus.Builder()
                .setDuration(2)
                .setIndex(0)
                .setHourly(false)
                .setRealFeeling(false)
                .setNight(false)
                .build();
    }


    /**
     * In location mode 0 with a saved pager, this can deliver up to three results: the cached fast
     * path, the main chain and its fallback. All of them go to the given client, or to every
     * client when client is null. Errors are reported with the same client argument, which may be
     * null.
     */
    public void requestWeatherData(Client client) {
        if (AppPreferences.getLocationMode() == 0) {
            // The fast path runs only in location mode 0, and only when a pager has been saved.
            final WeatherPager savedWeatherPager = apiService.loadSavedPager();
            if (savedWeatherPager != null) {
                // local instant data
                addSubscription(fetchDataSet(savedWeatherPager, cachedRequestConfig)
                        .map(weatherDataSet -> {
                            final WeatherSetModel weatherSetModel = new WeatherSetModel();
                            WeatherModel weatherModel = WeatherModelProxy.getInstance(weatherDataSet);
                            // For type 1 pagers, the saved city name replaces the one inside the
                            // model.
                            if (savedWeatherPager.getType() == 1) {
                                weatherModel.setCityName(savedWeatherPager.getCity());
                            }
                            weatherSetModel.setWeatherModel(weatherModel);
                            WeatherDailyModel dailyModel = WeatherDaiyModelProxy.getInstance(weatherDataSet);
                            weatherSetModel.setDailyModel(dailyModel);

                            return weatherSetModel;
                        })
                        .map(this::toIpcModel)
                        .compose(SchedulerTransformers.io())
                        .filter((res -> res != null))
                        .subscribe(weatherSetModel -> {
                            if (client != null) {
                                notifyClientWeatherDataLoaded(client, weatherSetModel);
                            } else if (getClientConnectedNum() > 0) {
                                notifyClientsWeatherDataLoaded(weatherSetModel);
                            }
                        }, throwable -> {
                            notifyClientRequestError(client, -1, 0);
                        }));
            }
        }
        // Created before the chain starts, so the fallback decision reflects only this request.
        final AtomicBoolean requestFresh = new AtomicBoolean(false);
        // The main chain resolves a pager, drops null, remembers it, fetches with the forecast
        // config, then converts and delivers the result.
        addSubscription(resolvePager()
                .filter((pager) -> pager != null)
                .doOnNext(loadedPager -> {
                    // save currentPager
                    currentPager = loadedPager;
                }).flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, forecastRequestConfig);
                    }
                })
                .map(weatherDataSet -> {
                    // Source types 1 and 2 count as fresh and suppress the fallback. With any
                    // other type, this model is still emitted and loadWeatherSet then runs as
                    // well.
                    if (weatherDataSet.getSourceType() == 2
                            || weatherDataSet.getSourceType() == 1) {
                        requestFresh.set(true);
                    }
                    final WeatherSetModel weatherSetModel = new WeatherSetModel();
                    WeatherModel weatherModel = WeatherModelProxy.getInstance(weatherDataSet);
                    // This reads the currentPager field, not the pager passed through the chain.
                    if (currentPager != null && currentPager.getType() == 1) {
                        weatherModel.setCityName(currentPager.getCity());
                    }
                    weatherSetModel.setWeatherModel(weatherModel);
                    // Unlike the fast path, this result also carries the hourly model.
                    WeatherHoursModel hoursModel = WeatherHoursModelProxy.getInstance(weatherDataSet);
                    weatherSetModel.setHoursModel(hoursModel);
                    WeatherDailyModel dailyModel = WeatherDaiyModelProxy.getInstance(weatherDataSet);
                    weatherSetModel.setDailyModel(dailyModel);

                    return weatherSetModel;
                })
                .onErrorResumeNext((e) -> Observable.empty())
                .concatWith(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                    // defer postpones the choice until the part before it completes, even when
                    // onErrorResumeNext has emptied it. So it sees the final requestFresh value
                    // and whatever currentPager holds at that moment.
                    @Override
                    public Observable<WeatherSetModel> call() {
                        // fall back when nothing was loaded
                        return requestFresh.get() ? Observable.<WeatherSetModel>empty() : loadWeatherSet(currentPager);
                    }
                }))
                .map(this::toIpcModel)
                .compose(SchedulerTransformers.io())
                .filter((res -> res != null))
                .subscribe(weatherSetModel -> {
                    if (client != null) {
                        notifyClientWeatherDataLoaded(client, weatherSetModel);
                    } else if (getClientConnectedNum() > 0) {
                        notifyClientsWeatherDataLoaded(weatherSetModel);
                    }
                }, throwable -> {
                    // Fetch errors were already swallowed before concatWith, so this handler only
                    // sees failures from loadWeatherSet or from later steps such as toIpcModel.
                    notifyClientRequestError(client, -1, 0);
                }));
    }

    /**
     * Makes three live-config requests and zips them into one WeatherSetModel. Type 0 queries by
     * coordinates; any other type queries by city, country and coordinates. zip waits for one
     * value from each request, so an error in any one fails the whole result. A null pager gives
     * empty.
     */
    private Observable<WeatherSetModel> loadWeatherSet(WeatherPager pager) {
        if (pager == null) {
            return Observable.empty();
        }
        final Observable<WeatherModel> weatherObs;
        final Observable<WeatherDailyModel> dailyModelObs;
        final Observable<WeatherHoursModel> hoursModelObs;
        if (pager.getType() == 0) {
            weatherObs = apiService.getWeather(pager.getLat(), pager.getLon(), liveRequestConfig);
            dailyModelObs = apiService.getDailyForecast(pager.getLat(), pager.getLon(), liveRequestConfig);
            hoursModelObs = apiService.getHourlyWeather(pager.getLat(), pager.getLon(), liveRequestConfig);
        } else {
            weatherObs = apiService.getWeatherByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), liveRequestConfig);
            dailyModelObs = apiService.getDailyByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), liveRequestConfig);
            hoursModelObs = apiService.getHourlyForecastByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), liveRequestConfig);
        }
        return Observable.zip(
                weatherObs,
                dailyModelObs,
                hoursModelObs,
                (weatherModel, dailyModel, hoursModel) -> {
                    final WeatherSetModel model = new WeatherSetModel();
                    model.setWeatherModel(weatherModel);
                    model.setDailyModel(dailyModel);
                    model.setHoursModel(hoursModel);
                    return model;
                });
    }

    /**
     * A null pager gives Observable.empty(). Type 0 is queried by coordinates, and any other type by city and
     * coordinates, with no country unlike loadWeatherSet.
     */
    private Observable<WeatherDataSet> fetchDataSet(WeatherPager weatherPager, WeatherStatus status) {
        final Observable<WeatherDataSet> weatherDataSetObservable;
        if (weatherPager == null) {
            weatherDataSetObservable = Observable.empty();
        } else {
            if (weatherPager.getType() == 0) {
                weatherDataSetObservable = apiService.getWeatherDataSet(weatherPager.getLat(), weatherPager.getLon(), status);
            } else {
                weatherDataSetObservable = apiService.getWeatherDataSetByName(weatherPager.getCity(), weatherPager.getLat(), weatherPager.getLon(), status);
            }
        }
        return weatherDataSetObservable;
    }

    /**
     * Copies each non-null part into a new IPC set by Gson round trip. Version 1 maps to the api
     * classes and any other version to the apiv2 proxy classes. Parts that are null stay unset,
     * and the returned set itself is never null.
     */
    public com.studio.tool.data.ipc.data.WeatherSetModel toIpcModel(WeatherSetModel weatherSetModel) {
        final int type = weatherSetModel.getVersion();
        final Gson gson = apiService.getGson();
        final com.studio.tool.data.ipc.data.WeatherSetModel weatherSetModel1 = new com.studio.tool.data.ipc.data.WeatherSetModel();
        if (type == 1) {
            WeatherModel weatherModel = weatherSetModel.getWeatherModel();
            if (weatherModel != null) {
                weatherSetModel1.setWeatherModel(gson.fromJson(gson.toJson(weatherModel), com.studio.tool.data.ipc.data.api.WeatherModel.class));
            }
            WeatherHoursModel hourlyModel = weatherSetModel.getHoursModel();
            if (hourlyModel != null) {
                weatherSetModel1.setHoursModel(gson.fromJson(gson.toJson(hourlyModel), com.studio.tool.data.ipc.data.api.WeatherHoursModel.class));
            }
            WeatherDailyModel dailyModel = weatherSetModel.getDailyModel();
            if (dailyModel != null) {
                weatherSetModel1.setDailyModel(gson.fromJson(gson.toJson(dailyModel), com.studio.tool.data.ipc.data.api.WeatherDailyModel.class));
            }
        } else {
            WeatherModel weatherModel = weatherSetModel.getWeatherModel();
            if (weatherModel != null) {
                weatherSetModel1.setWeatherModel(gson.fromJson(gson.toJson(weatherModel), com.studio.tool.data.ipc.data.apiv2.proxy.WeatherModelProxy.class));
            }
            WeatherHoursModel hourlyModel = weatherSetModel.getHoursModel();
            if (hourlyModel != null) {
                weatherSetModel1.setHoursModel(gson.fromJson(gson.toJson(hourlyModel), com.studio.tool.data.ipc.data.apiv2.proxy.WeatherHoursModelProxy.class));
            }
            WeatherDailyModel dailyModel = weatherSetModel.getDailyModel();
            if (dailyModel != null) {
                weatherSetModel1.setDailyModel(gson.fromJson(gson.toJson(dailyModel), WeatherDaiyModelProxy.class));
            }
        }
        return weatherSetModel1;
    }

    /**
     * An unsubscribed CompositeSubscription also unsubscribes anything added to it afterwards, so
     * requests started after this call are cancelled at once.
     */
    public void unsubscribeAll() {
        subscriptions.unsubscribe();
    }

    /**
     * Removes finished subscriptions from both collections before tracking the new one, so they do
     * not pile up over repeated requests.
     */
    protected void addSubscription(Subscription subscription) {
        synchronized (trackedSubscriptions) {
            for (Iterator<Subscription> it = trackedSubscriptions.iterator(); it.hasNext(); ) {
                final Subscription tracked = it.next();
                if (tracked.isUnsubscribed()) {
                    subscriptions.remove(tracked);
                    it.remove();
                }
            }
            trackedSubscriptions.add(subscription);
        }
        subscriptions.add(subscription);
    }

    protected AppComponent getAppComponent() {
        return WApplication.getInstance().getAppComponent();
    }

    /**
     * reason travels as the INTENT_KEY_DATA extra, which handleIntent reads as the auto-refresh
     * time. Any exception from starting the service is printed and swallowed.
     */
    public static void sendConfigChanged(Context context, int reason) {
        try {
            final Intent pushIntent = new Intent(context, AWWeatherRemoteService.class);
            pushIntent.setAction(ACTION_CONFIG_CHANGED);
            pushIntent.putExtra("INTENT_KEY_DATA", reason);
            ServiceHelper.startServiceCompat(context, pushIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendConfigChanged, this lets an exception from starting the service reach the caller.
     */
    public static void sendRefreshRequest(Context context) {
        final Intent pushIntent = new Intent(context, AWWeatherRemoteService.class);
        pushIntent.setAction(ACTION_REFRESH_DATA);
        ServiceHelper.startServiceCompat(context, pushIntent);
    }

}
