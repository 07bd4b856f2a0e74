/*
 * Forwards weather data to the home-screen widgets: on create it goes foreground, schedules the
 * refresh alarm and subscribes to the event bus, where message 35 sends the loaded WeatherSetModel
 * to six provider classes and message 41 sends them an error action. handleIntent serves start
 * commands: ACTION_REQUEST_ALL_DATA broadcasts a loading action and asks WeatherLoader to refresh,
 * while click-refresh actions are re-sent to five providers. A refreshing flag, cleared three
 * seconds later, drops every action arriving in between. onDestroy unsubscribes, releases the
 * loader and keeps or cancels the alarm.
 */
package com.studio.tool.view.appwidget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.studio.tool.base.BaseService;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.WeatherLoader;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.gorun.ServiceHelper;
import com.studio.tool.keepalive.WKEcmoService;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 应用小部件刷新数据服务
 */
public class AWWeatherWidgetService extends BaseService {
    public static final String EXTRA_UPDATE_REASON_KEY = "EXTRA_UPDATE_REASON";

    public static final int UPDATE_REASON_0 = 0;
    public static final int UPDATE_REASON_1 = 1;
    public static final int UPDATE_REASON_2 = 2;
    public static final int UPDATE_REASON_3 = 3;
    public static final int UPDATE_REASON_4 = 4;
    public static final int UPDATE_REASON_5 = 5;
    public static final int UPDATE_REASON_6 = 6;

    public static final String ACTION_REQUEST_ALL_DATA = "ACTION_REQUEST_ALL_WEATHER_DATA";

    private static final int DEFAULT_LIMIT = 5;

    private static final String TAG = "AWWeatherWidgetService";

    @Inject
    WeatherLoader weatherRepository;
    @Inject
    EventBus rxBus;


    /**
     * Kept so onDestroy can end the bus subscription, whose observer captures this service.
     */
    private Subscription subscription;

    private void subscribeWeatherEvents() {
        subscription = rxBus.observe(Message2.class)
                .subscribe(message -> {
                    // Only codes 41 and 35 are handled; other messages are ignored. Each broadcast
                    // names one provider class explicitly, and a provider with no placed instance,
                    // like the Sense one, returns early in its onReceive.
                    switch (message.what) {
                        case 41: // 天气数据获取失败
                        {
                            List<Class<?>> views = new ArrayList<>();
                            views.add(AWWeatherWidgetTransparent.class);
                            views.add(AWWeatherWidgetTouming.class);
                            views.add(AWWeatherWidgetSmall.class);
                            views.add(AWWeatherWidget.class);
                            views.add(AWWeatherWidgetSense.class);
                            views.add(AWMonthCalendarWidget.class);

                            for (int i = 0; i < views.size(); i++) {
                                Intent refreshService = new Intent();
                                refreshService.setComponent(new ComponentName(getApplicationContext(), views.get(i)));
                                refreshService.setAction("com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_ERROR");
                                sendBroadcast(refreshService);
                            }
                            break;
                        }
                        case 35: // 天气数据获取成功
                        {
                            try {
                                // A payload of another type throws here and is swallowed, so no
                                // provider is notified; a failure midway through the loop skips
                                // the remaining providers.
                                WeatherSetModel weatherSetModel = (WeatherSetModel) message.obj;
                                List<Class<?>> views = new ArrayList<>();
                                views.add(AWWeatherWidgetTransparent.class);
                                views.add(AWWeatherWidgetTouming.class);
                                views.add(AWWeatherWidgetSmall.class);
                                views.add(AWWeatherWidget.class);
                                views.add(AWWeatherWidgetSense.class);
                                views.add(AWMonthCalendarWidget.class);

                                for (int i = 0; i < views.size(); i++) {
                                    Intent refreshService = new Intent();
                                    refreshService.setComponent(new ComponentName(getApplicationContext(), views.get(i)));
                                    refreshService.setAction("com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER");
                                    refreshService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    refreshService.putExtra("INTENT_KEY_DATA", weatherSetModel);
                                    sendBroadcast(refreshService);
                                }
                            }catch (Exception e){
                                //ignore
                            }
                            break;
                        }
                    }
                });
    }

