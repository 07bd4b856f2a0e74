/*
 * Drives the Sense-style weather home-screen widget: onReceive drops broadcasts when no Sense
 * instance is placed and otherwise dispatches on the action. A data broadcast carrying a
 * WeatherSetModel is rendered by updateWeatherViews into one RemoteViews that is pushed to every
 * instance, then pushed again once Glide delivers the weather icon. The refresh click swaps the
 * refresh icon for a progress view, and showRefreshIndicator swaps it back after five seconds.
 * Lifecycle callbacks record the enabled flag, schedule the periodic refresh alarm, and stop the
 * widget service and cancel the alarm once the preference reports no weather widget installed.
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
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TextRenderer;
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

/*天气小工具Sense*/
public class AWWeatherWidgetSense extends AppWidgetProvider {

    private static final String TAG = "AWWeatherWidget";

    /**
     * Hides both the empty layout and the weather content so only the message text shows, then
     * pushes through updateAppWidgetSafely, where a widgetID of -1 targets every instance of the
     * component.
     */
    private void showEmptyMessageView(Context context, int widgetID) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);

        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);//隐藏天气数据
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);//显示提示信息

        updateAppWidgetSafely(context, remoteViews, componentName, widgetID);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Runs for each removal; the service and alarm are torn down only when the preference
        // reports that no weather widget remains, so removing one of several widgets keeps them
        // running.
        super.onDeleted(context, appWidgetIds);
        // 当所有桌面小部件都删除时停止Service
        if (!AppPreferences.hasWeatherWidgetInstalled()) {
            AWWeatherWidgetService.stopWidgetService(context);
            // 取消小部件更新闹钟
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Called once the last Sense instance is gone; the enabled flag is cleared before the same
        // installed check as onDeleted decides whether to stop the service and alarm.
        AppPreferences.setAppWidgetEnabled(false);
        ReportUtil.reportQuietly("widget sense桌面小部件","使用情况","移除小部件");
        // 当所有桌面小部件都删除时停止Service
        if (!AppPreferences.hasWeatherWidgetInstalled()) {
            AWWeatherWidgetService.stopWidgetService(context);
            // 取消小部件更新闹钟
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first Sense instance is placed; sets the enabled flag and starts the
        // periodic alarm.
        super.onEnabled(context);
        ReportUtil.reportQuietly("widget sense桌面小部件","使用情况","添加小部件");
        AppPreferences.setAppWidgetEnabled(true);

        // 设置小部件更新闹钟
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            final ComponentName name = new ComponentName(context, AWWeatherWidgetSense.class);

            // When no Sense instance is placed only the standard provider callbacks run. A failing
            // AppWidgetManager lookup drops the broadcast.
            if (appWidgetManager.getAppWidgetIds(name).length == 0 || action == null) {
                super.onReceive(context, intent);
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Reached only with at least one Sense instance and a non-null action; actions without a
        // case here, including the error action the service sends, go to the default branch.
        switch (action) {
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SENSE"://刷新
            {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
                final ComponentName componentName = new ComponentName(context, AWWeatherWidgetSense.class);

                // Only the refresh icon and progress view change, and partiallyUpdateAppWidget
                // merges them into what every instance already shows instead of replacing the
                // layout; this branch starts no data load itself.
                remoteViews.setViewVisibility(R.id.img_weather_refresh_sense, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_sense, View.VISIBLE);
                showRefreshIndicator(context);
                AppWidgetManager clickWidgetManager = AppWidgetManager.getInstance(context);
                clickWidgetManager.partiallyUpdateAppWidget(clickWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER": {
                try {
                    // A widgetID of -1 makes the update target every Sense instance; a missing
                    // extra gives null, and the resulting exception, like any failure while
                    // building the views, is swallowed so the widget keeps its previous content.
                    updateWeatherViews(context, -1, (WeatherSetModel) intent.getParcelableExtra("INTENT_KEY_DATA"));
                } catch (Exception e) {
                    // ignore
                }
            }
                break;

            case "com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY": {
                final Intent startActivity = new Intent(context, WAMainActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP with
                // SINGLE_TOP reuses an existing main activity instead of stacking a new one.
                startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(startActivity);
            }
            break;
            default:
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only reschedules the alarm; no views are pushed here, so instances show layout defaults
        // until a data broadcast arrives.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // 设置小部件更新闹钟
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    private void showRefreshIndicator(final Context context) {
        final Timer timer = new Timer(); //创建一个Timer计时器
        TimerTask task = new TimerTask() { //创建一个任务对象, 当调用的时候是run()相当于android中handler的handleMessage()
            @Override
            public void run() {
                // Cancelling inside run ends the Timer's background thread after this single task.
                timer.cancel();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
                final ComponentName componentName = new ComponentName(context, AWWeatherWidgetSense.class);
                remoteViews.setViewVisibility(R.id.img_weather_refresh_sense, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_sense, View.INVISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
            }
        };

        // The indicator is reverted five seconds after the click whether or not new data has
        // arrived; the alarm is rescheduled right away.
        timer.schedule(task, 5000);
        // 设置小部件更新闹钟
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    private void showEmptyRefreshView(Context context, int widgetID) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);

        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);//隐藏天气数据
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);//隐藏提示信息


        // The retry button starts AWWeatherWidgetService with ACTION_REQUEST_ALL_DATA;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras.
        Intent refreshService = new Intent(context, AWWeatherWidgetService.class);
        refreshService.setAction(AWWeatherWidgetService.ACTION_REQUEST_ALL_DATA);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                refreshService, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, pendingIntent);

        updateAppWidgetSafely(context, remoteViews, componentName, widgetID);
    }

    /**
     * Builds one RemoteViews with click bindings and the content layout visible, fills
     * temperatures, city and description when a WeatherModel is present, then pushes it to every
     * instance; a null WeatherSetModel throws at the first getter and onReceive swallows it.
     */
    private synchronized void updateWeatherViews(final Context context, final int widgetID, WeatherSetModel weatherSetModel) throws Exception {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);

        bindClickIntents(context, remoteViews);
        final ComponentName componentName = new ComponentName(context, AWWeatherWidgetSense.class);
        final WeatherModel data = weatherSetModel.getWeatherModel();

        remoteViews.setViewVisibility(R.id.ly_empty_sense, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg_sense, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content_sense, View.VISIBLE);
        if (data != null) {
            final WeatherDailyModel dailyModel = weatherSetModel.getDailyModel();
            if(dailyModel!=null&&dailyModel.getWeathers()!=null){
                List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfos = dailyModel.getWeathers();
                // Unit 1 selects the Fahrenheit getters. Only the first daily entry is used and
                // the int cast truncates, so a max of 23.7 and min of 15.2 give "23°/15°"; an
                // empty list throws and onReceive drops the whole update.
                if(AppPreferences.getTempUnit()==1){
                    remoteViews.setTextViewText(R.id.tv_temp_max_min_sense, String.format(Locale.ENGLISH,"%d°" + "/" + "%d°",(int)(weatherDailyInfos.get(0).getTempMaxFah()),(int)(weatherDailyInfos.get(0).getTempMinFah())));
                }else{
                    remoteViews.setTextViewText(R.id.tv_temp_max_min_sense, String.format(Locale.ENGLISH,"%d°" + "/" + "%d°",(int)(weatherDailyInfos.get(0).getTempMax()),(int)(weatherDailyInfos.get(0).getTempMin())));
                }
            }

            // The current temperature is drawn into a white bitmap with the cached Roboto Light
            // typeface at this pixel size and set as an image; 18.9 becomes "18°".
            final int tempFontSize = context.getResources().getDimensionPixelSize(R.dimen.weather_widget_transparent_temp_font_size);
            if(AppPreferences.getTempUnit()==1){
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_sense, TextRenderer.createTextBitmap(context, String.format(Locale.ENGLISH,"%d°",
                        (int)(data.getCurrentTempFah())), TypefaceCache.loadRobotoLight(), tempFontSize, Color.WHITE));
            }else{
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_sense, TextRenderer.createTextBitmap(context, String.format(Locale.ENGLISH,"%d°",
                        (int)(data.getCurrentTemp())), TypefaceCache.loadRobotoLight(), tempFontSize, Color.WHITE));
            }
            remoteViews.setTextViewText(R.id.tv_city_sense, data.getCity());
            remoteViews.setTextViewText(R.id.widget_sense_tem_value, data.getWeatherDesc());

            // 天气图标加载完成后再刷新一次小部件
            ((RequestBuilder<Bitmap>) Glide.with(context).asBitmap().load(data.getWeatherNewIconWidgetCenter()).centerCrop()).listener(new RequestListener<Bitmap>() {

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    remoteViews.setImageViewBitmap(R.id.img_weather_icon_sense, resource);
                    updateAppWidgetSafely(context, remoteViews, componentName, widgetID);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // On failure no second push happens, so the widget keeps what the first push
                    // showed.
                    return false;
                }

            }).submit();
        }

        // Runs whether or not data was present, so even an empty model restores the refresh icon,
        // hides the progress view and pushes the click bindings to all instances.
        remoteViews.setViewVisibility(R.id.img_weather_refresh_sense, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_sense, View.INVISIBLE);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, remoteViews);


    }

    private void updateAppWidgetSafely(final Context context, RemoteViews remoteViews, ComponentName componentName, int widgetID) {
        try {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (widgetID == -1) {
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            } else {
                appWidgetManager.updateAppWidget(widgetID, remoteViews);
            }
        } catch (OutOfMemoryError | Exception e) {
            // Large bitmaps in the views can exhaust memory; the error is caught with any other
            // failure, a collection is requested and the periodic alarm rescheduled instead of the
            // update being retried here.
            System.gc();

            // 设置小部件更新闹钟
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
        }
    }

    /**
     * 绑定相关按钮的点击事件
     */
    private void bindClickIntents(final Context context, RemoteViews remoteViews) {
        // 设置刷新按钮的广播
        final Intent refreshService = new Intent(context, AWWeatherWidgetSense.class);
        // onReceive here handles it by showing the progress view.
        refreshService.setAction("com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SENSE");
        // Both intents name this provider explicitly, so clicks come back to onReceive; request
        // codes 0 and 1 keep the two PendingIntents apart.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
                refreshService, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.img_weather_refresh_sense, refreshPendingIntent);

        final Intent pushWeatherService = new Intent();
        pushWeatherService.setComponent(new ComponentName(context, AWWeatherWidgetSense.class));
        pushWeatherService.setAction("com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY");
        PendingIntent PropushWeatherServicePendingIntent = PendingIntent.getBroadcast(context, 1,
                pushWeatherService, PendingIntent.FLAG_UPDATE_CURRENT);
        // A click anywhere on the root view reaches the branch in onReceive that opens the main
        // activity.
        remoteViews.setOnClickPendingIntent(R.id.view_widget_root_sense, PropushWeatherServicePendingIntent);
    }

}
