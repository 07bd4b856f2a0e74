/*
 * Loads weather for one location from WeatherDataRepository and publishes the results on the
 * EventBus as Message2 objects tagged with numeric ids. Each public refresh method resolves a
 * WeatherPager through loadLocation, stores it in the static cachedPager, fetches one combined
 * WeatherDataSet with a WeatherStatus config and splits it into models through the proxy classes.
 * It then concatenates a deferred fallback that queries the separate endpoints. A per-flow boolean
 * records whether the data set had source type 1 or 2, and the fallback emits nothing when it is
 * set. Every subscription is held in one CompositeSubscription until clearSubscriptions.
 */
package com.studio.tool.data.apione;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherDaiyModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherHoursModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherModelProxy;
import com.studio.tool.rx.SchedulerTransformers;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

import javax.inject.Inject;

public class WeatherLoader {
    WeatherDataRepository dataSource;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Threshold for refreshIfMoved, compared against WeatherUtils.haversineDistance; 5 * 1000 =
     * 5000 in whatever unit that method returns.
     */
    private static final double MIN_MOVE_DISTANCE = 5 * 1000;
    /**
     * Static, so every WeatherLoader instance reads and overwrites the same last resolved
     * location. It is replaced whenever a flow's loadLocation emits, and the deferred fallbacks
     * read it afterwards. It is never set back to null.
     */
    private static WeatherPager cachedPager;
    /**
     * Request settings passed to the repository. Each flow reads its own field, and all of them
     * are built once in initConfigs.
     */
    private WeatherStatus currentConfig;
    private WeatherStatus recentConfig;
    private WeatherStatus forecastConfig;
    private WeatherStatus dailyConfig;
    private WeatherStatus instantConfig;
    private WeatherStatus hourlyConfig;
    private WeatherStatus fallbackConfig;
    Context context;
    private EventBus eventBus;
    /**
     * Set when a combined data set in refreshWeather or refreshIfMoved had source type 1 or 2,
     * which makes loadWeatherSet emit nothing. refreshWeather resets it to false at its start.
     */
    private boolean fetchedFromServer = false;
    /**
     * Plays the same role for refreshDaily and loadDailyWeather, and is reset just before the
     * location-based part of refreshDaily.
     */
    private boolean dailyFetchedFromServer = false;
    /**
     * Plays the same role for refreshCurrentWeather and refreshDetailedWeather. It is checked by
     * both loadCurrentWeather and loadCurrentWeatherFallback, so these two flows share one flag.
     */
    private boolean hourlyFetchedFromServer = false;
    /**
     * SharedPrefs key holding the time, in milliseconds, of the last refresh that refreshThrottled
     * let through; being stored in preferences, it is shared across instances.
     */
    public static final String LAST_REQUEST_LOCKER = "last_request_locker";

    /**
     * Configs are built here so that every WeatherStatus field is set before any refresh method
     * can run.
     */
    @Inject
    public WeatherLoader(Context context, WeatherDataRepository dataSource, EventBus eventBus) {
        this.dataSource = dataSource;
        this.context = context;
        this.eventBus = eventBus;
        initConfigs();
    }

    /**
     * forecastConfig, dailyConfig, hourlyConfig and fallbackConfig get the same settings (duration
     * 20, index 3, hourly and real feeling on) but are separate objects. instantConfig alone sets
     * night, turns real feeling off and has the shortest duration, 2.
     */
    private void
    initConfigs() {
        this.currentConfig = new WeatherStatus.Builder()
                .setDuration(10L)
                .setIndex(1)
                .setHourly(false)
                .setRealFeeling(true)
                .build();
        this.recentConfig = new WeatherStatus.Builder()
                .setDuration(6L)
                .setIndex(1)
                .setHourly(false)
                .setRealFeeling(true).build();
        this.forecastConfig = new WeatherStatus.Builder()
                .setDuration(20L)
                .setIndex(3)
                .setHourly(true)
                .setRealFeeling(true).build();
        this.dailyConfig = new WeatherStatus.Builder()
                .setDuration(20L)
                .setIndex(3)
                .setHourly(true)
                .setRealFeeling(true).build();
        this.instantConfig = new WeatherStatus.Builder()
                .setDuration(2L)
                .setIndex(0)
                .setHourly(false)
                .setRealFeeling(false)
                .setNight(false)
                .build();
        this.hourlyConfig = new WeatherStatus.Builder()
                .setDuration(20L)
                .setIndex(3)
                .setHourly(true)
                .setRealFeeling(true).build();
        this.fallbackConfig = new WeatherStatus.Builder()
                .setDuration(20L)
                .setIndex(3)
                .setHourly(true)
                .setRealFeeling(true).build();
    }

