/*
 * A page fragment that shows the weather for one WeatherPager. newInstance stores the pager in the
 * arguments, and onCreate injects dependencies, reads the pager back and hands it to the injected
 * WeatherPresenter. onViewCreated attaches the fragment as the presenter's view and sets up swipe
 * refresh, the list and its WeatherPagerAdapter, plus event-bus handling that lasts until the view
 * is destroyed. The presenter pushes results back through the WeatherDetailView show methods, most
 * of which forward to the adapter. onResume and onPause start and stop the presenter. Becoming
 * visible publishes the page's colour and pager on the bus and saves its location.
 */
package com.studio.tool.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.dagger.modules.FragmentModule;
import com.studio.tool.data.apione.model.AirPortInfo;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.ConstellationModel;
import com.studio.tool.data.apione.model.HoroscopeModel;
import com.studio.tool.data.apione.model.SakuraPark;
import com.studio.tool.data.apione.model.SkiPark;
import com.studio.tool.data.apione.model.TsunamiAlert;
import com.studio.tool.data.apione.model.TyphooneAlert;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherEffectModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherReportModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apione.model.WidgetsList;
import com.studio.tool.data.apithree.AlertModel;
import com.studio.tool.component.DaggerFragmentComponent;
import com.studio.tool.gorun.StackTraceLogUtils;
import com.studio.tool.presenter.WeatherPresenter;
import com.studio.tool.view.WeatherDetailView;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.adapter.WeatherListAdapterManagerForMain;
import com.studio.tool.view.adapter.WeatherPagerAdapter;
import com.studio.tool.weather.R;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;
import com.trello.rxlifecycle.FragmentEvent;
import me.drakeet.support.toast.ToastCompat;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class WFWeatherFragment extends BaseFragment implements WeatherDetailView {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ly_error)
    View lyError;
    @BindView(R.id.container)
    View container;
    @Inject
    WeatherPresenter presenter;
    @Inject
    EventBus eventBus;

    @BindView(R.id.bg_iv_view)
    ImageView bgIv;
    /**
     * Created in onViewCreated and null before that. Several show methods guard against null here,
     * but showWeatherSet, showWidgets, showUvIndex, showConstellations and showHoroscope need it
     * to exist already.
     */
    WeatherPagerAdapter adapter;
    @BindView(R.id.scroll_view_nsv)
    NestedScrollView scrollView;
    /**
     * Read from the arguments in onCreate; onViewCreated later uses it for the adapter's page
     * number.
     */
    private WeatherPager pager;
    /**
     * Kept so that onResume can reapply the background after the fragment returns to the
     * foreground.
     */
    private WeatherEffectModel effectModel;
    private String locationKey;
    private Handler handler = new Handler();
    private Runnable refreshRunnable = () -> refreshWeather();
    @BindView(R.id.bottom_banner_ad_container)
    FrameLayout bannerAdContainer;

    


    public WFWeatherFragment() {
    }

    /**
     * Arguments survive recreation of the fragment by the system. The key must match the one read
     * in onCreate.
     */
    public static WFWeatherFragment newInstance(WeatherPager data) {

        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_DATA", data);

        WFWeatherFragment fragment = new WFWeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Any exception is swallowed, for example a null effectModel before weather arrives or a null
     * bgIv after the view is gone. This lets onResume call it at any time.
     */
    private void applyEffectBackground() {
        try {
            bgIv.setImageResource(effectModel.getEffectBgID());
        } catch (Exception e) {
            
        }
    }

    /**
     * Builds a component from the app component plus a FragmentModule bound to this fragment, then
     * fills the presenter and eventBus fields. It must run before anything touches presenter.
     */
    private void injectDependencies() {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build()
                .injectWeatherFragment(this);
    }


    /**
     * Alerts that arrive before the adapter exists are dropped.
     */
    @Override
    public void showAlerts(List<AlertModel> alerts) {
        if (adapter != null) adapter.notifyAlert(alerts);
    }

    private void refreshWeather() {

    }

    @Override
    public void stopRefreshing() {
        setRefreshingState(false);
    }

    @Override
    public void showLoading() {
        // Hides the error layout first, so a retry does not show the spinner over an old error.
        lyError.setVisibility(View.GONE);
        setRefreshingState(true);
    }

    @Override
    public void hideLoading() {
        // Refreshes the adapter's guide entries, then lets the spinner stop after the one-second
        // delay in setRefreshingState.
        if (adapter != null) adapter.setGuideModelList();
        stopRefreshing();
    }

    @Override
    public void showEmptyState() {
        container.setVisibility(View.VISIBLE);
        lyError.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        WAEditLocationsActivity.start(getActivity(), "locate_error");
    }

    @OnClick(R.id.btn_go_select_city)
    @Optional
    void onClickGoSelectCity() {
        WAEditLocationsActivity.start(getActivity(), "locate_error");
    }

    @Override
    public void closeScreen() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the next lines use presenter. getArguments is
        // non-null only if the fragment was built with arguments, as newInstance does.
        injectDependencies();
        pager = getArguments().getParcelable("INTENT_KEY_DATA");
        presenter.setPager(pager);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onDestroy() {
        // Detaches the view before dropping the presenter. Setting presenter to null makes the
        // swipe listener, the bus handlers and setUserVisibleHint skip presenter calls from here
        // on.
        presenter.detachView();
        if (adapter != null) {
            adapter.destory();
            refreshWeather();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clearing the effect means a new view shows no old background until fresh weather
            // calls setEffectModel.
            effectModel = null;
            refreshWeather();
        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with presenter.onStart in onResume, so the presenter runs only while the fragment
        // is resumed.
        presenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the last weather background before restarting the presenter.
        applyEffectBackground();
        presenter.onStart();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches the view before any refresh is triggered below, so presenter callbacks have a
        // view to reach.
        presenter.attachView(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A manual swipe refreshes the weather and city name, then reschedules alarms only for
        // features the preferences enable. After onDestroy the presenter is null, so the spinner
        // is simply stopped. Any exception also stops the spinner, so it cannot spin forever.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ReportUtil.endSession("手动刷新天气数据");

            try {
                if (presenter == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                presenter.refreshWeather();
                presenter.publishCityName();
                if (AppPreferences.hasWeatherWidgetInstalled()) {
                    WRPeriodicRefreshReceiver.scheduleWidgetAlarm(getActivity());
                }
                if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                    WRPeriodicRefreshReceiver.scheduleNotificationAlarm(getActivity());
                }
                if (AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
                    WRPeriodicRefreshReceiver.scheduleGoRunAlarm(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }

        });
        // Offset the list below the action bar plus 30dp
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: with a 56dp action bar at density 2.0, this gives 112px, and adding 30dp (60px)
        // makes 172px. The int cast below truncates any fraction.
        float actionBarHeight = tv.getDimension(metrics);
        actionBarHeight += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                metrics);
        scrollView.setPadding(scrollView.getPaddingLeft(), (int) actionBarHeight, scrollView.getPaddingRight(), scrollView.getPaddingBottom());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        WeatherListAdapterManagerForMain itemAdapter = new WeatherListAdapterManagerForMain("");
        adapter = new WeatherPagerAdapter(getContext(), itemAdapter);
        // pager comes from the arguments read in onCreate, so it is non-null here when the
        // fragment came from newInstance.
        adapter.setPageNo(pager.getPageNo());
        recyclerView.setAdapter(adapter);

        recyclerView.setFocusable(false);
        // startWith emits one item straight away, so the first full reload runs when the view is
        // created without waiting for a swipe. Errors are ignored, and the subscription ends at
        // DESTROY_VIEW.
        RxSwipeRefreshLayout.refreshes(swipeRefreshLayout).startWith((Void) null)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(aVoid -> {
                    if (presenter != null) {
                        presenter.reloadAll(true, false);
                        presenter.checkPaused();
                        presenter.publishCityName();
                    }
                }, throwable -> {});

        // Handles bus messages by their what code until the view is destroyed. The catch around
        // the switch keeps one bad message, such as a payload of the wrong type, from ending the
        // subscription.
        eventBus.observe(Message2.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe((message) -> {
                    try {

                        switch (message.what) {
                            case 521:
                                // Ignores the message while a refresh is already showing, so
                                // repeated messages do not stack refreshes. Unlike the swipe
                                // listener, it does not schedule the GoRun alarm.
                                if (swipeRefreshLayout == null || presenter == null || swipeRefreshLayout.isRefreshing())
                                    return;
                                swipeRefreshLayout.setRefreshing(true);
                                presenter.refreshWeather();
                                if (AppPreferences.hasWeatherWidgetInstalled()) {
                                    WRPeriodicRefreshReceiver.scheduleWidgetAlarm(getActivity());
                                }
                                if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                                    WRPeriodicRefreshReceiver.scheduleNotificationAlarm(getActivity());
                                }
                                break;
                            case 292:
                                if (message.obj != null) {
                                    // The payload must be a Boolean; any other type throws and
                                    // lands in the outer catch. False hides the horoscope feature,
                                    // and true pauses the presenter.
                                    Boolean showConstellGuideModel = (Boolean) message.obj;
                                    if (!showConstellGuideModel && adapter != null)
                                        adapter.hideHoroscopeFunc();
                                    else if (presenter != null)
                                        presenter.onPause();
                                }
                                break;
                            case 293:
                                if (adapter != null)
                                    adapter.notifyFunctionGuide();
                                break;
                            case 896:
                                if (presenter != null)
                                    presenter.onRefreshStarted();
                                break;
                            case 897:
                                if (presenter != null)
                                    presenter.onRefreshFinished();
                                break;
                            case 161:
                                if (message.obj != null) {
                                    // Only ConstellationModel payloads are passed on to the
                                    // presenter; other payloads are ignored.
                                    if (message.obj instanceof ConstellationModel) {
                                        ConstellationModel bean = (ConstellationModel) message.obj;
                                        presenter.setConstellation(bean);
                                    }
                                }
                                break;
                            case 288:
                                if (presenter != null) {
                                    try {
                                        int i = (Integer) message.obj;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                break;
                            case 19:
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case 25:
                                // This local shadows the pager field. The presenter decides
                                // whether the new pager differs from the current one.
                                WeatherPager pager = (WeatherPager) message.obj;
                                presenter.setPagerIfChanged(pager);
                                break;
                            case 93:
                                if (bannerAdContainer != null)
                                    bannerAdContainer.removeAllViews();
                                // The banner container is always emptied, but the adapter's ad is
                                // closed only for remove-ads pro users.
                                if (null != adapter && AppPreferences.isRemoveAdsPro())
                                    adapter.closeAd();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A state of 0 is RecyclerView.SCROLL_STATE_IDLE, so the adapter is told scrolling
                // is on for dragging and settling.
                if (null != adapter)
                    adapter.onScroll(newState != 0);
            }


        });
        
        // If the fragment was already visible, an earlier visibility call found no adapter.
        // Replaying it here applies the visible state now that the adapter exists.
        if (getUserVisibleHint()) setUserVisibleHint(true);

    }

    /**
     * Can be called before onCreate, hence the presenter null check. On becoming visible it posts
     * the page's background colour, saves the location and posts the pager itself. The adapter's
     * active flag follows visibility either way.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter != null) {
                final WeatherPager pager = presenter.getPager();

                if (pager == null) return;
                eventBus.post(new Message2(528,
                        pager.getBgColor()));
                // A pager of type 0 saves coordinates 0,0 and a null city instead of its own lat,
                // lon and city.
                if (pager.getType() == 0) {
                    AppPreferences.saveLocation(0, 0, null);
                } else {
                    AppPreferences.saveLocation(pager.getLat(),
                            pager.getLon(), pager.getCity());
                }

                eventBus.post(new Message2(520, pager));
            }

        }
        if (adapter != null)
            adapter.setActive(isVisibleToUser);
        if (isVisibleToUser && adapter != null) {
            adapter.notifyFunctionGuideData();
        }
    }

    @Override
    public void showWeatherReport(WeatherReportModel weatherReport) {

    }

    @Override
    public void showAqi(AqiModel aqi) {

    }

    @Override
    public void showWeatherSet(WeatherSetModel weatherSet) {
        // Returns without touching the UI when the set or its weather is missing. The adapter gets
        // its country code and active state before the data.
        if (weatherSet == null) return;
        WeatherModel weather = weatherSet.getWeatherModel();
        if (weather == null) return;
        adapter.setCountryCode(weather.getCountry());
        adapter.setActive(isVisibleToUser());
        adapter.setWeatherData(weatherSet);
        weather.isLightDay();
        // Changes the background only when the weather carries an effect, because setEffectModel
        // ignores null.
        setEffectModel(weather.getWeatherEffect());
        container.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        if (CommonUtils.isLocaleCountry(Locale.JAPAN, weather.getCountry())) {
            if (Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            }
        }


        Gson gson = new Gson();

    }

    @Override
    public void showWidgets(WidgetsList widgets) {
        adapter.setWidgetsBean(widgets, true);
    }

    @Override
    public void showAirPortInfo(AirPortInfo airPortInfo) {
        if (adapter != null) {
            adapter.setAirportInfo(airPortInfo);
        }
    }

    @Override
    public void showSkiPark(SkiPark.SkiBean skiBean) {
        if (adapter != null) adapter.setSkiInfo(skiBean);
    }

    @Override
    public void showSakuraPark(SakuraPark sakuraPark, String bid, String location) {
        if (adapter != null) {
            // The debug log reads the first entry of the sakura data, so that list must hold at
            // least one entry.
            StackTraceLogUtils.debug("tsunami", sakuraPark.getData().get(0).getDate());
            adapter.setSakuraPark(sakuraPark, bid, location);
        }
    }

    @Override
    public void showTyphoonAlert(TyphooneAlert typhooneAlert) {

        if (adapter != null) {
            StackTraceLogUtils.debug("tsunami", typhooneAlert.getArea().getTest());
            adapter.setTyphoon(typhooneAlert);
        }
    }

    @Override
    public void showTsunamiAlert(TsunamiAlert tsunamiAlert) {
        if (adapter != null)
            adapter.setTsunami(tsunamiAlert);
    }

    @Override
    public void showUvIndex(UvIndexModel uvIndex) {
        // No adapter check, so the presenter must call this only after onViewCreated.
        adapter.setUvIndex(uvIndex);
    }

    @Override
    public void showConstellations(List<ConstellationModel> constellations) {
        adapter.setConstellation(constellations);
    }

    @Override
    public void showHoroscope(ConstellationModel model, HoroscopeModel hs) {
        adapter.setHoroscopeModel(model, hs);
    }

    @Override
    public void showLocation(String currType, String currId) {
        if (adapter != null) adapter.setJapanCityInfo(currType, currId);
    }

    @Override
    public void showNotice(String bidName) {
        if (adapter != null) adapter.onGetLocationEnglishName(bidName);
    }


    /**
     * Turning the spinner off waits 1000 ms, so a load that finishes at time t still spins until
     * t+1s. The delayed task checks the layout again because the view may be gone by then.
     */
    private void setRefreshingState(boolean isRefresh) {
        if (swipeRefreshLayout == null) return;
        if (!isRefresh) {
            swipeRefreshLayout.postDelayed(() -> {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
            }, 1000L);

        } else {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    private void setEffectModel(WeatherEffectModel effectModel) {
        // A null effect keeps the current background rather than clearing it.
        if (effectModel == null) return;
        try {
            this.effectModel = effectModel;
            applyEffectBackground();
        } catch (Exception e) {
        }

    }


    @Override
    public void showToast(String message) {
        ToastCompat.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getViewContext() {
        // getContext returns null while the fragment is not attached to a host.
        return getContext();
    }


}
