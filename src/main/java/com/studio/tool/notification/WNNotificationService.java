/*
 * Runs as a started, foreground Android service that keeps the ongoing weather notification, the
 * "gorun" notification and timed weather pushes up to date. Each start intent goes through
 * onStartCommand into handleIntent, which picks one path by its action. One path only schedules or
 * cancels alarms. The others resolve a WeatherPager through loadPager, fetch weather from the
 * injected repository with fallback sources, and hand a WeatherSetModel to dispatchModel,
 * handleOpenGorun or WeatherDetailNotifier. Shared state is the current notificationController,
 * the lastPager seen by showNotification, and a CompositeSubscription that onDestroy unsubscribes.
 */
package com.studio.tool.notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.WApplication;
import com.studio.tool.base.BaseService;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.NetworkUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.boardcast.WRShowNotificationPushReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.WeatherStatus;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherDaiyModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherHoursModelProxy;
import com.studio.tool.data.ipc.data.apiv2.proxy.WeatherModelProxy;
import com.studio.tool.gorun.ServiceHelper;
import com.studio.tool.gorun.StoreHelper;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import com.studio.tool.rx.ObservableUtils;
import com.studio.tool.rx.SchedulerTransformers;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class WNNotificationService extends BaseService {
    /**
     * Intent actions this service accepts; handleIntent switches on these exact strings, and
     * scheduleAlarm and cancelAlarm use the push actions as part of each PendingIntent's identity,
     * so changing a value also changes which alarms match.
     */
    public static final String ACTION_OPEN_NOTIFICATION = "com.studio.tools.notification.ACTION_OPEN_NOTIFICATION";
    public static final String ACTION_OPEN_GORUN_NOTIFICATION = "com.studio.tools.notification.ACTION_OPEN_GORUNNOTIFICATION";
    public static final String ACTION_SHOW_NOTIFICATION = "com.studio.tools.notification.ACTION_SHOW_NOTIFICATION";
    public static final String ACTION_SHOW_GORUN_NOTIFICATION = "com.studio.tools.notification.ACTION_SHOW_GORUNNOTIFICATION";
    public static final String ACTION_CLOSE_NOTIFICATION = "com.studio.tools.notification.ACTION_CLOSE_NOTIFICATION";
    public static final String ACTION_CLOSE_GORUN_NOTIFICATION = "com.studio.tools.notification.ACTION_CLOSE_GORUNNOTIFICATION";
    public static final String ACTION_PUSH_INFO = "com.studio.tools.notification.ACTION_PUSH_INFO";
    public static final String ACTION_SWITCH_NOTIFICATION_NEXT = "com.studio.tools.notification.ACTION_SWITCH_NOTIFICATION_NEXT";
    public static final String ACTION_SWITCH_NOTIFICATION = "com.studio.tools.notification.ACTION_SWITCH_NOTIFICATION";
    public static final String ACTION_SHOW_PUSH_WEATHER_AM = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AM";
    public static final String ACTION_SHOW_PUSH_WEATHER_AM_SECOND = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AMSECOND";
    public static final String ACTION_SHOW_PUSH_WEATHER_PM_FIRST = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PMFIRST";
    public static final String ACTION_SHOW_PUSH_WEATHER_PM = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PM";
    public static final String ACTION_SHOW_PUSH_WEATHER_BY_WIDGET_AM = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_BYWIDGET_AM";
    public static final String ACTION_SHOW_PUSH_WEATHER_BY_WIDGET_PM = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_BYWIDGET_PM";
    public static final String ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY = "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY";
    // 检测版本
    public static final String ACTION_CHECK_APP_VERSION = "com.studio.tools.notification.ACTION_CHECK_APP_VERSION";

    // 检测后更新
    public static final String ACTION_UPDATE_APP_VERSION = "com.studio.tools.notification.ACTION_UPDATE_APP_VERSION";

    /**
     * STATE_FIRST is what onStartCommand passes as the flags argument to the base class, and
     * STATE_DEFAULT is the request code of the compat notification's content intent.
     */
    private static final int STATE_INVALID = -1;
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;

    /**
     * NOTIFY_MODE_1 is the notification id of the styled weather notification and NOTIFY_MODE_3
     * the id and request code of the gorun notification; the mode argument of showNotification
     * uses a separate numbering (0 for weather, 2 for gorun).
     */
    public static final int NOTIFY_MODE_1 = 1;
    public static final int NOTIFY_MODE_2 = 2;
    public static final int NOTIFY_MODE_3 = 3;
    public static final int NOTIFY_MODE_4 = 4;
    public static final int NOTIFY_MODE_5 = 5;
    public static final int NOTIFY_MODE_6 = 6;

    private static final String ACTION_PREFIX = "com.studio.tools.notification.";

    /**
     * 10 minutes, that is 600,000 ms; scheduleAlarm uses it both as the delay to the first retry
     * and as the repeat interval.
     */
    public static final long PUSH_REPEAT_INTERVAL = TimeUnit.MINUTES.toMillis(10L);

    /**
     * Filled in by injectDependencies through the service component; every fetch path reads it.
     */
    @Inject WeatherDataRepository weatherRepository;

    /**
     * Built in initConfigs with identical settings: weatherConfig feeds fetchWeatherSet and
     * dataSetConfig feeds fetchWeatherDataSet.
     */
    private WeatherStatus weatherConfig;
    private WeatherStatus dataSetConfig;
    /**
     * Written by showNotification's doOnNext and read later by its map step and its deferred
     * fallback, so it holds the pager of the most recent run of that pipeline.
     */
    private WeatherPager lastPager;

    /**
     * Created lazily by showStyledNotification; handleIntent replaces it on a style switch, and it
     * is dropped when the weather notification is closed or disabled.
     */
    private BaseNotification notificationController; // 通知栏通知
    /**
     * Registered at runtime because ACTION_TIME_TICK is only delivered to receivers registered
     * with registerReceiver; it stays null when information push is disabled.
     */
    private WRShowNotificationPushReceiver timeTickReceiver;

    /**
     * Holds the subscriptions of refreshPushWeather and showNotification so that onDestroy can
     * cancel work still in flight.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    //拉取天气数据用于推送
    private void refreshPushWeather(final String action) {
        // Nothing happens offline or when pushes are not allowed. For the four timed push actions,
        // a "due" result is treated as already pushed, per the existing comments, and ends the
        // call. Otherwise the push is recorded before any fetch starts, so a fetch that fails
        // still counts as pushed. Because the slot is recorded here, the scheduleAlarm call that
        // handleIntent makes next returns early; when offline, nothing is recorded and
        // scheduleAlarm arms the 10-minute retry.
        if (NetworkUtils.isConnected(this) && CommonUtils.isPushAllowed(this)) {
            //每种推送只触发一次,触发前记录已推送
            if (ACTION_SHOW_PUSH_WEATHER_AM.equals(action)) {
                if (AppPreferences.PushTipPreferences.isPushAmDue()) {
                    // 已经推送,不再推送
                    return;
                } else {
                    AppPreferences.PushTipPreferences.recordPushNotificationAm();
                }
            }

            if (ACTION_SHOW_PUSH_WEATHER_AM_SECOND.equals(action)) {
                if (AppPreferences.PushTipPreferences.isPushAmSecondDue()) {
                    // 已经推送,不再推送
                    return;
                } else {
                    AppPreferences.PushTipPreferences.recordPushNotificationAmSecond();
                }
            }

            if (ACTION_SHOW_PUSH_WEATHER_PM.equals(action)) {
                if (AppPreferences.PushTipPreferences.isPushPmDue()) {
                    // 已经推送,不再推送
                    return;
                } else {
                    AppPreferences.PushTipPreferences.recordPushNotificationPm();
                }
            }

            if (ACTION_SHOW_PUSH_WEATHER_PM_FIRST.equals(action)) {
                if (AppPreferences.PushTipPreferences.isPushPmFirstDue()) {
                    // 已经推送,不再推送
                    return;
                } else {
                    AppPreferences.PushTipPreferences.recordPushNotificationPmFirst();
                }
            }

            // The retry alarm for this action is no longer needed once the push is going out, so
            // it is removed before fetching.
            cancelAlarm(action);
            // direct=true ignores the chosen-city mode, and firstApi=false tries the device
            // location before the latest stored pager.
            addSubscription(loadPager(true, false)
                    .flatMap(new Func1<WeatherPager, Observable<WeatherSetModel>>() {
                        @Override
                        public Observable<WeatherSetModel> call(final WeatherPager pager) {
                            // Fallback order for the push: the data set request mapped into a
                            // WeatherSetModel, then repository.getWeatherSet, then the cached set.
                            // switchIfEmpty moves to the next source only when the previous one
                            // completes without emitting.
                            final Observable<WeatherSetModel> currentWeatherSetObs = weatherRepository
                                    .getWeatherDataSet(pager.getLat(), pager.getLon(), WeatherStatus.cachedPreset())
                                    .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                                        @Override public WeatherSetModel call(WeatherDataSet dataSet) {
                                            WeatherSetModel weatherSetModel = new WeatherSetModel();
                                            final WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);

                                            // The data set's own city name is replaced by the
                                            // pager's city, so the push shows the place the pager
                                            // was resolved for.
                                            weatherModel.setCityName(pager.getCity());
                                            weatherSetModel.setWeatherModel(weatherModel);
                                            weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));

                                            weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));
                                            return weatherSetModel;
                                        }
                                    });
                            final Observable<WeatherSetModel> currentWeatherSetAwsObs = weatherRepository.getWeatherSet(pager.getLat(), pager.getLon());
                            // fetchCachedWeatherSet is deferred, so the cache is only read if both
                            // network sources come up empty.
                            return ObservableUtils.orEmpty(currentWeatherSetObs).switchIfEmpty(currentWeatherSetAwsObs)
                                    .switchIfEmpty(fetchCachedWeatherSet(pager));
                        }
                    })
                    .compose(SchedulerTransformers.io())
                    .subscribe(weatherSetModel -> WeatherDetailNotifier.show(this, weatherSetModel), throwable -> {
                    }));
        }
    }

    /**
     * 刷新widget天气
     */
    private void refreshWidgetWeather(final String action) {
        // Honors the chosen-city mode and tries the latest stored pager before the device
        // location. Despite the variable names, the first chain below is the data set request and
        // the second the plain set; the fallback order is data set, then cache, then
        // getWeatherSet. Errors are dropped by the empty error handler.
        loadPager(false, true)
                .flatMap(new Func1<WeatherPager, Observable<WeatherSetModel>>() {
                    @Override
                    public Observable<WeatherSetModel> call(final WeatherPager pager) {
                        final Observable<WeatherSetModel> currentWeatherSetAwsObs = weatherRepository
                                .getWeatherDataSet(pager.getLat(), pager.getLon(), WeatherStatus.cachedPreset())
                                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                                    @Override public WeatherSetModel call(WeatherDataSet dataSet) {
                                        WeatherSetModel weatherSetModel = new WeatherSetModel();
                                        final WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
                                        weatherModel.setCityName(pager.getCity());
                                        weatherSetModel.setWeatherModel(weatherModel);
                                        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));

                                        weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));
                                        return weatherSetModel;
                                    }
                                });
                        final Observable<WeatherSetModel> currentWeatherSetObs = weatherRepository.getWeatherSet(pager.getLat(), pager.getLon());
                        return ObservableUtils.orEmpty(currentWeatherSetAwsObs).switchIfEmpty(fetchCachedWeatherSet(pager))
                                .switchIfEmpty(currentWeatherSetObs);

                    }
                })
                .compose(SchedulerTransformers.io())
                .subscribe(weatherSetModel -> WeatherDetailNotifier.show(this, weatherSetModel), throwable -> {
                });
    }

    /**
     * 获取气象信息
     */
    private Observable<WeatherSetModel> fetchWeatherSet(final WeatherPager pager) {
        // A null pager yields an empty stream, so a switchIfEmpty caller simply ends without a
        // model.
        if (pager == null) {
            return Observable.empty();
        }
        Observable<WeatherModel> currentWeatherObs;
        Observable<WeatherHoursModel> hourWeatherObs;
        Observable<WeatherDailyModel> dailyWeatherObs;
        // Type 0 is a located pager and is queried by coordinates; any other type is queried by
        // city and country as well.
        if (pager.getType() == 0) {
            currentWeatherObs = weatherRepository.getWeather(pager.getLat(), pager.getLon(), weatherConfig);
            hourWeatherObs = weatherRepository.getHourlyWeather(pager.getLat(), pager.getLon(), weatherConfig);
            dailyWeatherObs = weatherRepository.getDailyForecast(pager.getLat(), pager.getLon(), weatherConfig);
        } else {
            currentWeatherObs = weatherRepository
                    .getWeatherByCity(pager.getCity(), pager.getCountry(), pager.getLat(),
                            pager.getLon(), weatherConfig);
            hourWeatherObs = weatherRepository
                    .getHourlyForecastByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager
                            .getLon(), weatherConfig);
            dailyWeatherObs = weatherRepository
                    .getDailyByCity(pager.getCity(), pager.getCountry(), pager.getLat(), pager
                            .getLon(), weatherConfig);
        }
        // zip emits only once all three requests have produced a value. If any of them completes
        // empty, the result is empty, and an error in any one fails the whole set.
        return Observable.zip(currentWeatherObs, hourWeatherObs, dailyWeatherObs,
                (weatherModel, weatherHoursModel, weatherDailyModel) -> {
                    WeatherSetModel weatherSetModel = new WeatherSetModel();
                    weatherSetModel.setWeatherModel(weatherModel);
                    weatherSetModel.setHoursModel(weatherHoursModel);
                    weatherSetModel.setDailyModel(weatherDailyModel);
                    return weatherSetModel;
                });
    }

    /**
     * Runs from onCreate, so both configs exist before any fetch path reads them. The receiver is
     * registered only when information push is enabled and none is registered yet, which keeps
     * onDestroy's single unregister call balanced.
     */
    private void initConfigs() {
        this.weatherConfig = new WeatherStatus.Builder()
                .setDuration(20L)
                .setIndex(3)
                .setRealFeeling(true)
                .setHourly(true)
                .build();

        this.dataSetConfig = new WeatherStatus.Builder()
                .setDuration(20L)
                .setIndex(3)
                .setRealFeeling(true)
                .setHourly(true)
                .build();

        if (AppPreferences.isInformationPushEnabled() && timeTickReceiver == null) {
            //静态注册无效实例化下
            timeTickReceiver = new WRShowNotificationPushReceiver();
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    /**
     * The service enters the foreground through ServiceHelper before its configs and receiver are
     * set up.
     */
    @Override public void onCreate() {
        super.onCreate();
        ServiceHelper.startWeatherForeground(this);
        initConfigs();
    }

    /**
     * Pending fetches are cancelled first so that no callback touches the notification after
     * teardown.
     */
    @Override public void onDestroy() {
        subscriptions.unsubscribe();

        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        // If the weather notification is off, its alarm and controller go away with the service.
        // If it is on, the periodic alarm is rescheduled so the notification keeps being refreshed
        // after this instance is destroyed.
        if (!AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
            WRPeriodicRefreshReceiver.cancelNotificationAlarm(this);
            if (notificationController != null) {
                notificationController.destroy();
                notificationController = null;
            }
        } else {
            //通知栏开启时继续定时更新天气
            WRPeriodicRefreshReceiver.scheduleNotificationAlarm(this);
        }
        super.onDestroy();
    }

    /**
     * Only used as a started service; binding returns no interface.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*
     *  onStartCommand(Intent intent, int flags, int startId)的返回值
        START_STICKY：
        如果service进程被kill掉，保留service的状态为开始状态，但不保留递送的intent对象。
        随后系统会尝试重新创建service，由于服务状态为开始状态，所以创建服务后一定会调用onStartCommand(Intent,int,int)方法。
        如果在此期间没有任何启动命令被传递到service，那么参数Intent将为null。

        START_NOT_STICKY：
        "非粘性的"。使用这个返回值时，
        如果在执行完onStartCommand后，服务被异常kill掉，系统不会自动重启该服务。

        START_REDELIVER_INTENT：
        重传Intent。使用这个返回值时，
        如果在执行完onStartCommand后，服务被异常kill掉，系统会自动重启该服务，
        并将Intent的值传入。

        START_STICKY_COMPATIBILITY：
        START_STICKY的兼容版本，但不保证服务被kill后一定能重启。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on every start, not only in onCreate, because a running service receives
        // further commands without onCreate running again.
        ServiceHelper.startWeatherForeground(this);
        // A null intent means the system restarted the service. Open commands for every enabled
        // notification are re-sent through startAction, and each of them comes back through
        // onStartCommand with a real action.
        if (intent == null) {
            //开始通知
            if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                startAction(this, ACTION_OPEN_NOTIFICATION);
            }
            //履带开始
            if (AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
                startAction(this, ACTION_OPEN_GORUN_NOTIFICATION);
            }
            return super.onStartCommand(intent, STATE_FIRST, startId);
        }
        //处理分事件
        handleIntent(intent);
        return super.onStartCommand(intent, STATE_FIRST, startId);
    }

    /**
     * Builds an explicit intent for this service carrying the action and starts it via
     * ServiceHelper. Any exception is swallowed, so callers get no signal when the start fails.
     */
    public static void startAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, WNNotificationService.class);
            intent.setAction(action);
            ServiceHelper.startServiceCompat(context, intent);
        } catch (Exception e) {

        }
    }

    /**
     * 定时发起推送天气通知
     */
    private void scheduleAlarm(String string) {
        //推送过天气,不在推送
        if (ACTION_SHOW_PUSH_WEATHER_AM.equals(string) && AppPreferences.PushTipPreferences.isPushAmDue()) {
            // When the slot is already recorded as pushed, no retry alarm is armed; handleIntent
            // relies on this after refreshPushWeather has recorded the push.
            return;
        }
        if (ACTION_SHOW_PUSH_WEATHER_PM.equals(string) && AppPreferences.PushTipPreferences.isPushPmDue()) {
            return;
        }
        if (ACTION_SHOW_PUSH_WEATHER_AM_SECOND.equals(string) && AppPreferences.PushTipPreferences.isPushAmSecondDue()) {
            return;
        }
        if (ACTION_SHOW_PUSH_WEATHER_PM_FIRST.equals(string) && AppPreferences.PushTipPreferences.isPushPmFirstDue()) {
            return;
        }
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(getApplicationContext(), WNNotificationService.class).setAction(string);
        // Identity: component, action and request code 1 (the daily alarms use 0), so each push
        // action owns one retry alarm and cancelAlarm must build exactly the same intent.
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first removes any earlier alarm with the same identity before the new
        // schedule is set.
        alarm.cancel(pi);
        // Elapsed-realtime time, unaffected by wall-clock changes. For example, at elapsedRealtime
        // 1,000,000 ms the first retry fires at 1,600,000 and then every 600,000 ms, waking the
        // device, until cancelAlarm removes it.
        long nextAlarm = SystemClock.elapsedRealtime() + PUSH_REPEAT_INTERVAL;
        alarm.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                // 触发起始时间
                nextAlarm, PUSH_REPEAT_INTERVAL, pi);
    }

    /**
     * Reached only from dispatchModel on SDK levels below 16. It fills a small RemoteViews layout,
     * and the notification is posted only once the weather icon bitmap has loaded.
     */
    private void showCompatNotification(final WeatherSetModel weatherSetModel) {

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        final Intent intentMainActivity = WAMainActivity.createIntent(this, "ACTION_FROM_NOTIFICATION");
        intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 and refreshes its extras
        // each time.
        final PendingIntent contentIntent = PendingIntent
                .getActivity(this, STATE_DEFAULT, intentMainActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        // Minimum priority keeps this ongoing notification low in the shade.
        builder.setPriority(Notification.PRIORITY_MIN);

        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false);
        builder.setSmallIcon(R.mipmap.icon_weather_notification);

        final WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        final RemoteViews notification = new RemoteViews(getPackageName(), R.layout.notification_weather_smail);
        // Temperature unit 1 selects the Fahrenheit getters. The (int) cast truncates, so 72.9 is
        // shown as "72°" and -3.7 as "-3°".
        if (AppPreferences.getTempUnit() == 1) {
            notification.setTextViewText(R.id.tv_temp,
                    String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));

            notification.setTextViewText(R.id.tv_max_min_temp,
                    String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(),
                            (int) weatherModel.getTempMinFah()));

            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
        } else {
            notification.setTextViewText(R.id.tv_temp,
                    String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));

            notification.setTextViewText(R.id.tv_max_min_temp,
                    String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(),
                            (int) weatherModel.getTempMin()));
            builder.setTicker(String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
        }

        notification.setTextViewText(R.id.tv_location, weatherModel.getCity());
        notification.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());
        builder.setContent(notification);

        ((RequestBuilder<Bitmap>) Glide.with(this)
                .asBitmap()
                .load(weatherModel.getWeatherNewIcon())
                .fitCenter())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        notification.setImageViewBitmap(R.id.img_weather_icon, resource);

                        // The notification is built and posted inside the Glide callback because
                        // the RemoteViews only gets its icon here. If the icon fails to load,
                        // onLoadFailed posts nothing and no notification appears for this update.
                        final Notification statusBarNotification = builder.build();
                        // Assignment replaces whatever flags builder.build() set with
                        // FLAG_NO_CLEAR alone, which keeps the user from swiping it away.
                        statusBarNotification.flags = Notification.FLAG_NO_CLEAR;
                        final NotificationManagerCompat notificationManager
                                = NotificationManagerCompat.from(WNNotificationService.this);
                        notificationManager.notify(1, statusBarNotification);
                        // Returning false lets Glide continue its normal delivery to the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .submit();
    }

    /**
     * 读取缓存的天气数据
     */
    private Observable<WeatherSetModel> fetchCachedWeatherSet(final WeatherPager pager) {
        // Both branches defer the repository call, so the cache is read only when a subscriber
        // reaches it, which in the switchIfEmpty chains means only after earlier sources came up
        // empty.
        if (pager == null) {
            return Observable.empty();
        }
        // Type 0 reads the cache by coordinates; other pager types read it by city key.
        if (pager.getType() == 0) {
            return Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                @Override public Observable<WeatherSetModel> call() {
                    return weatherRepository
                            .getWeatherSetFromSet(pager.getLat(), pager.getLon());
                }
            });

        } else {
            return Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                @Override public Observable<WeatherSetModel> call() {
                    return weatherRepository
                            .getWeatherSetByCityKey(pager.getCity(), pager.getCountry(),
                                    pager.getLat(), pager.getLon());
                }
            });

        }
    }

    /**
     * 停止服务
     */
    public void stopNotificationService(Context context) {
        // Stops the service only while the weather notification is disabled, and tears down the
        // controller as well. Any exception is swallowed.
        try {
            if (!AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                context.stopService(new Intent(context, WNNotificationService.class));
                if (notificationController != null) {
                    notificationController.destroy();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Must run before any fetch, since every repository call goes through the injected field.
     */
    @Override protected void injectDependencies() {
        createServiceComponent().inject(this);
    }

    /**
     * A null model is ignored. When the weather notification has been disabled in the meantime, a
     * fresh model clears the notification and the detail notice instead of showing them.
     */
    private void dispatchModel(final WeatherSetModel model) {
        if (model == null) return;

        if (!AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
            BaseNotification.cancelNotification(this, NOTIFY_MODE_1);
            notificationController = null;
            WeatherDetailNotifier.cancel(this);
            return;
        }

        // Below API 16, the compat RemoteViews notification is used alone; from 16 up, the styled
        // controller and the detail notifier both receive the model.
        if (Build.VERSION.SDK_INT < 16) {
            showCompatNotification(model);
        } else {
            showStyledNotification(model);
            WeatherDetailNotifier.show(this, model);
        }
    }

    /**
     * A null action ends the call without effect. The open actions only arm periodic alarms and
     * show nothing themselves. The show actions fetch and display. The push actions fetch and then
     * arm a retry.
     */
    private void handleIntent(Intent intent) {
        final String action = intent.getAction();

        if (action == null) return;

        switch (action) {
            //打开天气通知
            case ACTION_OPEN_NOTIFICATION:
                if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                    WRPeriodicRefreshReceiver.scheduleNotificationAlarm(this);
                }
                break;
            //履带
            case ACTION_OPEN_GORUN_NOTIFICATION:
                if (AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
                    WRPeriodicRefreshReceiver.scheduleGoRunAlarm(this);
                }
                break;
            //通知栏关闭
            case ACTION_CLOSE_NOTIFICATION:
                // The controller and detail notice are removed only if the preference is already
                // off, but the periodic alarm is cancelled in either case.
                if (!AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                    if (notificationController != null) {
                        notificationController.cancel();
                        notificationController = null;
                    }
                    //通知关闭,同时消除悬浮
                    WeatherDetailNotifier.cancel(this);
                }
                WRPeriodicRefreshReceiver.cancelNotificationAlarm(this);
                break;
            //关闭履带
            case ACTION_CLOSE_GORUN_NOTIFICATION:
                if (!AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
                    WRPeriodicRefreshReceiver.cancelGoRunAlarm(this);
                    BaseNotification.cancelNotification(this, NOTIFY_MODE_3);
                }
                break;
            case ACTION_SHOW_NOTIFICATION:
                if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                    showNotification(0);
                }
                break;
            case ACTION_SHOW_GORUN_NOTIFICATION:
                if (AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
                    showNotification(2);
                }
                break;
            case ACTION_CHECK_APP_VERSION:
                if (!NetworkUtils.isConnected(this)) return;
                checkAppVersion();
                break;
            // next() returns the controller for the next style. A null result means there is none,
            // so showNotification(0) builds a fresh controller from the selected style on its next
            // model.
            case ACTION_SWITCH_NOTIFICATION_NEXT:
                ReportUtil.endSession("切换通知栏样式");
                if (notificationController != null) {
                    notificationController = notificationController.next();
                    if (notificationController == null) {
                        showNotification(0);
                    }
                } else
                    showNotification(0);

                break;
            // Destroying and clearing the controller makes showStyledNotification create a new one
            // from the currently selected style.
            case ACTION_SWITCH_NOTIFICATION:
                if (notificationController != null) {
                    notificationController.destroy();
                    notificationController = null;
                }
                showNotification(0);
                break;
            case ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY:
                ReportUtil.endSession("通知栏/天气自带Widget点击----------打开悬浮通知次数");
                WRPeriodicRefreshReceiver.showWidgetPushWeather(WApplication.getInstance(), true);
                break;
            case ACTION_UPDATE_APP_VERSION:
                StoreHelper.openStorePage(WApplication.getInstance().getPackageName(), WApplication.getInstance());

                ReportUtil.endSession("本地更新通知栏---点击打开GooglePlay");
                break;
            // refreshPushWeather must run before scheduleAlarm. A push that has just been recorded
            // makes scheduleAlarm return early, while an offline attempt leaves the retry alarm
            // armed.
            case ACTION_SHOW_PUSH_WEATHER_AM:
                refreshPushWeather(ACTION_SHOW_PUSH_WEATHER_AM);
                scheduleAlarm(ACTION_SHOW_PUSH_WEATHER_AM);
                break;
            case ACTION_SHOW_PUSH_WEATHER_PM:
                refreshPushWeather(ACTION_SHOW_PUSH_WEATHER_PM);
                scheduleAlarm(ACTION_SHOW_PUSH_WEATHER_PM);
                break;
            case ACTION_SHOW_PUSH_WEATHER_AM_SECOND:
                refreshPushWeather(ACTION_SHOW_PUSH_WEATHER_AM_SECOND);
                scheduleAlarm(ACTION_SHOW_PUSH_WEATHER_AM_SECOND);
                break;
            case ACTION_SHOW_PUSH_WEATHER_PM_FIRST:
                refreshPushWeather(ACTION_SHOW_PUSH_WEATHER_PM_FIRST);
                scheduleAlarm(ACTION_SHOW_PUSH_WEATHER_PM_FIRST);
                break;
            case ACTION_SHOW_PUSH_WEATHER_BY_WIDGET_AM:
                refreshWidgetWeather(ACTION_SHOW_PUSH_WEATHER_BY_WIDGET_AM);
                break;
            case ACTION_SHOW_PUSH_WEATHER_BY_WIDGET_PM:
                refreshWidgetWeather(ACTION_SHOW_PUSH_WEATHER_BY_WIDGET_PM);
                break;
        }
    }

    /**
     * The style is read only when a controller is first created, so a style change takes effect
     * after the controller is cleared, as ACTION_SWITCH_NOTIFICATION does. Later models only
     * update the existing controller.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showStyledNotification(WeatherSetModel model) {
        if (notificationController == null) {
            notificationController = NotificationStyleFactory.create(AppPreferences.NotificationPreferences.getWeatherSelectStyle(), this, NOTIFY_MODE_1);
        }
        notificationController.update(model);
    }

    /**
     * Null data sets are filtered out, so the map in showNotification never sees null and an
     * all-null result completes empty, which triggers its fallback.
     */
    private Observable<WeatherDataSet> fetchWeatherDataSet(final WeatherPager pager) {
        if (pager == null) {
            return Observable.empty();
        }
        //标识0为定位
        if (pager.getType() == 0) {
            return weatherRepository
                    .getWeatherDataSet(pager.getLat(), pager.getLon(), dataSetConfig).filter(new Func1<WeatherDataSet, Boolean>() {
                        @Override
                        public Boolean call(WeatherDataSet weatherDataSet) {
                            return weatherDataSet != null;
                        }
                    });
        } else {
            return weatherRepository
                    .getWeatherDataSetByName(pager.getCity(), pager.getLat(), pager.getLon(), dataSetConfig).filter(new Func1<WeatherDataSet, Boolean>() {
                        @Override
                        public Boolean call(WeatherDataSet weatherDataSet) {
                            return weatherDataSet != null;
                        }
                    });
        }
    }

    /**
     * A null model is ignored. When gorun is disabled, the notification is cancelled instead of
     * posted.
     */
    private void handleOpenGorun(final WeatherSetModel model) {
        if (model == null) return;

        // 履带
        if (!AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
            BaseNotification.cancelNotification(this, NOTIFY_MODE_3);
            return;
        }
        // The score shown in the title and the text resource are both taken from a
        // GoRunLocalDataModel wrapping the current weather. The title reads as the gorun label,
        // the score and the city, joined by " · ".
        GoRunLocalDataModel run = new GoRunLocalDataModel();
        run.setWeatherModel(model.getWeatherModel());
        NotificationManagerCompat.from(this).notify(NOTIFY_MODE_3, new NotificationCompat.Builder(this, "Weather")
                .setSmallIcon(R.mipmap.icon_weather_notification)
                .setContentTitle(getString(R.string.gorun) + " " + run.getScore() + " · " + model.getWeatherModel().getCity())
                .setContentText(getString(com.studio.tool.gorun.WeatherUtils.getNotificationStringRes(run.getScore())))
                .setContentIntent(PendingIntent.getActivity(this, NOTIFY_MODE_3,
                        WAMainActivity.createIntent(this, WAMainActivity.NOTIFICATION3_ACTION), PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    //取消定时推送
    private void cancelAlarm(String action) {
        // Rebuilds exactly the PendingIntent identity used by scheduleAlarm (this component, the
        // same action, request code 1); any difference would leave the repeating alarm running.
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(getApplicationContext(), WNNotificationService.class).setAction(action);
        PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.cancel(pi);
    }

    /**
     * Every subscription added here is cancelled together in onDestroy.
     */
    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private void checkAppVersion() {

    }

    /**
     * 统一第一个页面定位尝试
     */

    private Observable<WeatherPager> loadPager(final boolean direct, final boolean firstApi) {

        // With the city chosen in the settings (mode 1), that pager is used on its own. If it has
        // disappeared, the mode is reset to 0 for good and location is used instead. direct=true
        // skips this check entirely.
        if (AppPreferences.getLocationMode() == 1 && !direct) {
            // A stored chosen city is returned on its own, with no location lookup. When it is
            // missing, the mode is persisted back to 0 and the code falls through to location.
            final WeatherPager pager = weatherRepository.getCurrentPager();
            if (pager != null) {
                return Observable.just(pager);
            } else {
                AppPreferences.setLocationMode(0);
            }
        }
        //动态定位
        final Observable<WeatherPager> locationObs = weatherRepository.locateDevice(this)
                .map(WeatherPager::new).onErrorResumeNext(Observable.<WeatherPager>empty());

        // firstApi picks the order. For example, loadPager(true, false) tries location and then
        // the latest pager, while loadPager(false, true) tries the latest pager and then location.
        // Location errors become empty, so the second source is still tried.
        final Observable<WeatherPager> firstObs = weatherRepository.observeLatestPager();
        return firstApi ? firstObs.switchIfEmpty(locationObs) : locationObs.switchIfEmpty(firstObs);
    }

    /**
     * Pipeline: resolve a pager, remember it in lastPager, fetch its data set and map it to a
     * WeatherSetModel. Any error becomes empty, and an empty result falls back to
     * fetchWeatherSet(lastPager). The fallback is deferred so that it reads lastPager after the
     * main chain has run; with no pager at all it is null, and the result is empty. Mode 0 routes
     * to dispatchModel and mode 2 to handleOpenGorun; other modes are ignored.
     */
    private void showNotification(@NotifyMode final int mode) {

        addSubscription(loadPager(false, false)
                .filter(new Func1<WeatherPager, Boolean>() {
                    @Override public Boolean call(WeatherPager pager) {
                        return pager != null;
                    }
                })
                .doOnNext(pager -> lastPager = pager)
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchWeatherDataSet(pager);
                    }
                })
                .map(new Func1<WeatherDataSet, WeatherSetModel>() {
                    @Override public WeatherSetModel call(WeatherDataSet dataSet) {
                        WeatherSetModel weatherSetModel = new WeatherSetModel();
                        WeatherModel weatherModel = WeatherModelProxy.getInstance(dataSet);
                        // Only type 1 pagers override the city name; located pagers keep the name
                        // from the data set.
                        if (lastPager != null && lastPager.getType() == 1)
                            weatherModel.setCityName(lastPager.getCity());
                        weatherSetModel.setWeatherModel(weatherModel);
                        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));

                        weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));
                        return weatherSetModel;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherSetModel>>() {
                    @Override public Observable<? extends WeatherSetModel> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .switchIfEmpty(Observable.defer(new Func0<Observable<WeatherSetModel>>() {
                    @Override public Observable<WeatherSetModel> call() {
                        return fetchWeatherSet(lastPager);
                    }
                }))
                .compose(SchedulerTransformers.io())
                .subscribe(model -> {
                    switch (mode) {
                        case 0:
                            dispatchModel(model);
                            break;
                        case 2:
                            handleOpenGorun(model);
                            break;
                    }
                }, throwable -> {
                }));
    }

    /**
     * Source-retention marker for showNotification's mode argument; it is discarded at compile
     * time and does not restrict the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyState {
    }

}