    /**
     * The preference is read when this method is called, while the repository calls run only when
     * the result is subscribed. When mode 1 finds no stored pager, the preference is switched to
     * 0, so this call and later ones locate the device.
     */
    private Observable<WeatherPager> loadLocation() {
        // Mode 1 uses the stored pager instead of locating the device
        if (AppPreferences.getLocationMode() == 1) {
            WeatherPager selectedPager = dataSource.getCurrentPager();
            if (selectedPager != null)
                return Observable.just(selectedPager);
            else
                AppPreferences.setLocationMode(0);
        }
        // Errors from locating become an empty stream. An empty stream, from either cause, falls
        // back to observeLatestPager, so a failed fix still yields the last pager the repository
        // offers.
        return dataSource.locateDevice(context).map(WeatherPager::new).onErrorResumeNext(Observable.empty())
                .switchIfEmpty(dataSource.observeLatestPager());
    }

    /**
     * Builds the current-plus-hourly pair from cachedPager with currentConfig. It is invoked
     * inside Func0.call() in refreshWeather and refreshIfMoved. So the check below sees the pager and
     * flag as they are when call() runs, after the data-set step may have set fetchedFromServer.
     */
    private Observable<WeatherSetModel> loadWeatherSet() {
        // Returns empty when no pager is cached or a combined data set already came from source
        // type 1 or 2. Type 0 pagers are queried by coordinates, and other types by city and
        // country plus coordinates.
        if (cachedPager != null && !fetchedFromServer) {
            Func2<WeatherModel, WeatherHoursModel, WeatherSetModel> combiner = new Func2<WeatherModel, WeatherHoursModel, WeatherSetModel>() {
                @Override
                public WeatherSetModel call(WeatherModel weatherModel, WeatherHoursModel hoursModel) {
                    WeatherSetModel setModel = new WeatherSetModel();
                    setModel.setWeatherModel(weatherModel);
                    setModel.setHoursModel(hoursModel);
                    return setModel;
                }
            };
            final Observable<WeatherSetModel> dataSetObservable;
            if (cachedPager.getType() == 0) {
                // Each side swallows its own error. Since zip only emits pairs, a failure or an
                // empty result on either side means no set is emitted at all.
                dataSetObservable = Observable.zip(
                        dataSource.getWeather(cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty()),
                        dataSource.getHourlyWeather(cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty()),
                        combiner);
            } else {
                dataSetObservable = Observable.zip(
                        dataSource.getWeatherByCity(cachedPager.getCity(), cachedPager.getCountry(), cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty()),
                        dataSource.getHourlyForecastByCity(cachedPager.getCity(), cachedPager.getCountry(), cachedPager.getLat(), cachedPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty()),
                        combiner);
            }
            return Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                @Override
                public Observable<WeatherSetModel> call() {
                    return dataSetObservable.filter(new Func1<WeatherSetModel, Boolean>() {
                        @Override
                        public Boolean call(WeatherSetModel weatherSetModel) {
                            // Tested again per item, at emission time, so a flag set while the
                            // requests were in flight still drops the result.
                            return !fetchedFromServer;
                        }
                    });
                }
            });
        } else
            return Observable.empty();
    }


    /**
     * Fallback for refreshCurrentWeather that queries current weather alone with hourlyConfig. It
     * has no error handler, so a repository error reaches the subscriber's empty error callback
     * and the completion event is not posted.
     */
    private Observable<WeatherModel> loadCurrentWeather() {
        if (cachedPager != null && !hourlyFetchedFromServer) {
            Observable<WeatherModel> dataObservable;
            if (cachedPager.getType() == 0) {
                dataObservable = dataSource.getWeather(cachedPager.getLat(), cachedPager.getLon(), hourlyConfig);
            } else {
                dataObservable = dataSource.getWeatherByCity(cachedPager.getCity(), cachedPager.getCountry(), cachedPager.getLat(), cachedPager.getLon(), hourlyConfig);
            }
            return dataObservable;
        } else
            return Observable.empty();
    }

    /**
     * Builds the same request as loadCurrentWeather with the same config and flag;
     * refreshDetailedWeather uses it as its fallback.
     */
    private Observable<WeatherModel> loadCurrentWeatherFallback() {
        if (cachedPager != null && !hourlyFetchedFromServer) {
            Observable<WeatherModel> dataObservable;
            if (cachedPager.getType() == 0) {
                dataObservable = dataSource.getWeather(cachedPager.getLat(), cachedPager.getLon(), hourlyConfig);
            } else {
                dataObservable = dataSource.getWeatherByCity(cachedPager.getCity(), cachedPager.getCountry(), cachedPager.getLat(), cachedPager.getLon(), hourlyConfig);
            }
            return dataObservable;
        } else
            return Observable.empty();

    }

    /**
     * Pairs current weather with the daily forecast under forecastConfig. It takes the pager as a
     * parameter rather than reading cachedPager; refreshDaily passes cachedPager as it stands when
     * its Func0.call() runs. A null pager makes no repository call.
     */
    private Observable<WeatherSetModel> loadDailyWeather(WeatherPager pager) {
        // Returns empty once dailyFetchedFromServer is set. zipWith pairs the first current item
        // with the first daily item, both requested with forecastConfig. An error from either side
        // is not caught here, so it skips refreshDaily's completion event.
        if (pager != null && !dailyFetchedFromServer) {
            Observable<WeatherModel> weatherObservable;
            Observable<WeatherDailyModel> forecastObservable;
            if (pager.getType() == 0) {
                weatherObservable = dataSource.getWeather(pager.getLat(), pager.getLon(), forecastConfig);
                forecastObservable = dataSource.getDailyForecast(pager.getLat(), pager.getLon(), forecastConfig);
            } else {
                weatherObservable = dataSource.getWeatherByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), forecastConfig);
                forecastObservable = dataSource.getDailyByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), forecastConfig);
            }
            return weatherObservable.zipWith(forecastObservable, new Func2<WeatherModel, WeatherDailyModel, WeatherSetModel>() {
                @Override
                public WeatherSetModel call(WeatherModel weatherModel, WeatherDailyModel dailyModel) {
                    WeatherSetModel setModel = new WeatherSetModel();
                    setModel.setWeatherModel(weatherModel);
                    setModel.setDailyModel(dailyModel);
                    return setModel;
                }
            });
        } else
            return Observable.empty();

    }

    /*
    * Clear subscriptions at data stop
    */
    public void clearSubscriptions() {
        // In RxJava 1, once a CompositeSubscription is unsubscribed, any subscription added later
        // is unsubscribed at once. After this call, refresh methods on this instance are cancelled
        // as soon as their subscription is added.
        subscriptions.unsubscribe();
    }

    /**
     * Every refresh flow passes its subscription here so that clearSubscriptions can cancel it.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /*
   * Refresh weather only when user has moved
   */
    private void refreshIfMoved() {
        // Requires a non-null cachedPager, which holds when refreshWeather calls this from its
        // else branch. The old coordinates are copied now, before the chain below can replace
        // cachedPager.
        final float lat = cachedPager.getLat();
        final float lon = cachedPager.getLon();
        WeatherLoader loader = this;
        addSubscription(loadLocation()
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager location) {
                        return (location != null);
                    }
                })
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager location) {
                        // Both points are passed longitude first. Only a new location at least
                        // MIN_MOVE_DISTANCE away goes on; otherwise nothing is fetched here, and
                        // only the deferred loadWeatherSet can emit.
                        return WeatherUtils.haversineDistance(location.getLon(), location.getLat(), lon, lat) >= MIN_MOVE_DISTANCE;
                    }
                })
                .doOnNext(pager -> {
                    cachedPager = pager;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, recentConfig);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet weatherDataSet) {
                        // Setting the flag makes the deferred loadWeatherSet emit nothing. With
                        // any other source type, both this set and a fallback set may be posted.
                        if (weatherDataSet.getSourceType() == 2
                                || weatherDataSet.getSourceType() == 1) {
                            fetchedFromServer = true;
                        }
                        WeatherSetModel setModel = new WeatherSetModel();
                        setModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
                        setModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
                        return setModel;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherSetModel>>() {
                    // Any error in locating or fetching becomes completion, so the fallback below
                    // still runs.
                    @Override
                    public Observable<? extends WeatherSetModel> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .concatWith(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call() {
                        return loader.loadWeatherSet();
                    }
                }))
                .compose(SchedulerTransformers.<WeatherSetModel>io())
                .subscribe(weatherSetModel -> {
                    WeatherModel weatherModel = weatherSetModel.getWeatherModel();
                    // The city name from a type 1 pager replaces the model's name. The current
                    // model and the hourly model then go out as two separate events.
                    if (cachedPager != null && cachedPager.getType() == 1)
                        weatherModel.setCityName(cachedPager.getCity());
                    postWeatherEvent(weatherModel);
                    postHoursEvent(weatherSetModel.getHoursModel());
                }, throwable -> {

                }));
    }

    /**
     * Posts combined sets holding current, daily and hourly models. In location mode 0 with a
     * saved pager, a separate quick request with instantConfig posts its own set. The
     * location-based flow uses dailyConfig and falls back to loadDailyWeather. Completion of that
     * second flow posts event 44, while an error reaching its subscriber is ignored and skips that
     * event.
     */
    public void refreshDaily() {

        if (AppPreferences.getLocationMode() == 0) {
            WeatherPager weatherPager = dataSource.loadSavedPager();
            // The saved pager is captured by the map below, so the city name comes from it rather
            // than from cachedPager.
            if (weatherPager != null)
                addSubscription(fetchDataSet(weatherPager, instantConfig)
                        .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                            @Override
                            public WeatherSetModel call(WeatherDataSet dataSet) {
                                WeatherSetModel setModel = new WeatherSetModel();
                                WeatherModel model = WeatherModelProxy.getInstance(dataSet);
                                if (weatherPager.getType() == 1)
                                    model.setCityName(weatherPager.getCity());
                                setModel.setWeatherModel(model);
                                setModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));
                                setModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                                return setModel;
                            }
                        })
                        .compose(SchedulerTransformers.<WeatherSetModel>io())
                        .filter(new Func1<WeatherSetModel, Boolean>() {
                            @Override
                            public Boolean call(WeatherSetModel weatherSetModel) {
                                return weatherSetModel != null;
                            }
                        })
                        .subscribe(weatherSetModel -> {
                            postSetEvent(weatherSetModel);
                        }, throwable -> {

                        }));
        }
        // Reset before the location flow so an earlier result does not suppress this run's
        // fallback. It is reset after the quick request is started, but that request never reads
        // or sets this flag.
        dailyFetchedFromServer = false;
        addSubscription(loadLocation()
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override
                    public Boolean call(WeatherPager location) {
                        return (location != null);
                    }
                })
                .doOnNext(pager -> {
                    cachedPager = pager;
                })
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager, dailyConfig);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override
                    public WeatherSetModel call(WeatherDataSet dataSet) {
                        if (dataSet.getSourceType() == 2
                                || dataSet.getSourceType() == 1) {
                            dailyFetchedFromServer = true;
                        }

                        WeatherSetModel setModel = new WeatherSetModel();
                        WeatherModel model = WeatherModelProxy.getInstance(dataSet);
                        if (cachedPager != null && cachedPager.getType() == 1)
                            model.setCityName(cachedPager.getCity());
                        setModel.setWeatherModel(model);
                        setModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));
                        setModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
                        return setModel;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherSetModel>>() {
                    @Override
                    public Observable<? extends WeatherSetModel> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .concatWith(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call() {
                        // cachedPager is read when the first part completes, so it is the pager
                        // just resolved, or the earlier static value if location produced nothing.
                        return loadDailyWeather(cachedPager);
                    }
                }))
                .compose(SchedulerTransformers.<WeatherSetModel>io())
                .filter(new Func1<WeatherSetModel, Boolean>() {
                    @Override
                    public Boolean call(WeatherSetModel weatherSetModel) {
                        return weatherSetModel != null;
                    }
                })
                .subscribe(setModel -> {
                    postSetEvent(setModel);
                }, throwable -> {

                }, () -> {
                    postEvent(44);
                }));
    }

    /**
     * Posts each current-weather model as event 27 and then event 28 on completion. The data set
     * is fetched with fallbackConfig, and loadCurrentWeather, using hourlyConfig, is the fallback.
     */
    public void refreshCurrentWeather() {
        hourlyFetchedFromServer = false;
        final WeatherLoader loader = this;
        addSubscription(
                loadLocation()
                        .filter(new Func1<WeatherPager, Boolean>() {
                            @Override
                            public Boolean call(WeatherPager location) {
                                return (location != null);
                            }
                        })
                        .doOnNext(pager -> {
                            cachedPager = pager;
                        })
                        .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                            @Override
                            public Observable<WeatherDataSet> call(WeatherPager pager) {
                                return fetchDataSet(pager, fallbackConfig);
                            }
                        })
                        .map(new Func1<WeatherDataSet, WeatherModel>() {
                            @Override
                            public WeatherModel call(WeatherDataSet dataSet) {
                                if (dataSet.getSourceType() == 2
                                        || dataSet.getSourceType() == 1) {
                                    hourlyFetchedFromServer = true;
                                }
                                WeatherModel model = WeatherModelProxy.getInstance(dataSet);
                                if (cachedPager != null && cachedPager.getType() == 1)
                                    model.setCityName(cachedPager.getCity());
                                return model;
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherModel>>() {
                            @Override
                            public Observable<? extends WeatherModel> call(Throwable throwable) {
                                return Observable.empty();
                            }
                        })
                        .concatWith(Observable.defer(new Func0<Observable<WeatherModel>>() {
                            @Override
                            public Observable<WeatherModel> call() {
                                return loader.loadCurrentWeather();
                            }
                        }))
                        .compose(SchedulerTransformers.<WeatherModel>io())
                        .filter(new Func1<WeatherModel, Boolean>() {
                            @Override
                            public Boolean call(WeatherModel weatherModel) {
                                return weatherModel != null;
                            }
                        })
                        .subscribe(model -> {
                            postCurrentEvent(model);
                        }, throwable -> {

                        }, () -> {
                            postEvent(28);
                        })

        );
    }

    /**
     * Refreshes only when at least allowedInterval milliseconds have passed since the stored time;
     * with no stored value, the default 0 lets the first call through. Example: allowedInterval
     * 600000 and a stored time 300000 ms ago gives 300000 < 600000, so nothing happens. The time
     * is stored before refreshWeather runs, so a refresh that fails still counts for the interval.
     */
    public void refreshThrottled(long allowedInterval) {
        long lastRequestTime = SharedPrefs.getLong2(WApplication.getInstance(), LAST_REQUEST_LOCKER, 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime >= allowedInterval) {
            SharedPrefs.putLong(WApplication.getInstance(), LAST_REQUEST_LOCKER,
                    currentTime);
            refreshWeather();
        }
    }

    /**
     * With no cached pager, or in mode 1, it resolves a location first. Otherwise it fetches at
     * once for cachedPager and, in mode 0, also starts refreshIfMoved, so a second fetch follows
     * only after a move. Every path posts event 32 with the current model and event 33 with the
     * hourly model for each set, fallback sets included.
     */
    public void refreshWeather() {
        fetchedFromServer = false;
        final WeatherLoader loader = this;
        if (cachedPager == null || AppPreferences.getLocationMode() == 1) {
            addSubscription(loadLocation()
                    .filter(new Func1<WeatherPager, Boolean>() {
                        @Override
                        public Boolean call(WeatherPager location) {
                            return (location != null);
                        }
                    })
                    .doOnNext(pager -> {
                        cachedPager = pager;
                    })
                    .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                        @Override
                        public Observable<WeatherDataSet> call(WeatherPager pager) {
                            return fetchDataSet(pager, recentConfig);
                        }
                    })
                    .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                        @Override
                        public WeatherSetModel call(WeatherDataSet weatherDataSet) {
                            if (weatherDataSet.getSourceType() == 2
                                    || weatherDataSet.getSourceType() == 1) {
                                fetchedFromServer = true;
                            }
                            WeatherSetModel setModel = new WeatherSetModel();
                            setModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
                            setModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
                            return setModel;
                        }
                    })
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherSetModel>>() {
                        @Override
                        public Observable<? extends WeatherSetModel> call(Throwable throwable) {
                            return Observable.empty();
                        }
                    })
                    .concatWith(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                        @Override
                        public Observable<WeatherSetModel> call() {
                            return loader.loadWeatherSet();
                        }
                    }))
                    .compose(SchedulerTransformers.<WeatherSetModel>io())
                    .subscribe(weatherSetModel -> {
                        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
                        if (cachedPager != null && cachedPager.getType() == 1)
                            weatherModel.setCityName(cachedPager.getCity());
                        postWeatherEvent(weatherModel);
                        postHoursEvent(weatherSetModel.getHoursModel());
                    }, throwable -> {

                    }));
        } else {
            // Both this subscription and refreshIfMoved write fetchedFromServer and may each run
            // loadWeatherSet, so their events can arrive in either order.
            addSubscription(
                    fetchDataSet(cachedPager, recentConfig)
                            .filter(new Func1<WeatherDataSet, Boolean>() {
                                @Override
                                public Boolean call(WeatherDataSet weatherDataSet) {
                                    return weatherDataSet != null;
                                }
                            })
                            .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                                @Override
                                public WeatherSetModel call(WeatherDataSet weatherDataSet) {
                                    if (weatherDataSet.getSourceType() == 2
                                            || weatherDataSet.getSourceType() == 1) {
                                        fetchedFromServer = true;
                                    }
                                    WeatherSetModel setModel = new WeatherSetModel();
                                    setModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
                                    setModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
                                    return setModel;
                                }
                            })
                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherSetModel>>() {
                                @Override
                                public Observable<? extends WeatherSetModel> call(Throwable throwable) {
                                    return Observable.empty();
                                }
                            })
                            .concatWith(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                                @Override
                                public Observable<WeatherSetModel> call() {
                                    return loader.loadWeatherSet();
                                }
                            }))
                            .compose(SchedulerTransformers.<WeatherSetModel>io())
                            .subscribe(weatherSetModel -> {
                                WeatherModel weatherModel = weatherSetModel.getWeatherModel();
                                if (cachedPager != null && cachedPager.getType() == 1)
                                    weatherModel.setCityName(cachedPager.getCity());
                                postWeatherEvent(weatherModel);
                                postHoursEvent(weatherSetModel.getHoursModel());
                            }, throwable -> {

                            }));
            if (AppPreferences.getLocationMode() == 0)
                refreshIfMoved();
        }
    }

    /**
     * Same flow as refreshCurrentWeather but with loadCurrentWeatherFallback as the fallback. It
     * posts each model as event 275 and then event 273 on completion, and it resets and shares
     * hourlyFetchedFromServer with that method.
     */
    public void refreshDetailedWeather() {
        hourlyFetchedFromServer = false;
        addSubscription(
                loadLocation()
                        .filter(new Func1<WeatherPager, Boolean>() {
                            @Override
                            public Boolean call(WeatherPager location) {
                                return (location != null);
                            }
                        })
                        .doOnNext(pager -> {
                            cachedPager = pager;
                        })
                        .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                            @Override
                            public Observable<WeatherDataSet> call(WeatherPager pager) {
                                return fetchDataSet(pager, fallbackConfig);
                            }
                        })
                        .map(new Func1<WeatherDataSet, WeatherModel>() {
                            @Override
                            public WeatherModel call(WeatherDataSet dataSet) {
                                if (dataSet.getSourceType() == 2
                                        || dataSet.getSourceType() == 1) {
                                    hourlyFetchedFromServer = true;
                                }
                                WeatherModel model = WeatherModelProxy.getInstance(dataSet);
                                if (cachedPager != null && cachedPager.getType() == 1)
                                    model.setCityName(cachedPager.getCity());
                                return model;
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherModel>>() {
                            @Override
                            public Observable<? extends WeatherModel> call(Throwable throwable) {
                                return Observable.empty();
                            }
                        })
                        .concatWith(Observable.defer(new Func0<Observable<WeatherModel>>() {
                            @Override
                            public Observable<WeatherModel> call() {
                                return loadCurrentWeatherFallback();
                            }
                        }))
                        .compose(SchedulerTransformers.<WeatherModel>io())
                        .filter(new Func1<WeatherModel, Boolean>() {
                            @Override
                            public Boolean call(WeatherModel weatherModel) {
                                return weatherModel != null;
                            }
                        })
                        .subscribe(model -> {
                            postDetailEvent(model);
                        }, throwable -> {

                        }, () -> {
                            postEvent(273);
                        })
        );
    }

    /**
     * Returns an empty stream for a null pager. Type 0 asks for the combined data set by
     * coordinates. Other types ask by city name with the coordinates, without the country that the
     * per-endpoint city calls take.
     */
    private Observable<WeatherDataSet> fetchDataSet(WeatherPager pager, WeatherStatus config) {
        Observable<WeatherDataSet> dataSetObservable;
        if (pager == null)
            return Observable.empty();
        if (pager.getType() == 0)
            dataSetObservable = dataSource.getWeatherDataSet(pager.getLat(), pager.getLon(), config);
        else
            dataSetObservable = dataSource.getWeatherDataSetByName(pager.getCity(), pager.getLat(), pager.getLon(), config);
        return dataSetObservable;
    }


    /*
    * POST EVENTS
    */
    private void postDetailEvent(WeatherModel model) {
        // Each post helper wraps its payload in a Message2 under a fixed numeric id, while
        // postEvent sends only an id with no payload.
        eventBus.post(new Message2(275, model));
    }

    private void postCurrentEvent(WeatherModel model) {
        eventBus.post(new Message2(27, model));
    }

    private void postWeatherEvent(WeatherModel model) {
        eventBus.post(new Message2(32, model));
    }

    private void postHoursEvent(WeatherHoursModel hoursModel) {
        eventBus.post(new Message2(33, hoursModel));
    }

    private void postEvent(int eventId) {
        eventBus.post(new Message2(eventId));
    }

    private void postSetEvent(WeatherSetModel setModel) {
        eventBus.post(new Message2(35, setModel));
    }

    private void postDailyModelEvent(WeatherDailyModel dailyModel) {
        eventBus.post(new Message2(34, dailyModel));
    }


    public void onPause() {

    }

    public void onResume() {

    }
}
