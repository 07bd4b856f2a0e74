/*
 * Loads, caches and shows weather for one WeatherPager on a WeatherDetailView, and announces each
 * result on the event bus. refreshWeather may first locate the device and replace the pager.
 * fetchWeather then builds a request that tries several repository sources in turn, saves each
 * emitted set through WeatherCache and updates the pager's city and state. The flags
 * lastRequestTime, requestFailed, responseReceived and usesNetworkSource are reset per fetch and
 * shared by the source chain, the subscriber and showRequestError. UV index, air quality and
 * localized names load in separate subscriptions, and reloadAll and loadLocalizedNames need a
 * pager already set.
 */
package com.studio.tool.presenter;

import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.studio.tool.WApplication;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.WeatherStatus;
import com.studio.tool.data.apione.model.ConstellationModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apione.model.WidgetsList;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apithree.proxy.WeatherDailyModelV3Proxy;
import com.studio.tool.data.apithree.proxy.WeatherHoursModelV3Proxy;
import com.studio.tool.data.apithree.proxy.WeatherModelV3Proxy;
import com.studio.tool.data.apitwo.model.WeatherDataSet;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherDaiyModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherHoursModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherModelProxy;
import com.studio.tool.rx.ObservableUtils;
import com.studio.tool.rx.SchedulerTransformers;
import com.studio.tool.view.WeatherDetailView;
import com.studio.tool.weather.R;

