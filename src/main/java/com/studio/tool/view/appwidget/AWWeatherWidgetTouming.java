/*
 * Drives a transparent home-screen weather widget. It reacts to broadcasts aimed at this provider,
 * redraws its layout from a WeatherSetModel carried in an intent extra, and keeps a shared
 * periodic refresh alarm scheduled while instances exist. A data broadcast goes through onReceive
 * into updateWeather, which fills one RemoteViews with current conditions, today's high and low
 * and up to four later days, pushes it to every instance, and pushes it again each time a forecast
 * icon finishes loading. The refresh button round-trips through this same receiver: tapping it
 * shows a spinner, and a timer restores the button five seconds later. Tapping anywhere else on
 * the widget opens the main activity by way of another broadcast to this receiver.
 */
package com.studio.tool.view.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TextRenderer;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现功能:桌面透明小部件
 */
public class AWWeatherWidgetTouming extends AppWidgetProvider {
    private static final String TAG = "AWWeatherWidget";

    /**
     * Hides both the empty panel and the content area and shows only the message text. It builds
     * the widget_weather layout addressed to the AWWeatherWidget component, not this provider, and
     * hands widgetId to pushViewsSafely, where -1 means every instance of that component.
     */
    private void showEmptyMessage(Context context, int widgetId) { // 显示空白消息,及错误消息
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushViewsSafely(context, remoteViews, componentName, widgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Runs for each removal; the update service and the alarm are shut down only when
        // AppPreferences reports no weather widget installed, so they keep running while one
        // remains.
        super.onDeleted(context, appWidgetIds);
        if(!AppPreferences.hasWeatherWidgetInstalled()){
            AWWeatherWidgetService.stopWidgetService(context);
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context); // 取消小部件启动定时器
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs once the last instance of this provider is gone. Besides the usage report it clears
        // the enabled flag, then applies the same installed check as onDeleted before stopping the
        // service and the alarm.
        super.onDisabled(context);
        AppPreferences.setAppWidgetEnabled(false);
        ReportUtil.reportQuietly("widget tran桌面小部件", "使用情况", "移除小部件");
        if(!AppPreferences.hasWeatherWidgetInstalled()){
            AWWeatherWidgetService.stopWidgetService(context); // 删除该Widget，就停止这个东西了
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context); // 取消小部件启动定时器
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance is placed; it sets the enabled flag that onDisabled clears
        // and starts the periodic refresh alarm.
        super.onEnabled(context);
        ReportUtil.reportQuietly("widget tran桌面小部件", "使用情况", "添加小部件");
        AppPreferences.setAppWidgetEnabled(true);
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
    }

    /**
     * With no placed instance or no action only the standard provider callbacks run; a failure
     * reading the ids drops the broadcast.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AWWeatherWidgetTouming.class));
            if (appWidgetIds.length == 0 || action == null) { // 如果，没有添加小部件或没有Action
                super.onReceive(context, intent);
                return;
            }
        } catch (Exception e) { // 获取小部件失败
            return;
        }
        // Past this point at least one instance exists and action is non-null, so switching on the
        // string cannot throw.
        switch (action) {
            case "com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    // -1 asks for every instance. Any exception is swallowed, so a bad broadcast
                    // ends quietly; this includes the one a missing extra causes when
                    // updateWeather calls getWeatherModel on null.
                    updateWeather(context, -1, intent.<WeatherSetModel>getParcelableExtra("INTENT_KEY_DATA"));
                } catch (Exception e) { // 忽略数据异常
                }
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY":
                Intent intent1 = new Intent(context, WAMainActivity.class);
                // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                // startActivity; SINGLE_TOP with CLEAR_TOP reuses a running main activity instead
                // of stacking a new one.
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_TOUMING":
                // Only the button and spinner visibilities are set here. partiallyUpdateAppWidget
                // merges them into each instance's current views, so the weather content already
                // shown stays in place.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_touming);
                ComponentName componentName = new ComponentName(context, AWWeatherWidgetTouming.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_touming, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_touming, View.VISIBLE);
                // The reset timer is armed before the spinner is pushed, so the button comes back
                // after five seconds even when no new data arrives; updateWeather also restores it
                // whenever it runs.
                scheduleRefreshReset(context); // 重置刷新按钮
                AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
                appWidgetManager1.partiallyUpdateAppWidget(appWidgetManager1.getAppWidgetIds(componentName), remoteViews);
                break;

            // Standard provider broadcasts such as update, enable, disable and delete fall through
            // to AppWidgetProvider, which calls the matching callbacks in this class.
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs on every system update request. Nothing is drawn here; content arrives only through
        // ACTION_UPDATE_CURRENT_WEATHER, so this just re-arms the alarm.
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
    }


    // 重置小部件刷新按钮(布局)
    private void scheduleRefreshReset(final Context context) {
        // Each call makes its own Timer, whose background thread fires the task once after 5000
        // ms; several taps therefore each schedule their own restore.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the one-shot task lets the Timer's thread end instead of
                // idling.
                timer.cancel();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_touming);
                ComponentName componentName = new ComponentName(context, AWWeatherWidgetTouming.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_touming, View.VISIBLE); // 显示刷新按钮
                remoteViews.setViewVisibility(R.id.widget_pro_touming, View.INVISIBLE); // 隐藏旋转进度条
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        };
        timer.schedule(task, 5000L);
        // Runs right after scheduling, not when the timer fires, so every refresh tap re-arms the
        // periodic alarm at once.
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
    }

    /**
     * Shows the empty panel with a refresh button instead of content, on the same widget_weather
     * layout and AWWeatherWidget component as showEmptyMessage.
     */
    private void showEmptyWithRefresh(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);

        Intent intent = new Intent(context, AWWeatherWidgetService.class);
        intent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        // Tapping the button starts AWWeatherWidgetService with ACTION_REQUEST_ALL_WEATHER_DATA.
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call with an equal intent reuses
        // and refreshes the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent);
        pushViewsSafely(context, remoteViews, componentName, widgetId);
    }

