/*
 * Drives a second transparent weather widget that shows only current conditions: temperature, city
 * and an icon. A data broadcast goes through onReceive into updateWeather, which builds one
 * RemoteViews, pushes it to every instance, and pushes it again once the icon finishes loading.
 * The refresh button loops through this same receiver: it swaps itself for a spinner, and a
 * five-second timer swaps it back. A tap on the widget root reaches the main activity by way of
 * another broadcast here. Add and update callbacks schedule the shared refresh alarm; removal
 * callbacks stop it, along with the update service, only when AppPreferences reports no weather
 * widget installed.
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
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TextRenderer;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现功能:桌面透明小部件(天气)
 */
public class AWWeatherWidgetTransparent extends AppWidgetProvider {
    private static final String TAG = "AWWeatherWidget";

    /**
     * Shows only the message text, hiding the empty and content panels, on the widget_weather
     * layout addressed to the AWWeatherWidget component; a widgetId of -1 makes pushUpdate target
     * every instance of it.
     */
    private void showEmptyMessage(Context context, int widgetId) {//显示空白消息,及错误消息
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushUpdate(context, remoteViews, componentName, widgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The service and alarm are stopped only when AppPreferences reports no weather widget
        // installed, so they keep running while another widget remains.
        super.onDeleted(context, appWidgetIds);
        if(!AppPreferences.hasWeatherWidgetInstalled()){
            AWWeatherWidgetService.stopWidgetService(context);
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context); // 取消小部件启动定时器
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs after the last instance of this provider is removed; it clears the enabled flag
        // that onEnabled sets, then applies the same installed check as onDeleted.
        super.onDisabled(context);
        AppPreferences.setAppWidgetEnabled(false);
        ReportUtil.reportQuietly("widget transparent1桌面小部件", "使用情况", "移除小部件");
        if(!AppPreferences.hasWeatherWidgetInstalled()){
            AWWeatherWidgetService.stopWidgetService(context); // 删除该Widget，就停止这个东西了
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context); // 取消小部件启动定时器
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance is placed: sets the enabled flag and starts the periodic
        // refresh alarm.
        super.onEnabled(context);
        ReportUtil.reportQuietly("widget transparent1桌面小部件", "使用情况", "添加小部件");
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
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AWWeatherWidgetTransparent.class));
            if (appWidgetIds.length == 0 || action == null) { // 如果，没有添加小部件或没有Action
                super.onReceive(context, intent);
                return;
            }
        } catch (Exception e) { // 获取小部件失败
            return;
        }
        switch (action) {
            case "com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    // A null extra makes updateWeather throw on getWeatherModel. That and any
                    // other exception are swallowed here, so a bad broadcast ends quietly.
                    updateWeather(context, -1, intent.<WeatherSetModel>getParcelableExtra("INTENT_KEY_DATA"));
                } catch (Exception e) { // 忽略数据异常
                }
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY":
                Intent intent1 = new Intent(context, WAMainActivity.class);
                // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP
                // with SINGLE_TOP brings an existing main activity forward instead of adding
                // another.
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent1);
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_TRANSPARENT":
                // The partial update merges only these two visibility changes into each instance,
                // keeping the weather already shown; the reset timer is armed just before the
                // push.
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
                ComponentName componentName = new ComponentName(context, AWWeatherWidgetTransparent.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_transparent, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_transparent, View.VISIBLE);
                restoreRefreshButton(context); // 重置刷新按钮
                AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
                appWidgetManager1.partiallyUpdateAppWidget(appWidgetManager1.getAppWidgetIds(componentName), remoteViews);
                break;

            default:
                // Standard provider broadcasts fall through so AppWidgetProvider can dispatch them
                // to the callbacks above.
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Nothing is drawn here; content arrives only through ACTION_UPDATE_CURRENT_WEATHER, so
        // this just re-arms the alarm.
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
    }

    // 重置小部件刷新按钮(布局)
    private void restoreRefreshButton(final Context context) {
        // A fresh Timer for each tap fires once after 5000 ms on its own thread and cancels itself
        // inside run, so that thread ends. The periodic alarm is re-armed at once, not when the
        // timer fires.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
                ComponentName componentName = new ComponentName(context, AWWeatherWidgetTransparent.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_transparent, View.VISIBLE); // 显示刷新按钮
                remoteViews.setViewVisibility(R.id.widget_pro_transparent, View.INVISIBLE); // 隐藏旋转进度条
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        };
        timer.schedule(task, 5000L);
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
    }

    /**
     * Shows the empty panel with a refresh button that starts AWWeatherWidgetService with
     * ACTION_REQUEST_ALL_WEATHER_DATA. It uses the widget_weather layout and the AWWeatherWidget
     * component, like showEmptyMessage.
     */
    private void showEmptyWithRefresh(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent intent = new Intent(context, AWWeatherWidgetService.class);
        intent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent);
        pushUpdate(context, remoteViews, componentName, widgetId);
    }

    /**
     * 更新天气(更新桌面透明小部件)
     */
    private synchronized void updateWeather(final Context context, int widgetId, WeatherSetModel weatherSetModel) throws Exception {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
        // Click handlers are bound on every rebuild because a full updateAppWidget replaces all
        // views, including the earlier PendingIntents.
        bindClickIntents(context, remoteViews);
        final ComponentName componentName = new ComponentName(context, AWWeatherWidgetTransparent.class);
        // weatherSetModel must be non-null; otherwise this throws into onReceive's catch.
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();

        // Content is made visible before the data check, so a model without current weather still
        // shows the content area, holding only layout defaults and the click handlers.
        remoteViews.setViewVisibility(R.id.ly_empty_transparent, View.INVISIBLE); // 错误页
        remoteViews.setViewVisibility(R.id.tv_empty_msg_transparent, View.INVISIBLE); // 错误页
        remoteViews.setViewVisibility(R.id.ly_content_transparent, View.VISIBLE); // 内容区

        if (weatherModel != null) { // 如果当前天气存在
            // 当前温度
            if (AppPreferences.getTempUnit() == 1) { // 华氏度
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_transparent, TextRenderer.createTextBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()), TypefaceCache.loadHelveticaNeueLight(), CommonUtils.dpToPx(context, 28.0F), Color.WHITE));
            } else { // 摄氏度
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_transparent, TextRenderer.createTextBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()), TypefaceCache.loadHelveticaNeueLight(), CommonUtils.dpToPx(context, 28.0F), Color.WHITE));
            }
            remoteViews.setTextViewText(R.id.tv_city_transparent, weatherModel.getCity());
            // 异步图片
            ((RequestBuilder) Glide.with(context).asBitmap()
                    .load(weatherModel.getWeatherNewIcon())
                    .centerCrop())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Runs after submit() finishes loading. The bitmap is set on this same
                            // remoteViews and the whole set is pushed again, so the icon appears
                            // in a second update after the one below.
                            remoteViews.setImageViewBitmap(R.id.img_weather_icon_transparent, resource);
                            // widgetId is -1 from onReceive, so this reaches every instance.
                            pushUpdate(context, remoteViews, componentName, widgetId); // 更新Widget天气数据
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load returns false and pushes nothing, so the icon view
                            // keeps whatever the layout gives it.
                            return false;
                        }
                    }).submit();
        }
        // Restores the refresh button and hides the spinner as part of the full update, so new
        // data ends a refresh spinner before the timer does.
        remoteViews.setViewVisibility(R.id.img_weather_refresh_transparent, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_transparent, View.INVISIBLE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Targets every instance of this provider by componentName, whatever widgetId is.
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }


    /**
     * 更新小部件,出错时回收内存并重新开启定时更新
     */
    private void pushUpdate(Context context, RemoteViews views, ComponentName componentName, int animateAppWidgetId) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // -1 is the sentinel for every instance of componentName; any other value updates only
            // that id.
            if (animateAppWidgetId == -1) { // 全部更新
                appWidgetManager.updateAppWidget(componentName, views);
            } else { // 只更新ID=animateAppWidgetId 的天气信息
                appWidgetManager.updateAppWidget(animateAppWidgetId, views);
            }
        } catch (OutOfMemoryError | Exception e) {
            // Exceptions and OutOfMemoryError are caught so no failure escapes. The update is
            // dropped, a garbage collection is requested and the periodic alarm is re-armed.
            System.gc();
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context); // 添加,开启天气Widget更新
        }
    }


    // 绑定点击事件
    private void bindClickIntents(Context context, RemoteViews remoteViews) {
        // The refresh button sends an explicit broadcast, handled by the
        // ACTION_CLICK_REFRESH_TRANSPARENT case in onReceive.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AWWeatherWidgetTransparent.class).setAction("com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_TRANSPARENT"), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.img_weather_refresh_transparent, pendingIntent); // 刷新按钮:自定义广播

        // 跳转到当前App
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, AWWeatherWidgetTransparent.class));
        intent.setAction("com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY");
        // A tap on the root is routed as a broadcast to this provider, which then opens
        // WAMainActivity; request code 1 keeps this PendingIntent apart from the refresh one,
        // which uses code 0.
        pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.view_widget_root_transparent, pendingIntent);

    }
}
