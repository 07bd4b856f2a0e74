/*
 * Builds the list of weather pages shown by a WeatherPagerView and drives the location permission
 * flow behind it. On attach, a missing permission shows the error state and schedules message 1 to
 * ask after 8 s; otherwise the permission is requested at once. That request also schedules
 * message 0 to load weather after 5 s if nothing has loaded it first. loadWeather uses the saved
 * pager or locates the device; refreshPagers then appends the saved location, stored pagers or a
 * fallback and pushes the list to the view. The pagers list and the flags are shared state that
 * every path reads and changes.
 */
package com.studio.tool.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.studio.tool.WApplication;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WidgetStatistic;
import com.studio.tool.rx.SchedulerTransformers;
import com.studio.tool.view.WeatherPagerView;
import com.studio.tool.weather.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class WeatherPresenter2 extends BasePresenter<WeatherPagerView> {
    /**
     * Pager types: addPager inserts only type 0, and refreshPagers tags the saved-location pager
     * with TYPE_SAVED.
     */
    public static final int TYPE_CURRENT = 0;
    public static final int TYPE_SAVED = 1;
    public static final String WALLPAPER_CATES_LOAD_ERROR = "ERROR_TYPE_WALLPAPER_CATES_LOAD";

    private WeatherDataRepository weatherRepository;
    private EventBus eventBus;
    /**
     * The flags guard against repeats. weatherRequested makes loadWeather run once, whether the
     * permission callback or the 5 s timeout comes first, though a later grant loads again.
     * permissionRequested stops message 1 from asking a second time.
     */
    private boolean hasLocationPager = false;
    private boolean weatherRequested = false;
    private boolean permissionRequested = false;
    private boolean cityLocated = false;
    private boolean pagerLoaded = false;
    /**
     * Incremented by onStatistic for each display action and never reset.
     */
    private int displayCount = 0;
    /**
     * The same list object is handed to view.showPagers; loadWeather clears it, and refreshPagers
     * and the location map step append to it.
     */
    private List<WeatherPager> pagers;
    private String deviceId;

    @Inject
    public WeatherPresenter2(WeatherDataRepository weatherRepository, EventBus eventBus) {
        this.weatherRepository = weatherRepository;
        pagers = new ArrayList<>();
        this.eventBus = eventBus;
        deviceId = String.valueOf(CommonUtils.getDeviceId(WApplication.getInstance()));
    }

    private void hideLocationUi() {
        AppPreferences.shouldCheckAppUpdate();
    }

    /**
     * Appends without clearing, so it relies on loadWeather having cleared pagers first. The order
     * is: the saved location as a TYPE_SAVED pager, then the stored list. When the stored list is
     * empty and no location pager exists yet, the saved pager or the placeholder is added instead.
     */
    private void refreshPagers() {
        Location location = AppPreferences.getSavedLocation();
        if (location != null) {
            WeatherPager locationPager = new WeatherPager(location);
            // The Location's provider string is used as the city name.
            locationPager.setCity(location.getProvider());
            locationPager.setType(TYPE_SAVED);
            pagers.add(locationPager);
        }
        List<WeatherPager> savedPagers = weatherRepository.getPagerList();
        if (!savedPagers.isEmpty()) {
            hasLocationPager = true;
            if (location != null) {
                // drop the saved pager that lies at the current location
                for (WeatherPager p : savedPagers) {
                    // Coordinates match only as exactly equal doubles; the break right after
                    // remove ends the for-each before it could fail with
                    // ConcurrentModificationException.
                    if (p.getLat() == location.getLatitude() && p.getLon() == location.getLongitude()) {
                        savedPagers.remove(p);
                        break;
                    }
                }
            }
            pagers.addAll(savedPagers);
        } else if (!hasLocationPager) {
            WeatherPager savedPager = weatherRepository.loadSavedPager();
            if (savedPager != null) {
                hasLocationPager = true;
                if (location != null && savedPager.getLat() == location.getLatitude()
                        && savedPager.getLon() == location.getLongitude()) {
                    // This return, like the one below, skips showPagers, the no-location toast and
                    // hideLocationUi.
                    return;
                } else {
                    pagers.add(savedPager);
                }
            } else {
                WeatherPager vaildPager = WeatherPager.getInvaildWeatherPager();
                if (vaildPager != null) {
                    hasLocationPager = true;
                    if (location != null && vaildPager.getLat() == location.getLatitude()
                            && vaildPager.getLon() == location.getLongitude()) {
                        return;
                    } else {
                        pagers.add(WeatherPager.getInvaildWeatherPager());
                    }
                }
            }
        }
        if (view != null) {
            view.showPagers(pagers);
            if (!hasLocationPager) {
                view.showToast(view.getViewContext().getString(R.string.warning_request_current_unable_locate));
            }
        }
        // hideLocationUi only calls AppPreferences.shouldCheckAppUpdate.
        hideLocationUi();
    }

    private void loadWeather() {
        // Set first, so a pending message 0 finds the work done; hasLocationPager and pagers are
        // reset so refreshPagers rebuilds from scratch.
        weatherRequested = true;
        if (view != null) {
            view.showLoading();
        }
        hasLocationPager = false;
        pagers.clear();
        WeatherPager savedPager = weatherRepository.loadSavedPager();
        if (savedPager != null) {
            hasLocationPager = true;
            pagers.add(savedPager);
            refreshPagers();
        } else {
            // Errors become an empty stream, so completion always runs. Example: locating fails,
            // nothing is mapped and hasLocationPager stays false; showError is called, and
            // refreshPagers falls back to the stored pagers or the placeholder.
            addSubscription(
                    weatherRepository.locateDevice(getContext())
                            .compose(SchedulerTransformers.io())
                            .map((Location l) -> {
                                hasLocationPager = true;
                                WeatherPager pager = new WeatherPager(l);
                                pagers.add(pager);
                                return pagers;
                            })
                            .onErrorResumeNext(Observable.empty())
                            .subscribe(pagers -> {

                                    },
                                    err -> {
                                    },
                                    () -> {
                                        if (!hasLocationPager) {
                                            if (view != null) {
                                                view.showError();
                                            }
                                        }
                                        refreshPagers();
                                    }));
        }
    }

    public void requestLocationPermission() {
        // Cancels a pending message 1 so the 8 s timer cannot ask again. If view is null or its
        // context is not an Activity, the failure is swallowed by the catch, and the 5 s message 0
        // is still posted.
        permissionRequested = true;
        timeoutHandler.removeMessages(1);
        try {
            addSubscription((new RxPermissions((Activity) view.getViewContext()))
                    .request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(granted -> {
                                if (!granted) {
                                    // After a refusal, a confirm dialog whose action calls this
                                    // method again is offered only when the rationale should be
                                    // shown and a view is attached.
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                            (Activity) getContext(),
                                            Manifest.permission.ACCESS_FINE_LOCATION) &&
                                            view != null) {
                                        view.showConfirm(getContext().getString(R.string.loading_location_for_weather),
                                                getContext().getString(R.string.setting),
                                                () -> {
                                                    requestLocationPermission();
                                                });
                                    }
                                }
                                // Weather loads whether or not the permission was granted, and a
                                // grant that follows a refusal loads it again.
                                if (granted || !weatherRequested) {
                                    loadWeather();
                                }
                            },
                            throwable -> {

                            }));
        } catch (Exception e) {
        }
        timeoutHandler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(5));
    }

    /**
     * Removes the pager from the repository only; pagers and the view are left as they are.
     */
    public void deletePager(WeatherPager item) {
        weatherRepository.removePager(item);
    }

    @Override
    protected void onViewAttached() {
        // The 8 s message 1 is scheduled only when a view is present; when permission is already
        // granted, the request runs now.
        if (ContextCompat
                .checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (view != null) {
                view.showError();
                timeoutHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(8));
            }
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Both setters edit only the first pager and do not refresh the view; with no pagers they do
     * nothing.
     */
    public void setCity2(String city) {
        if (!pagers.isEmpty()) {
            pagers.get(0).setCity(city);
        }
    }

    public void setStateAndCity(String state, String city) {
        if (!pagers.isEmpty()) {
            pagers.get(0).setState(state);
            pagers.get(0).setCity(city);
        }
    }

    /**
     * Only null or type-0 pagers pass. When the first pager is TYPE_SAVED or the type -1 placeholder,
     * the pager is put first (in the placeholder's place) and event 24 is posted. Otherwise the list
     * is left unchanged and event 25 is posted.
     */
    public void addPager(WeatherPager pagerBean) {
        if ((pagerBean != null) && (pagerBean.getType() != 0)) {
            return;
        }
        // With no pagers yet, the call is dropped. Example: [placeholder] becomes [] and then
        // [pager], with event 24; [saved, a] becomes [pager, saved, a]; a first pager of type 0
        // leaves the list unchanged and posts event 25.
        if (pagers.isEmpty()) {
            return;
        }
        if (pagers.get(0).getType() == -1) {
            pagers.remove(0);
        }
        if (pagers.isEmpty() || pagers.get(0).getType() == TYPE_SAVED) {
            // Mended: it was appended last, while 24 opens page 0 (the location page).
            pagers.add(0, pagerBean);
            view.showPagers(pagers);
            eventBus.post(new Message2(24, pagerBean));
        } else {
            eventBus.post(new Message2(25, pagerBean));
            view.showPagers(pagers);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops pending messages 0 and 1 so loadWeather does not run after detach.
        timeoutHandler.removeMessages(0);
        timeoutHandler.removeMessages(1);
    }

    public void onStatistic(WidgetStatistic data) {
        // Null data is ignored, and the counter only grows.
        if (data == null) {
            return;
        }
        if ("display".equals(data.action)) {
            displayCount++;
            if (displayCount > 3) {
            }
        }
    }

    // message 0 loads the weather, message 1 asks for the location permission
    Handler timeoutHandler = new Handler((msg) -> {
        // Each case rechecks its flag, so a message that arrives after another path has done the
        // work does nothing. Other codes are ignored, and returning true marks every message as
        // handled.
        switch (msg.what) {
            case 0:
                if (!weatherRequested) {
                    loadWeather();
                }
                break;
            case 1:
                if (!permissionRequested) {
                    requestLocationPermission();
                }
                break;
        }
        return true;
    });

}