    @Override
    protected void injectDependencies() {
        createServiceComponent().inject(this);
    }

    /**
     * 启动守护服务
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startEcmoService() {
        // Below API 18 nothing starts; otherwise the keepalive service is put in the foreground
        // and started, with any exception ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Android 4.3 以下
            return;
        }
        try {
            WKEcmoService.keepServiceForeground(this);
            startService(new Intent(this, WKEcmoService.class));
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceHelper.startWeatherForeground(this);

        // 设置小部件更新闹钟
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(this);

        // Subscribing here rather than in onStartCommand means repeated start commands add no
        // extra observers.
        subscribeWeatherEvents();
    }

    @Override
    public void onDestroy() {
        // The bus subscription ends before the loader's subscriptions are cleared and the field is
        // nulled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        weatherRepository.clearSubscriptions();
        weatherRepository = null;

        // 当存在桌面小部件时自动恢复Service
        if (AppPreferences.hasWeatherWidgetInstalled()) {
            // 设置小部件更新闹钟
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(this);
        } else {
            // 取消小部件更新闹钟
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(this);
        }
        super.onDestroy();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start command as well as in onCreate.
        ServiceHelper.startWeatherForeground(this);

        // A null intent, which the system passes when restarting a sticky service, or a missing
        // action only reschedules the alarm.
        if (intent == null || intent.getAction() == null) {
            // 设置小部件更新闹钟
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(this);
            return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
        }
        handleIntent(intent);
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    /**
     * 以Action启动Service
     */
    public static void startWithAction(Context context, String action) {
        try {
            final Intent intent = new Intent(context, AWWeatherWidgetService.class);
            intent.setAction(action);
            // Any failure to start is swallowed, so callers never see it.
            ServiceHelper.startServiceCompat(context, intent);
        } catch (Exception e) {
        }
    }

    /**
     * 停止桌面小部件的Service
     */
    public static void stopWidgetService(final Context context) {
        try {
            context.stopService(new Intent(context, AWWeatherWidgetService.class));
        } catch (Exception e) {
        }
    }

    /**
     * Cleared by refreshHandler three seconds after being set, not by completion of the load.
     */
    private boolean refreshing = false;

    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshing = false;
        }

    };

    private void handleIntent(Intent intent) {
        final String action = intent.getAction();

        if (action == null) {
            return;
        }
        // canRefresh returns true, so only refreshing gates actions: after ACTION_REQUEST_ALL_DATA
        // at t=0, any action before t=3s, including a click refresh, is dropped, while one at
        // t=3.1s is handled.
        if (!refreshing) {
            if (!canRefresh())
                return;
        } else {
            return;
        }
        switch (action) {
            case ACTION_REQUEST_ALL_DATA: {

                Intent refreshService = new Intent();
                // Sent with only an action and no component, unlike the explicitly addressed
                // per-provider broadcasts.
                refreshService.setAction("com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_LOADING");
                sendBroadcast(refreshService);
                // The flag and the delayed reset are set before refreshDaily, so a duplicate
                // request within the window is dropped.
                refreshing = true;
                refreshHandler.sendEmptyMessageDelayed(0, 3000);
                weatherRepository.refreshDaily();
                break;
            }
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH":
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_TOUMING":
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_TRANSPARENT":
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SMALL":
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SEARCH":
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SENSE":
                // Re-sends the click action to each provider; the one it belongs to shows its
                // progress state.
                for (Class<?> provider : new Class<?>[]{AWWeatherWidget.class, AWWeatherWidgetTouming.class, AWWeatherWidgetTransparent.class, AWWeatherWidgetSmall.class, AWWeatherWidgetSense.class}) {
                    sendBroadcast(new Intent(action).setClass(this, provider));
                }
                break;
            default:
                break;
        }
    }

    private boolean canRefresh() {
        return true;
    }

}
