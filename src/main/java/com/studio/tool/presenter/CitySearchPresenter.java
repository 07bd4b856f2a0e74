/*
 * Presents city search and device location for a WeatherSearchView, reading and changing the page
 * list and selected page kept by WeatherDataRepository. startLocating asks for fine-location
 * permission and, once it is granted, locates the device, fetches a short forecast there and shows
 * the resulting pager. The state field tracks that flow and blocks a second locate while one is
 * running. searchCity and loadCityById run their own repository lookups, while onViewAttached
 * shows the stored selected pager and page list without making any request.
 */
package com.studio.tool.presenter;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.WeatherStatus;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.rx.SchedulerTransformers;
import com.studio.tool.view.WeatherSearchView;
import com.studio.tool.weather.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class CitySearchPresenter extends BasePresenter<WeatherSearchView> {
    /**
     * Values of state: UNKNOWN until a locate starts or an attached view finds a selected pager,
     * LOADING while requestCurrentLocation runs, LOCATED after a non-null pager arrives, and
     * FAILED after any error in that chain.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_LOADING = 0;
    public static final int STATE_LOCATED = 1;
    public static final int STATE_FAILED = 2;
    private WeatherDataRepository weatherRepository;
    private EventBus eventBus;
    private int state = STATE_UNKNOWN;

    @Inject
    public CitySearchPresenter(WeatherDataRepository weatherRepository, EventBus eventBus) {
        this.weatherRepository = weatherRepository;
        this.eventBus = eventBus;
    }

    private void requestCurrentLocation() {
        // Stops repeated calls during a running locate from stacking subscriptions; a locate that
        // ended in FAILED or LOCATED may start again.
        if (state == STATE_LOADING) return;
        state = STATE_LOADING;
        view.hideProgress();
        // Chain: device location, then a data set for those coordinates with non-hourly, duration
        // 4 settings, mapped to a new pager built from the location that copies the data set's
        // city and state; the result is then held back 300 ms before it reaches the scheduler
        // transformer and the subscriber.
        addSubscription(weatherRepository.locateDevice(getContext())
                .flatMap(new Func1<Location, Observable<WeatherPager>>() {
                    @Override public Observable<WeatherPager> call(final Location location) {
                        return weatherRepository.getWeatherDataSet(
                                (float) location.getLatitude(),
                                (float) location.getLongitude(),
                                new WeatherStatus.Builder()
                                        .setHourly(false)
                                        .setDuration(4L)
                                        .build()
                                ).map(dataSet -> {
                            WeatherPager pager = new WeatherPager(location);
                            pager.setCity(dataSet.getCity());
                            pager.setState(dataSet.getState());
                            return pager;
                        });
                    }
                })
                .delay(300, TimeUnit.MILLISECONDS)
                .compose(SchedulerTransformers.<WeatherPager>io())
                .subscribe(pager -> {
                    if (pager != null) {
                        state = STATE_LOCATED;
                    }
                    view.showPagerDetail(pager);
                }, throwable -> {
                    // Any failure, whether in locating or in the weather fetch, sets FAILED and
                    // shows the same no-permission string.
                    state = STATE_FAILED;
                    view.showMessage(getContext().getString(R.string.wearing_have_no_locate_permission));
                }));
    }

    private void requestLocationPermission() {
        // The view's context is cast to Activity, so this must run with a view attached to an
        // Activity; errors from the permission request are dropped.
        addSubscription(new RxPermissions((Activity) view.getViewContext()).request("android.permission.ACCESS_FINE_LOCATION")
                .subscribe(granted -> {
                    if (granted) {
                        // Locating starts before setRefreshing, and only on a grant; the
                        // refreshing flag then mirrors the grant result.
                        requestCurrentLocation();
                    }
                    if (view != null) {
                        view.setRefreshing(granted);
                    }
                }, throwable -> {
                }));
    }

    /**
     * Empty keywords are ignored. A null result, an empty list and any error all show the
     * no-result text.
     */
    public void searchCity(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        // subscribeOn io and observeOn main thread keep the repository query off the main thread
        // and the view calls on it.
        addSubscription(weatherRepository.searchCity(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result == null || result.getList().isEmpty()) {// no data
                        view.showSearchEmpty("");
                    } else {
                        view.showSearchResult(result);
                    }
                }, throwable -> {
                    view.showSearchEmpty("");
                }));
    }

    @Override protected void onViewAttached() {
        // The selected pager may be null; it is still passed to showPagerDetail, and state changes
        // only when one exists.
        WeatherPager pager = weatherRepository.getSelectedPager();
        if (pager != null) {
            state = STATE_LOCATED;
        }
        //showLocatedCity
        view.showPagerDetail(pager);
        // showCityList
        view.showPagerList(weatherRepository.getPagerList());
    }

    public boolean isSearchEnabled() {
        return weatherRepository.hasSelectedPager();
    }

    public int getState() {
        return state;
    }

    /**
     * Public entry for locating; the permission step always runs first.
     */
    public void startLocating() {
        requestLocationPermission();
    }

    public void removePager(WeatherPager pager) {
        weatherRepository.removePager(pager);
    }

    public void addPagerIfMissing(WeatherPager pager) {
        if (pager != null) {
            List<WeatherPager> pagerList = weatherRepository.getPagerList();
            if (pagerList == null) {
                return;
            }
            // indexOf relies on WeatherPager.equals, so a pager equal to a listed one is not added
            // twice; a null pager or a null list changes nothing.
            if (pagerList.indexOf(pager) < 0) {
                weatherRepository.addPager(pager);
            }
        }
    }

    public void loadCityById(String name) {
        if(view !=null){
            view.hideProgress();
        }
        // The lookup by name yields a location model whose localized name, country id and
        // coordinates build a new pager for showPagerDaily; any failure shows the load-fail
        // string.
        addSubscription(weatherRepository.getLocationModelByName(name)
                .compose(SchedulerTransformers.io())
                .subscribe(locationModel -> {
                    view.showPagerDaily(new WeatherPager(locationModel.getLocalizedName(), locationModel.getCountryId(), locationModel.getLatitude(),
                            locationModel.getLongitude()));
                }, throwable -> {
                  view.showMessage(getContext().getString(R.string.webview_load_fail));
                }));
    }

    /**
     * SOURCE retention means this empty annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE) public @interface SearchMode {
    }
}
