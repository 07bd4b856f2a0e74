/*
 * Drives the small home-screen weather widget by drawing a weather snapshot into the
 * widget_weather_small layout. Broadcasts arrive in onReceive. The update action carries a
 * WeatherSetModel, which updateWeatherViews turns into text, a drawn temperature bitmap and
 * Glide-loaded images. The refresh-click action swaps the refresh icon for a progress view, and a
 * Timer swaps it back. updateWeatherViews also binds the click PendingIntents that send those
 * actions back to this provider, while lifecycle callbacks keep the enabled flag in
 * AppPreferences, schedule or cancel the WRPeriodicRefreshReceiver alarm and stop
 * AWWeatherWidgetService.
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
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.CommonUtils;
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

public class AWWeatherWidgetSmall extends AppWidgetProvider {
    private static final String TAG = "AWWeatherWidget";

    /**
     * Builds the plain-message state for the larger AWWeatherWidget component and its
     * widget_weather layout: the refresh panel and the content are both hidden, and only the
     * message shows. It is pushed to one instance, or to every instance when appWidgetId is -1.
     */
    private void showEmptyMessage(Context mContext, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(mContext, AWWeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushWidgetUpdate(mContext, remoteViews, componentName, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and the alarm keep running while AppPreferences still reports a weather
        // widget installed; only when none is reported are both stopped.
        if (!AppPreferences.hasWeatherWidgetInstalled()) {
            AWWeatherWidgetService.stopWidgetService(context);
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The enabled flag is cleared before the installed check, so that check runs after this
        // provider has recorded that it is off.
        AppPreferences.setAppWidgetEnabled(false);
        ReportUtil.reportQuietly("widget1桌面小部件", "使用情况", "移除小部件");
        if (!AppPreferences.hasWeatherWidgetInstalled()) {
            AWWeatherWidgetService.stopWidgetService(context);
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ReportUtil.reportQuietly("widget1桌面小部件", "使用情况", "添加小部件");
        // The flag is set before the alarm is scheduled, so anything the alarm triggers already
        // sees the widget as enabled.
        AppPreferences.setAppWidgetEnabled(true);
        //启动小部件定时刷新
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    @Override
    public void onReceive(final Context mContext, final Intent intent) {
        final String action = intent.getAction();
        ReportUtil.endSession("widget1接收数据");
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            int[] maWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, AWWeatherWidgetSmall.class));
            // With no instance placed or no action only the standard provider callbacks run. A
            // failure while listing instances drops the broadcast silently.
            if (maWidgetIds.length == 0 || action == null) {
                super.onReceive(mContext, intent);
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Only three custom actions are handled here; every other action, including the standard
        // widget broadcasts, goes to the base class, which dispatches to onUpdate, onDeleted and
        // the other callbacks.
        switch (action) {
            case "com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                ReportUtil.endSession("widget1更新数据");
                try {
                    // A missing extra makes updateWeatherViews throw a NullPointerException on
                    // getWeatherModel; that failure, like any other thrown while drawing, is only
                    // reported, and the widget keeps its previous views. The id -1 targets all
                    // instances.
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    updateWeatherViews(mContext, -1, weatherSetModel);
                } catch (Exception ignored) {
                    ReportUtil.endSession("widget1更新异常");
                }
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY":
                // Starting an activity from a receiver context needs FLAG_ACTIVITY_NEW_TASK;
                // SINGLE_TOP with CLEAR_TOP brings back an existing main activity instead of
                // stacking a new one.
                final Intent mainIntent = new Intent(mContext, WAMainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(mainIntent);
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SMALL":
                ReportUtil.endSession("widget1点击刷新");
                // A partial update merges only these two visibility changes into the instances'
                // current views, so the weather content from the last full update stays on screen.
                RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_weather_small);
                final ComponentName componentName = new ComponentName(mContext, AWWeatherWidgetSmall.class);
                views.setViewVisibility(R.id.img_weather_refresh_small, View.INVISIBLE);
                views.setViewVisibility(R.id.widget_pro_small, View.VISIBLE);
                // The 5 s reset is started before the progress state is pushed.
                scheduleRefreshReset(mContext);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
                break;
            default:
                super.onReceive(mContext, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The periodic alarm is rescheduled each time the system asks for an update.
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    private void scheduleRefreshReset(Context context) {
        final Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer fires only once, so cancelling it here lets its thread end after this
                // run.
                timer.cancel();
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_small);
                final ComponentName componentName = new ComponentName(context, AWWeatherWidgetSmall.class);
                // Restores the refresh icon and hides the progress view with a partial update,
                // undoing the click state.
                views.setViewVisibility(R.id.img_weather_refresh_small, View.VISIBLE);
                views.setViewVisibility(R.id.widget_pro_small, View.INVISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
            }
        };

        // The progress indicator is swapped back after a fixed 5000 ms, whether or not new data
        // has arrived. Each click starts a new Timer thread, which ends once the task has run.
        timer.schedule(timerTask, 5000);
        // Apart from the visual swap, the only other step a refresh click takes here is
        // rescheduling the periodic alarm.
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    /**
     * Builds the empty state with a refresh button for the AWWeatherWidget component. Request code
     * 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one service PendingIntent, which
     * starts AWWeatherWidgetService with ACTION_REQUEST_ALL_WEATHER_DATA.
     */
    private void showEmptyWithRefresh(Context mContext, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(mContext, AWWeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent refreshIntent = new Intent(mContext, AWWeatherWidgetService.class);
        refreshIntent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        PendingIntent refreshPendingIntent = PendingIntent.getService(mContext, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, refreshPendingIntent);
        pushWidgetUpdate(mContext, remoteViews, componentName, appWidgetId);
    }

    /**
     * One RemoteViews object is filled and pushed right away, and Glide callbacks push it again
     * later as images arrive. Each push therefore carries whatever text and bitmaps were set on it
     * by that time. Calls are serialized on this provider instance.
     */
    private synchronized void updateWeatherViews(Context mContext, int appWidgetId, WeatherSetModel weatherSetModel) throws Exception {
       final RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_weather_small);
        // Click intents are bound on every full update, because updateAppWidget replaces the whole
        // view set, including any earlier click bindings.
        bindClickIntents(mContext, views);
        final ComponentName componentName = new ComponentName(mContext, AWWeatherWidgetSmall.class);
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        views.setViewVisibility(R.id.ly_empty_small, View.INVISIBLE);
        views.setViewVisibility(R.id.tv_empty_msg_small, View.INVISIBLE);
        views.setViewVisibility(R.id.ly_content_small, View.VISIBLE);
        // With no WeatherModel, only the content visibility, the click bindings and the restored
        // refresh icon are pushed, and any older text stays in the layout.
        if (weatherModel != null) {
            // AppWidgetTarget updates the whole component by itself once each bitmap is ready, so
            // the background and the icon can appear after the first push.
            Glide.with(mContext).asBitmap()
                    .load(weatherModel.getWeatherWidgetBgSmall())
                    .fitCenter()
                    .into(new AppWidgetTarget(mContext, R.id.img_weather_bg_small, views, componentName));

            Glide.with(mContext).asBitmap()
                    .load(weatherModel.getWeatherNewIcon())
                    .fitCenter()
                    .into(new AppWidgetTarget(mContext, R.id.img_weather_icon_small, views, componentName));

            views.setTextViewText(R.id.tv_weather_desc_small, weatherModel.getWeatherDesc());

            // Unit 1 selects the Fahrenheit getters. The cast truncates toward zero, so 23.7 shows
            // as "23°" and -0.6 as "0°". The value is drawn as a bitmap with the loaded typeface
            // at 44 dp and set as an image.
            if (AppPreferences.getTempUnit() == 1) {
               views.setImageViewBitmap(R.id.tv_temp_value_small, TextRenderer.createTextBitmap(mContext, String.format(Locale.ENGLISH,"%d°", (int)weatherModel.getCurrentTempFah()),
                        TypefaceCache.loadHelveticaNeueUltraLight(), CommonUtils.dpToPx(mContext, 44f), Color.WHITE));
            } else {
               views.setImageViewBitmap(R.id.tv_temp_value_small, TextRenderer.createTextBitmap(mContext, String.format(Locale.ENGLISH,"%d°", (int)weatherModel.getCurrentTemp()),
                        TypefaceCache.loadHelveticaNeueUltraLight(), CommonUtils.dpToPx(mContext, 44f), Color.WHITE));
            }

            views.setTextViewText(R.id.tv_city_small, weatherModel.getCity());

            // Entry 0 of the daily list supplies the max/min line. An empty list throws
            // IndexOutOfBoundsException, which skips the final push below and ends in the report
            // in onReceive.
            WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
            if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null) {
                List<WeatherDailyModel.WeatherDailyInfo> mWeatherInfoList = weatherDailyModel.getWeathers();
                if (AppPreferences.getTempUnit() == 1) {
                    views.setTextViewText(R.id.tv_temp_max_min_small, String.format(Locale.ENGLISH,"%d°/%d°",
                            (int)mWeatherInfoList.get(0).getTempMaxFah(), (int)mWeatherInfoList.get(0).getTempMinFah()));
                } else {
                    views.setTextViewText(R.id.tv_temp_max_min_small, String.format(Locale.ENGLISH,"%d°/%d°",
                            (int)mWeatherInfoList.get(0).getTempMax(), (int)mWeatherInfoList.get(0).getTempMin()));
                }
            }
            // A third load of the same icon runs in the background through submit(); on success
            // the listener sets the bitmap and pushes the full views again. Returning false leaves
            // Glide's own handling unchanged, and a failed load keeps whatever icon was set
            // before.
            Glide.with(mContext).asBitmap().load(weatherModel.getWeatherNewIcon())
                    .centerCrop()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            views.setImageViewBitmap(R.id.img_weather_icon_small, resource);
                            pushWidgetUpdate(mContext, views, componentName, appWidgetId);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .submit();
        }
        // The final push shows the refresh icon and hides the progress view, so data that arrives
        // within the 5 s window ends the refresh state early. It always targets the whole
        // component, whatever appWidgetId was passed.
        views.setViewVisibility(R.id.img_weather_refresh_small, View.VISIBLE);
        views.setViewVisibility(R.id.widget_pro_small, View.INVISIBLE);
        AppWidgetManager.getInstance(mContext).updateAppWidget(componentName, views);
        ReportUtil.endSession("widget1更新成功次数");
    }

    // An id of -1 updates every instance of the component
    private void pushWidgetUpdate(Context context, RemoteViews views, ComponentName componentName, int appWidgetId) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (appWidgetId == -1) {
                manager.updateAppWidget(componentName, views);
            } else {
                manager.updateAppWidget(appWidgetId, views);
            }
        } catch (OutOfMemoryError | Exception ignore) {
            System.gc();
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
        }
    }

    private void bindClickIntents(Context context, RemoteViews views) {
        // The explicit component routes the refresh click back into this provider's onReceive as
        // ACTION_CLICK_REFRESH_SMALL.
        Intent refreshSmall = new Intent();
        refreshSmall.setComponent(new ComponentName(context, AWWeatherWidgetSmall.class));
        refreshSmall.setAction("com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH_SMALL");
        PendingIntent refreshButtonIntent = PendingIntent.getBroadcast(
                context, 0, refreshSmall, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.img_weather_refresh_small, refreshButtonIntent);

        // A tap on the root view goes to the ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY case, which
        // opens WAMainActivity. This intent uses request code 1 and the refresh intent uses 0, and
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so each call does not create a new
        // one.
        Intent clickSmall = new Intent();
        clickSmall.setComponent(new ComponentName(context, AWWeatherWidgetSmall.class));
        clickSmall.setAction("com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY");
        views.setOnClickPendingIntent(
                R.id.view_widget_root_small,
                PendingIntent.getBroadcast(context, 1, clickSmall, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