    /**
     * 更新天气(更新桌面透明小部件)
     */
    private synchronized void updateWeather(final Context context, int widgetId, WeatherSetModel weatherSetModel) throws Exception {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_touming);
        // A full updateAppWidget replaces everything the host holds, so click handlers are bound
        // again on every rebuild. Without this, the refresh button and root tap would stop
        // responding after an update.
        bindClickIntents(context, remoteViews);
        final ComponentName componentName = new ComponentName(context, AWWeatherWidgetTouming.class);
        // weatherSetModel must be non-null; a null here throws, and onReceive swallows it.
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();

        // Error views are hidden and content shown up front, so even a model with neither current
        // nor daily data flips the widget to its content layout.
        remoteViews.setViewVisibility(R.id.ly_empty_touming, View.INVISIBLE); // 错误页
        remoteViews.setViewVisibility(R.id.tv_empty_msg_touming, View.INVISIBLE); // 错误页
        remoteViews.setViewVisibility(R.id.ly_content_touming, View.VISIBLE); // 内容区

        // The current icon loads asynchronously. AppWidgetTarget writes the bitmap into this same
        // remoteViews and pushes it by componentName, so it reaches every instance whenever the
        // load finishes, possibly after the final push below.
        if (weatherModel != null) { // 如果当前天气存在
            // 异步图片
            ((RequestBuilder) Glide.with(context).asBitmap()
                    .load(weatherModel.getWeatherNewIconWidgetCenter())
                    .fitCenter())
                    .into(new AppWidgetTarget(context, R.id.img_weather_icon_touming, remoteViews, componentName));
            remoteViews.setTextViewText(R.id.tv_weather_desc_touming, weatherModel.getWeatherDesc());
            // 当前温度
            final int tempSize = context.getResources().getDimensionPixelSize(R.dimen.weather_widget_transparent_temp_font_size);
            // A unit preference of 1 picks the Fahrenheit value, and any other value Celsius. The
            // int cast truncates toward zero, so 23.7 shows as "23°" and -0.6 as "0°";
            // Locale.ENGLISH keeps ASCII digits whatever the device locale.
            if (AppPreferences.getTempUnit() == 1) { // 华氏度
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_touming, TextRenderer.createTextBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()), TypefaceCache.loadHelveticaNeueUltraLight(), tempSize, Color.WHITE));
            } else { // 摄氏度
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_touming, TextRenderer.createTextBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()), TypefaceCache.loadHelveticaNeueUltraLight(), tempSize, Color.WHITE));
            }
            remoteViews.setTextViewText(R.id.tv_city_touming, weatherModel.getCity());
        }
        // 未来5日内的天气：
        WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
        // A missing daily model or weather list skips the whole forecast section, so the grid and
        // today's high and low keep their layout defaults in this full update.
        if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null) { // 刚添加完，而此时，并未搜索到天气信息
            List<WeatherDailyModel.WeatherDailyInfo> dailyInfoList;
            // At most five entries are used: for 7 entries subList(0, 5) keeps indexes 0 to 4,
            // while 3 entries are used as they are.
            if (weatherDailyModel.getWeathers().size() > 5) { // 取前五天天气
                dailyInfoList = weatherDailyModel.getWeathers().subList(0, 5);
            } else {
                dailyInfoList = weatherDailyModel.getWeathers();
            }
            // Clears the grid before rows are added, so after this push the grid holds only the
            // rows added below.
            remoteViews.removeAllViews(R.id.grid_daily_weather_touming);
            for (int i = 0; i < dailyInfoList.size(); i++) {
                final WeatherDailyModel.WeatherDailyInfo dailyInfo = dailyInfoList.get(i);
                // Entry 0 is today and fills only the header high/low, so the grid gets at most
                // four rows; five entries give the header plus rows for entries 1 to 4.
                if (i == 0) { // 当天天气(不需要设置天气图标。和当前天气相同,并且当前天气已经设置过)
                    if (AppPreferences.getTempUnit() == 1) { // 华氏度
                        // Same unit rule as the current temperature: a Celsius max of 30.9 and min
                        // of 18.2 show as "30°/18°".
                        remoteViews.setTextViewText(R.id.tv_temp_max_min_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyInfo.getTempMaxFah(), (int) dailyInfo.getTempMinFah()));
                    } else { // 摄氏度
                        remoteViews.setTextViewText(R.id.tv_temp_max_min_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyInfo.getTempMax(), (int) dailyInfo.getTempMin()));
                    }
                } else {
                    // Each row is its own nested RemoteViews from widget_weather_item_touming; the
                    // day label comes from TimeUtils, using the entry's own time zone model.
                    final RemoteViews itemViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_item_touming);
                    itemViews.setTextViewText(R.id.tv_week_day_touming, TimeUtils.formatWeekDay(dailyInfo.getDt(), dailyInfo.getTimeZoneModel()));
                    if (AppPreferences.getTempUnit() == 1) { // 华氏度
                        itemViews.setTextViewText(R.id.tv_item_temp_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyInfo.getTempMaxFah(), (int) dailyInfo.getTempMinFah()));
                    } else { // 摄氏度
                        itemViews.setTextViewText(R.id.tv_item_temp_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyInfo.getTempMax(), (int) dailyInfo.getTempMin()));
                    }
                    // The row is added before its icon arrives. The listener below keeps a
                    // reference to this same itemViews, so setting the bitmap on it later and
                    // re-pushing remoteViews carries the icon along.
                    remoteViews.addView(R.id.grid_daily_weather_touming, itemViews);

                    // 异步图片
                    ((RequestBuilder) Glide.with(context).asBitmap()
                            .load(dailyInfo.getWeatherNewIconWidget())
                            .centerCrop())
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Runs when Glide finishes a load. Each icon that loads
                                    // triggers a full push, so four rows can mean four extra
                                    // updates beyond the final one.
                                    itemViews.setImageViewBitmap(R.id.img_weather_item_icon_touming, resource);
                                    // widgetId is -1 from onReceive, so this push goes to every
                                    // instance by componentName.
                                    pushViewsSafely(context, remoteViews, componentName, widgetId); // 只更新Widget天气数据
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Returning false lets Glide handle the failure as usual;
                                    // nothing is pushed, and the row has no icon.
                                    return false;
                                }
                            }).submit();
                }
            }
        }
        // The full update also resets the refresh button and spinner, ending a spinner shown by a
        // refresh tap without waiting for the timer.
        remoteViews.setViewVisibility(R.id.img_weather_refresh_touming, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_touming, View.INVISIBLE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Pushes to every instance of this provider whatever widgetId is. This first push normally
        // comes before the icon loads, which push again as they finish.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }


    /**
     * 更新小部件,出错时回收内存并重新开启定时更新
     */
    private void pushViewsSafely(Context context, RemoteViews views, ComponentName componentName, int animateAppWidgetId) {
        // An animateAppWidgetId of -1 targets every instance of componentName; any other value
        // updates only that one widget id.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (animateAppWidgetId == -1) { // 全部更新
                appWidgetManager.updateAppWidget(componentName, views);
            } else { // 只更新ID=animateAppWidgetId 的天气信息
                appWidgetManager.updateAppWidget(animateAppWidgetId, views);
            }
        } catch (OutOfMemoryError | Exception e) {
            // On any exception or OutOfMemoryError the push is dropped. The method then requests a
            // garbage collection and reschedules the periodic alarm instead of passing the failure
            // on.
            System.gc();
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
        }
    }

    // 设置控件点击拦截
    private void bindClickIntents(Context context, RemoteViews remoteViews) {
        // The refresh button sends an explicit broadcast to this provider, handled by the
        // ACTION_CLICK_REFRESH_TOUMING case in onReceive.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AWWeatherWidgetTouming.class).setAction("com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_TOUMING"), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.img_weather_refresh_touming, pendingIntent); // 刷新按钮:自定义广播
        // 跳转到当前App
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, AWWeatherWidgetTouming.class));
        intent.setAction("com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY");
        // A tap on the root sends a second broadcast rather than opening the activity directly;
        // onReceive then starts WAMainActivity. Request code 1 keeps this PendingIntent apart from
        // the refresh one, which uses code 0.
        pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.view_widget_root_touming, pendingIntent);

    }
}