import rx.Observable;
import rx.functions.Func1;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class WeatherPresenter extends BasePresenter<WeatherDetailView> {


    private static final int MAX_PAGES = 20;
    /**
     * Compared in onStart with the time since lastRequestTime: a fetch started at t is refreshed
     * by an onStart after t + 900000 ms, not at exactly that instant.
     */
    private static final long CACHE_DURATION = 900000L;
    /**
     * -1 marks that no fetch has run; fetchWeather reads it to spot the first request, and onStart
     * skips refreshing while it is not positive.
     */
    private long lastRequestTime = -1;
    /**
     * Set when a handled set has source type 1 or 2; showRequestError then skips its failure
     * report and toast.
     */
    private boolean requestFailed = false;
    /**
     * True once any set has been handled in the current fetch; completing without it counts as an
     * error, and showRequestError posts event 21 only while it is false.
     */
    private boolean responseReceived = false;
    /**
     * Set by the legacy source's mapping for source types 1 and 2 and read by the combined source,
     * which then drops its sets.
     */
    private boolean usesNetworkSource = false;
    private WeatherDataRepository weatherRepository;
    private EventBus eventBus;
    private WeatherCache settings;
    private WeatherPager pager;
    private String deviceId;
    /**
     * Once markLocationResolved makes it true it stays true, and refreshWeather and fetchWeather
     * then test AppPreferences location mode 0 instead of pager type 0.
     */
    private boolean useLocalLocation = false; //是否已经获取到定位城市
    /**
     * While true, the fallback chain is prefixed with the loadWeatherSet results.
     */
    private boolean firstLoad = true;// 是否第一次加载
    private boolean paused = false;
    private ConstellationModel constellation;
    /**
     * Built in initRequestConfigs and reset in reloadAll; the combined source uses it, while
     * forecastRequestConfig serves the legacy source.
     */
    private WeatherStatus currentRequestConfig;
    private WeatherStatus forecastRequestConfig;
    private String adminAreaName;// 州
    private WidgetsList widgetsList;
    private String localizedName;


    @Inject
    public WeatherPresenter(WeatherDataRepository weatherRepository, EventBus eventBus,
                     WeatherCache settings) {
        this.weatherRepository = weatherRepository;
        this.eventBus = eventBus;
        this.settings = settings;

        // Configs are built before any request can read them; deviceId becomes a string through
        // concatenation and stays null if the lookup throws.
        initRequestConfigs();

        try {
            this.deviceId = "" + CommonUtils.getDeviceId(WApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restore the constellation of current user.
     */
    private void syncConstellation() {
        // Reads back from the repository so the field matches what was last saved.
        constellation = weatherRepository.getUserConstellation();
    }


    /**
     * The lastRequestTime > 0 test keeps onStart from refreshing before the first fetch.
     */
    @Override
    public void onStart() {
        //超过15分钟，刷新数据
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime >
                CACHE_DURATION) {
            refreshWeather();
        }
    }

    /**
     * Does nothing without a pager. Pages that follow the device (type 0 before a location is
     * resolved, or location mode 0 after) are located again before reloading; when locating fails
     * the page reloads its last place (it was left loading for ever). Other pages reload at once.
     */
    public void refreshWeather() {
        if (pager == null) return;
        if (!useLocalLocation) {
            if (pager.getType() == 0) {
                // Each location replaces pager with a new one built from it, and the reload waits
                // for completion, so several emissions reload once with the last location; an
                // error reloads with the pager already held.
                addSubscription(weatherRepository.locateDevice(view.getViewContext())
                        .subscribe(location -> {
                            pager = new WeatherPager(location);
                        }, throwable -> reloadWeather(), () -> {
                            reloadWeather();
                        }));
            } else {
                reloadWeather();
            }
        } else {
            if (AppPreferences.getLocationMode() == 0) {
                addSubscription(weatherRepository.locateDevice(view.getViewContext())
                        .subscribe(location -> {
                            pager = new WeatherPager(location);
                        }, throwable -> reloadWeather(), () -> {
                            reloadWeather();
                        }));
            } else {
                reloadWeather();
            }
        }
    }

    private void reloadWeather() {
        // Always takes the non-network path; on a first request for a device-following page, that
        // path routes back through refreshWeather.
        fetchWeather(false);
    }

    private Observable<String> loadFollowList(String key) {
        String json;
        if (key.equals("airport_mark")) {
            json = SharedPrefs.getSysconfigString(WApplication.getInstance(), "airport_list", "");
        } else {
            json = SharedPrefs.getSysconfigString(WApplication.getInstance(), "ski_follow_list", "");
        }
        Gson gson = new Gson();
        LinkedHashMap<Integer, String> map = gson.fromJson(json, LinkedHashMap.class);
        if (map != null && map.size() > 0) {
            Observable<String> observable = Observable.create((Observable.OnSubscribe<String>) subscriber -> {
                if (!subscriber.isUnsubscribed()) {
                    for (Map.Entry<Integer, String> item : map.entrySet()) {
                        subscriber.onNext(item.getValue());
                    }
                    subscriber.onCompleted();
                }
            }).first();
            return observable;
        } else {
            Observable<String> observable;
            if (key.equals("airport_mark")) {
                observable = Observable.just("eet");
            } else {
                observable = Observable.just("usaz0277");
            }
            return observable;
        }
    }

    /**
     * Empty without a pager, so the network path then completes with no set and shows the request
     * error. defer makes the repository call at subscription, reading the pager field at that
     * moment; type 0 pages query by coordinates, others by city, country and coordinates.
     */
    private Observable<WeatherSetModel> loadWeatherSet() {
        if (pager == null) {
            return Observable.empty();
        }
        if (pager.getType() == 0) {
            return Observable.defer(() -> weatherRepository.getWeatherSetFromSet(pager.getLat(), pager.getLon()));
        }
        return Observable.defer(() -> weatherRepository.getWeatherSetByCityKey(pager.getCity(), pager.getCountry(),
                pager.getLat(), pager.getLon()));
    }

    private Observable<WeatherSetModel> loadCombinedWeather() {
        Observable<WeatherSetModel> observable;
        if (pager.getType() == 0) {
            // zip emits a set only after the current, hourly and daily requests have all emitted,
            // and an error in any of them ends the stream; type 0 pages query by coordinates,
            // others by city, country and coordinates.
            observable = Observable.zip(
                    weatherRepository.getWeather(pager.getLat(), pager.getLon(), currentRequestConfig),
                    weatherRepository.getHourlyWeather(pager.getLat(), pager.getLon(), currentRequestConfig),
                    weatherRepository.getDailyForecast(pager.getLat(), pager.getLon(), currentRequestConfig),
                    (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                        WeatherSetModel setModel = new WeatherSetModel();
                        setModel.setWeatherModel(weatherModel);
                        setModel.setHoursModel(weatherHoursModel);
                        setModel.setDailyModel(weatherDailyModel);

                        return setModel;
                    });
        } else {
            observable = Observable.zip(
                    weatherRepository.getWeatherByCity(pager.getCity(), pager.getCountry(),
                            pager.getLat(), pager.getLon(), currentRequestConfig),
                    weatherRepository.getHourlyForecastByCity(pager.getCity(), pager.getCountry(),
                            pager.getLat(), pager.getLon(), currentRequestConfig),
                    weatherRepository.getDailyByCity(pager.getCity(), pager.getCountry(),
                            pager.getLat(), pager.getLon(), currentRequestConfig),
                    (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                        WeatherSetModel setModel = new WeatherSetModel();
                        setModel.setWeatherModel(weatherModel);
                        setModel.setHoursModel(weatherHoursModel);
                        setModel.setDailyModel(weatherDailyModel);
                        return setModel;
                    });
        }

        // Sets without a weather model are dropped; each kept one starts a UV index load at the
        // model's own coordinates.
        return observable.filter(weatherSetModel -> weatherSetModel != null && weatherSetModel.getWeatherModel() != null)
                .doOnNext(setModel -> {
                    final WeatherModel weatherModel = setModel.getWeatherModel();
                    loadWeatherAt(weatherModel.getLat(), weatherModel.getLon());
                });
    }

    private Observable<WeatherSetModel> loadLegacyWeather() {
        Observable<WeatherDataSet> observable;
        if (pager.getType() == 0) {
            observable = weatherRepository.getWeatherDataSet(pager.getLat(), pager.getLon(), forecastRequestConfig);
        } else {
            observable = weatherRepository.getWeatherDataSetByName(pager.getCity(), pager.getLat(),
                    pager.getLon(), forecastRequestConfig);
        }
        return observable
                .map(dataSet -> {
                    // Side effect for later in the chain: source types 1 and 2 set
                    // usesNetworkSource, which the combined source filters on.
                    if (dataSet.getSourceType() == 2
                            || dataSet.getSourceType() == 1) {
                        usesNetworkSource = true;
                    }
                    WeatherSetModel setModel = new WeatherSetModel();
                    // The data set is wrapped by three proxies so it fits the same WeatherSetModel
                    // shape as the other sources.
                    setModel.setWeatherModel(WeatherModelProxy.getInstance(dataSet));
                    setModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                    setModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));

                    return setModel;
                });
    }

    /**
     * Both configs carry the same settings (duration 10, index 2, hourly, time zone on, night and
     * real feeling off) but are separate objects, one for each source family.
     */
    private void initRequestConfigs() {
        currentRequestConfig = new WeatherStatus.Builder()
                .setDuration(10L)
                .setIndex(2)
                .setNight(false)
                .setTimeZoneEnabled(true)
                .setHourly(true)
                .setRealFeeling(false)
                .build();

        forecastRequestConfig = new WeatherStatus.Builder()
                .setDuration(10L)
                .setIndex(2)
                .setNight(false)
                .setHourly(true)
                .setTimeZoneEnabled(true)
                .setRealFeeling(false)
                .build();
    }

    public void setPager(WeatherPager pager) {
        // Only stores the pager; nothing loads here, and setPagerIfChanged does nothing until this
        // has supplied a non-null pager.
        this.pager = pager;
    }

    public void setConstellation(ConstellationModel constellation) {
        // A non-null model with the same channel id as the current one is ignored; otherwise it is
        // saved and read back. Example: current channel 3, new channel 3 is skipped; new channel 5
        // is saved and reloaded.
        if (constellation != null && this.constellation != null
                && this.constellation.getChannelId() == constellation.getChannelId()) {
            return;
        }
        this.weatherRepository.saveUserConstellation(constellation);
        syncConstellation();
    }

    private void clearState() {

    }

    private void fetchWeather(final boolean fromNetwork) {
        // Read before the timestamp is overwritten, since the first-request test below needs the
        // old -1.
        final boolean firstRequest = lastRequestTime == -1;
        lastRequestTime = System.currentTimeMillis();
        // Per-fetch flags start cleared; the subscriber and showRequestError read them for this
        // fetch.
        requestFailed = false;
        usesNetworkSource = false;
        responseReceived = false;

        Observable<WeatherSetModel> observable;//Observable 数据源
        // The network path uses loadWeatherSet alone, with no fallback sources.
        if (fromNetwork) {// first go to network
            firstLoad = false;
            observable = loadWeatherSet();
        } else {
            // On a first fetch for a device-following page, locate first. Trace:
            // fetchWeather(false) stamps lastRequestTime and calls refreshWeather, which locates
            // and then calls back here; that second pass is no longer first, so it builds the
            // source chain.
            if (firstRequest
                    && (pager != null && pager.getType() == 0 && !useLocalLocation ||
                    useLocalLocation && AppPreferences.getLocationMode() == 0)) {
                lastRequestTime = System.currentTimeMillis();
                refreshWeather();
                return;
            }

            // Sources in order: legacy; if it completes empty, the per-pager location source; if
            // that is still empty, the combined source. The deferred fallbacks are built only when
            // reached, each is wrapped by ObservableUtils.orEmpty, and each reports which source
            // supplied data. On the first load, the loadWeatherSet result is emitted before all of
            // them, so the subscriber may run twice.
            observable = ObservableUtils.orEmpty(loadLegacyWeather()).doOnNext(weatherSetModel -> {
                ReportUtil.reportQuietly("天气api", "api使用比例", "新");
            }).switchIfEmpty(Observable.defer(
                    () -> ObservableUtils.orEmpty(loadWeatherByPager(pager))).doOnNext(weatherSetModel -> {
                ReportUtil.reportQuietly("天气api", "api使用比例", "新Acc");
            }))
                    .switchIfEmpty(Observable.defer(() -> ObservableUtils.orEmpty(loadCombinedWeather())
                            .filter(weatherSetModel -> !usesNetworkSource)
                            .doOnNext(weatherSetModel -> {
                                ReportUtil.reportQuietly("天气api", "api使用比例", "老");
                            }))
            ).startWith(firstLoad ? loadWeatherSet() : Observable.empty());
        }

        addSubscription(observable
                .compose(SchedulerTransformers.io())
                .subscribe(setModel -> {
                    int type = setModel.getSourceType();
                    // A set of source type 1 or 2 marks requestFailed and hides the loading state
                    // at once.
                    if (type == 2 || type == 1) {
                        requestFailed = true;
                        ReportUtil.reportQuietly("请求", "主", "t");
                    }
                    if (requestFailed && view != null) {
                        view.hideLoading();
                    }
                    // Saved for the pager before the pager or the view is touched.
                    settings.saveSet(pager, setModel);
                    responseReceived = true;

                    WeatherModel weatherModel = setModel.getWeatherModel();
                    if (weatherModel != null) {
                        // Device pages take city and admin area from the model and become the
                        // selected pager; other pages keep their own city name, copied into the
                        // model, and change state only on a non-empty admin area.
                        if (pager.getType() == 0) {
                            pager.setCity(weatherModel.getCity());
                            pager.setState(weatherModel.getAdminArea());
                            weatherRepository.setSelectedPager(pager);
                        }else {
                            String state = weatherModel.getAdminArea();
                            weatherModel.setCityName(pager.getCity());
                            if (!TextUtils.isEmpty(state)){
                                pager.setState(state);
                                weatherRepository.updatePagerState(pager);
                            }
                        }
                    }

                    // Anything thrown here, such as from a null weather model, is printed, and
                    // event 21 below still posts.
                    try {
                        if (view != null) {
                            view.showWeatherSet(setModel);
                        }
                        // The page's shell colour, posted (528) when the page becomes visible; nothing set it.
                        pager.setBgColor(weatherModel.getWeatherEffect().getEffectBgColorID());

                        Location location = AppPreferences.getSavedLocation();
                        // The first match wins: a saved location whose page number equals
                        // settings.getVersion() posts 529 with the effect colour; otherwise a
                        // device page posts 17 with the model; otherwise a saved location whose
                        // provider equals the city posts 529.
                        if (location != null && pager.getPageNo() == settings.getVersion()) {// 本地定位
                            eventBus.post(new Message2(529, Integer.valueOf(weatherModel.getWeatherEffect().getEffectBgColorID())));
                        } else if (pager.getType() == 0) {
                            eventBus.post(new Message2(17, weatherModel));
                        } else if (location != null
                                && location.getProvider().equals(pager.getCity())) {
                            eventBus.post(new Message2(529, Integer.valueOf(weatherModel.getWeatherEffect().getEffectBgColorID())));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    eventBus.post(new Message2(21, pager));
                }, throwable -> {
                    // An error reports its message; showRequestError then toasts only if no set of
                    // type 1 or 2 arrived and posts 21 only if no set arrived.
                    throwable.printStackTrace();
                    ReportUtil.reportQuietly("天气数据请求", "异常", throwable.getMessage());
                    showRequestError();
                }, () -> {
                    // Completing with no handled set counts as failure; otherwise only the loading
                    // state is hidden.
                    if (!responseReceived) showRequestError();
                    else if (view != null) view.hideLoading();
                }));
        // The early return for relocation skips this line, so the loadWeatherSet prefix still
        // applies to the fetch that follows it.
        firstLoad = false;
    }

    private Observable<WeatherSetModel> loadWeatherByPager(final WeatherPager pager) {
        // Pairs the pager with its location model, looked up with no language; a null model yields
        // null, which the filter drops, so the source completes empty. Any error in this source
        // also becomes an empty completion, letting the combined source run.
        return Observable.just(pager).zipWith(weatherRepository.getLocationModel(pager.getLat(), pager.getLon(), (String) null),
                (weatherPager, locationModel) -> {
                    if(locationModel !=null && weatherPager != null) {
                        return new PagerLocation(locationModel, weatherPager);
                    }else {
                        return null;
                    }
                }).filter(pagerLocation -> pagerLocation != null)
                .flatMap(new Func1<PagerLocation, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(final PagerLocation locationPager) {
                        // Current, hourly and daily results are zipped with the location model
                        // into v3 proxies, and the weather model is marked source type 2 and
                        // network-sourced.
                        return Observable.zip(Observable.just(locationPager.locationModel),
                                weatherRepository.getCurrentCondition(locationPager.pager),
                                weatherRepository.getHourlyForecast(locationPager.pager),
                                weatherRepository.getDailyForecastFor(locationPager.pager),
                                (locationModel, conditionModel, hourlyList, dailyCast) -> {
                                    WeatherSetModel set = new WeatherSetModel();
                                    WeatherModelV3Proxy currentProxy = WeatherModelV3Proxy.getInstance(conditionModel, dailyCast, locationModel);
                                    currentProxy.setSourceType(2);
                                    currentProxy.setFromNetwork(true);
                                    set.setWeatherModel(currentProxy);
                                    set.setHoursModel(WeatherHoursModelV3Proxy.getInstance(hourlyList, locationModel));
                                    set.setDailyModel(WeatherDailyModelV3Proxy.getIntance(dailyCast, locationModel));
                                    return set;
                                });
                    }
                }).onErrorResumeNext(Observable.empty());
    }

    private void loadWeatherAt(float lat, float lon) {
        // Errors are dropped; the view check covers a view that is null when the result arrives.
        addSubscription(weatherRepository.getUvIndex(lat, lon, true)
                .compose(SchedulerTransformers.io())
                .subscribe(uvIndexModel -> {
                    if (view != null) {
                        ((WeatherDetailView) view).showUvIndex(uvIndexModel);
                    }
                }, throwable -> {
                }));
    }


    public void loadCityDetail(String key) {
        // Empty keys are ignored; air quality is loaded by key, shown only while a view is
        // present, and errors are dropped.
        if (TextUtils.isEmpty(key)) return;
        addSubscription(weatherRepository.getAqi(key, true)
                .compose(SchedulerTransformers.io())
                .subscribe(aqiModel -> {
                    if (view != null) {
                        view.showAqi(aqiModel);
                    }
                }, throwable -> {
                }));

    }

    /**
     * 切换详情页
     */
    public void setPagerIfChanged(WeatherPager pager) {
        // Does nothing when either pager is null or the current page has type 1; an equal pager
        // triggers no reload, while a different one replaces it, shows loading and refreshes.
        if (this.pager == null || pager == null) return;
        if (this.pager.getType() == 1) {
            return;
        } else if (!this.pager.equals(pager)) {
            this.pager = pager;
            view.showLoading();
            refreshWeather();
        }
    }

    private boolean hasPendingRequest(int json) {
        return false;
    }


    public void markLocationResolved() {
        this.useLocalLocation = true;
    }

    public void onPause() {
    }

    public void checkPaused() {
        if (paused) {
        }
    }

    public void reloadAll(boolean refresh, boolean preLoadNet) {
        // Both configs are reset before any load; type -1 shows the empty state and loads nothing.
        // Otherwise preLoadNet chooses the network-only path in fetchWeather, and localized names
        // load alongside it.
        currentRequestConfig.reset();
        forecastRequestConfig.reset();
        if (pager.getType() == -1) {
            view.showEmptyState();
        } else {
            if (refresh) {
                view.showLoading();
            }
            fetchWeather(preLoadNet);
            loadLocalizedNames();
            if (!useLocalLocation) {
                onRefreshFinished();
                onRefreshStarted();
                onDataLoaded();
            }
        }
    }


    public void requestFineWeather() {

    }

    private void onDataLoaded() {

    }

    public WeatherPager getPager() {
        return pager;
    }

    public void refreshView() {
        view.showLoading();
    }

    public void loadLocalizedNames() {
        // Queries the location model with the Japanese language code. For any non-null model, the
        // English name and English admin area are passed on, while the localized names are kept
        // and shown only when CommonUtils matches the country to Japan.
        addSubscription(weatherRepository.getLocationModel(pager.getLat(), pager.getLon(),
                Locale.JAPAN.getLanguage())
                .compose(SchedulerTransformers.io())
                .subscribe(locationModel -> {
                    if (locationModel != null) {
                        if (view != null) view.showNotice(locationModel.getEnglishName());
                        onAdminAreaChanged(locationModel.getAdminAreaEnglishName());
                        if (CommonUtils.isLocaleCountry(Locale.JAPAN, locationModel.getCountry().getId())) {
                            adminAreaName = locationModel.getAdministrativeArea().getLocalizedName();
                            localizedName = locationModel.getLocalizedName();
                            if (view != null)
                                view.showLocation(adminAreaName, localizedName);
                            onLocalizedAdminAreaLoaded(adminAreaName);
                        }

                    }
                }, throwable -> {
                }));
    }

    /**
     * Posts event 899 with the city (it was parsed as a date, which always failed, or threw on a
     * page not located yet and ended the page's refresh stream).
     */
    public void publishCityName() {
        eventBus.post(new Message2(899, pager.getCity()));
    }

    public void onLocationLoaded(LocationModel model) {
        // Nothing to do
    }

    private void onLocalizedAdminAreaLoaded(String adminArea) {
        // Nothing to do
    }

    private void showRequestError() {
        // A requestFailed set by a type 1 or 2 set suppresses the report, the session ends and the
        // toast. Example: an error after such a set gives no toast and, since a set arrived, no
        // event 21, but loading still hides.
        if (!requestFailed) {
            ReportUtil.reportQuietly("请求", "主", "f");
            ReportUtil.endSession("天气数据请求不到");
            ReportUtil.endSession("请求天气");
            if (view != null) {
                view.showToast(view.getViewContext().getString(R.string.warning_request_current_weather_error));
            }
        }
        if (!responseReceived) {
            eventBus.post(new Message2(21, pager));
        }
        if (view != null) {
            view.hideLoading();
        }
    }

    public void onAdminAreaChanged(String changedAdminArea) {
    }

    public void onPageSelected(int position) {
    }

    // 刷新完成
    public void onRefreshFinished() {
    }

    // 刷新开始
    public void onRefreshStarted() {
    }

    /**
     * Carries the location model and pager between the two zips of loadWeatherByPager.
     */
    private static class PagerLocation {
        LocationModel locationModel;
        WeatherPager pager;
        public PagerLocation(LocationModel locationModel, WeatherPager pager) {
            this.locationModel = locationModel;
            this.pager = pager;
            // Writes the location key into the pager passed in, so that pager object carries the
            // key afterward.
            this.pager.setLocationKey(locationModel.getKey());
        }
    }
}
