/*
 * Renders a home-screen weather widget from a WeatherSetModel delivered by broadcast, and keeps a
 * periodic refresh alarm scheduled while the widget is in use. onReceive filters incoming
 * broadcasts and dispatches three custom actions. A data update rebuilds the whole RemoteViews
 * through updateWidgetWithData. A refresh click shows a progress indicator that resets after five
 * seconds. A root click opens the main activity. updateWidgetWithData pushes text content at once,
 * then Glide callbacks and an Rx blur chain change that same RemoteViews object and push it again
 * through pushViewsSafely as each image arrives. Lifecycle callbacks schedule or cancel the alarm.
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ImageBlur;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TextRenderer;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.rx.SchedulerTransformers;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AWWeatherWidget extends AppWidgetProvider {
    private static final String TAG = "AWWeatherWidget";

    /**
     * 显示内容为空的提示
     *
     * @param context 上下文
     */
    private void showEmptyMessage(Context context, int appWidgetId) {
        // Starts from a fresh RemoteViews of the widget layout each time. pushViewsSafely sends it
        // to every instance of this provider when appWidgetId is -1, otherwise only to that
        // instance.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        final ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        // 隐藏内容
        views.setViewVisibility(R.id.ly_empty, View.GONE);
        // Both the no-data panel and the content panel are hidden, so the message text is the only
        // thing shown.
        views.setViewVisibility(R.id.ly_content, View.GONE);
        // 显示空的标题
        views.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushViewsSafely(context, views, componentName, appWidgetId
        );
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and alarm are torn down only when both checks are false. A weather widget
        // reported installed, or any enabled notification, keeps them running.
        if (!(AppPreferences.hasWeatherWidgetInstalled() || AppPreferences.isAnyNotificationEnabled())) {
            // 退出天气推送服务
            AWWeatherWidgetService.stopWidgetService(context);
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The enabled flag is cleared before the same teardown check that onDeleted uses.
        AppPreferences.setAppWidgetEnabled(false);
        if (!(AppPreferences.hasWeatherWidgetInstalled() || AppPreferences.isAnyNotificationEnabled())) {
            // 退出天气推送服务
            AWWeatherWidgetService.stopWidgetService(context);
            WRPeriodicRefreshReceiver.cancelWidgetAlarm(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Runs when the first instance is placed: it records a usage event, marks the widget
        // enabled and schedules the refresh alarm.
        ReportUtil.reportQuietly("widget2桌面小部件", "使用情况", "添加小部件");
        AppPreferences.setAppWidgetEnabled(true);
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // With no instance placed only the standard provider callbacks (deleted, disabled) run;
            // a null action or a throwing AppWidgetManager drops the broadcast.
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AWWeatherWidget.class));
            if (appWidgetIds.length == 0) {
                super.onReceive(context, intent);
                return;
            }
            if (action == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Only the data-update branch below catches its own exceptions; the refresh and activity
        // branches run without a guard.
        switch (action) {
            case "com.studio.tools.view.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    // The payload is read as a WeatherSetModel parcelable. If the extra is
                    // missing, the null reaches data.getWeatherModel() inside updateWidgetWithData
                    // and throws before anything is pushed, so the catch leaves the widget showing
                    // its previous state.
                    WeatherSetModel currentData = intent.getParcelableExtra("INTENT_KEY_DATA");
                    // The id -1 makes every push in this update target all instances of the
                    // provider rather than one id.
                    updateWidgetWithData(context, -1, currentData);
                } catch (Exception e) {
                    // 忽略更新失败
                }
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH":
                // The refresh icon is hidden and the progress view shown. partiallyUpdateAppWidget
                // merges just these visibility changes into what each instance already shows,
                // instead of replacing its content.
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
                ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
                views.setViewVisibility(R.id.img_weather_refresh, View.INVISIBLE);
                views.setViewVisibility(R.id.widget_pro, View.VISIBLE);
                // Whether or not new data arrives, the icon and progress view are swapped back
                // after the delay.
                scheduleRefreshReset(context);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
                break;
            case "com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY":
                //前台启动首页主页
                Intent activityIntent = new Intent(context, WAMainActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP with
                // SINGLE_TOP brings back an existing main activity instead of stacking another
                // copy.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
                break;
            default:
                // Unrecognised actions go to AppWidgetProvider, which routes the standard widget
                // broadcasts to onUpdate, onDeleted, onEnabled and onDisabled.
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // No views are built here; content only appears once an ACTION_UPDATE_CURRENT_WEATHER
        // broadcast arrives.
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    private void scheduleRefreshReset(final Context context) {
        // A one-shot Timer thread is used. The task cancels its own Timer first, so the thread
        // ends after a single run.
        final Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
                ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
                views.setViewVisibility(R.id.img_weather_refresh, View.VISIBLE);
                views.setViewVisibility(R.id.widget_pro, View.INVISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), views);
            }
        };
        // The delay is 5 * 1000 ms, which is 5 seconds. The alarm is rescheduled at once, not when
        // the timer fires.
        timer.schedule(timerTask, 5 * 1000);
        WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
    }

    /**
     * 显示暂无数据的View
     *
     * @param context 上下文
     */
    private void showNoDataView(Context context, int appWidgetId) {
        // The no-data panel replaces the content, and its refresh button starts
        // AWWeatherWidgetService with the request-all action.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        final ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        // 显示暂无数据
        views.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        views.setViewVisibility(R.id.ly_content, View.GONE);
        views.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        // 设置监听
        Intent serviceIntent = new Intent(context, AWWeatherWidgetService.class);
        serviceIntent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        // This uses getService with request code 0, as the refresh icon in bindClickIntents does.
        // Their actions differ, so the two are separate PendingIntents.
        views.setOnClickPendingIntent(R.id.btn_refresh,
                PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        pushViewsSafely(context, views, componentName, appWidgetId);
    }


    /**
     * 用数据更新界面
     *
     * @param context 上下文
     * @param data    数据
     */
    private synchronized void updateWidgetWithData(final Context context, final int appWidgetId, WeatherSetModel data) throws Exception {

        // 创建view
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        // 设置监听
        bindClickIntents(context, views);
        final ComponentName componentName = new ComponentName(context, AWWeatherWidget.class);
        // A null data argument throws here; the caller in onReceive swallows it.
        WeatherModel weatherModel = data.getWeatherModel();
        // 显示内容
        views.setViewVisibility(R.id.ly_empty, View.INVISIBLE);
        views.setViewVisibility(R.id.tv_empty_msg, View.INVISIBLE);
        views.setViewVisibility(R.id.ly_content, View.VISIBLE);
        if (weatherModel != null) {
            // Glide gives the decoded background to AppWidgetTarget, which sets img_weather_bg and
            // updates the component. The listener returns false so the target still receives the
            // bitmap, and the same bitmap also feeds applyBlurBackground. These callbacks fire
            // after this method has already pushed its views, so each image arrives as a later
            // push of the same RemoteViews object.
            Glide.with(context)
                    .asBitmap()
                    .load(weatherModel.getWeatherWidgetBg())
                    .fitCenter()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            applyBlurBackground(views, componentName, appWidgetId, context, resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new AppWidgetTarget(context, R.id.img_weather_bg, views, componentName));
            // The current-condition icon is loaded the same way, straight into img_weather_icon
            // for every instance.
            Glide.with(context)
                    .asBitmap()
                    .load(weatherModel.getWeatherNewIcon())
                    .fitCenter()
                    .into(new AppWidgetTarget(context, R.id.img_weather_icon, views, componentName)
                    );
            // 显示天气描述
            views.setTextViewText(R.id.tv_weather_desc, weatherModel.getWeatherDesc());
            // A unit preference of 1 selects the Fah getters; any other value uses the plain ones.
            // The number is drawn into a bitmap with the loaded typeface and shown in an
            // ImageView. The (int) cast truncates toward zero: 23.9 becomes "23°" and -0.5 becomes
            // "0°".
            if (AppPreferences.getTempUnit() == 1) {
                Bitmap temp = TextRenderer.createTextBitmap(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                        TypefaceCache.loadHelveticaNeueUltraLight(),
                        CommonUtils.dpToPx(context, 64f),
                        Color.WHITE);
                //温度数字字体处理
                views.setImageViewBitmap(R.id.tv_temp_value, temp);
            } else {
                Bitmap temp = TextRenderer.createTextBitmap(context,
                        String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                        TypefaceCache.loadHelveticaNeueUltraLight(),
                        CommonUtils.dpToPx(context, 64f),
                        Color.WHITE);
                //温度数字字体处理
                views.setImageViewBitmap(R.id.tv_temp_value, temp);
            }
            // 显示地理位置
            views.setTextViewText(R.id.tv_city, weatherModel.getCity());
        }
        // 天气预报列表
        WeatherDailyModel dailyModel = data.getDailyModel();
        if (dailyModel != null && dailyModel.getWeathers() != null) {
            // At most 5 entries are used. Index 0 fills the max/min line and indices 1 to 4 become
            // item rows, so 7 forecast days give 4 rows. subList is a view of the model's list,
            // not a copy.
            List<WeatherDailyModel.WeatherDailyInfo> dailyList = dailyModel.getWeathers().size() > 5 ?
                    dailyModel.getWeathers().subList(0, 5) :
                    dailyModel.getWeathers();
            // 清空每日预报布局
            views.removeAllViews(R.id.grid_daily_weather);
            for (int i = 0; i < dailyList.size(); i++) {
                final WeatherDailyModel.WeatherDailyInfo data1 = dailyList.get(i);
                if (i == 0) {
                    //设置温度，最高温度/最低温度
                    if (AppPreferences.getTempUnit() == 1) {
                        views.setTextViewText(R.id.tv_temp_max_min, String.format(Locale.ENGLISH, "%d°/%d°",
                                (int) (data1.getTempMaxFah()), (int) (data1.getTempMinFah()))
                        );
                    } else {
                        views.setTextViewText(R.id.tv_temp_max_min, String.format(Locale.ENGLISH, "%d°/%d°",
                                (int) (data1.getTempMax()), (int) (data1.getTempMin()))
                        );
                    }
                } else {
                    // Each later day gets its own nested item layout, which is attached to the
                    // grid with addView.
                    final RemoteViews views1 = new RemoteViews(context.getPackageName(), R.layout.widget_weather_item);
                    //展示星期
                    views1.setTextViewText(R.id.tv_week_day,
                            TimeUtils.formatWeekDay(data1.getDt(), data1.getTimeZoneModel()));
                    if (AppPreferences.getTempUnit() == 1) {
                        views1.setTextViewText(R.id.tv_item_temp,
                                String.format(Locale.ENGLISH, "%d°", (int) (data1.getTempDayFah())));
                    } else {
                        views1.setTextViewText(R.id.tv_item_temp,
                                String.format(Locale.ENGLISH, "%d°", (int) (data1.getTempDay())));
                    }
                    views.addView(R.id.grid_daily_weather, views1);
                    // The icon is fetched with submit(), which has no view target. When it is
                    // ready, the listener sets the bitmap on views1, which is already attached to
                    // views, and pushes the whole parent again. So each icon costs one full widget
                    // update, and a failed load just leaves that row without an icon.
                    Glide.with(context)
                            .asBitmap()
                            .load(data1.getWeatherNewIcon())
                            .centerCrop()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> t, DataSource dataSource, boolean isFirstResource) {
                                    views1.setImageViewBitmap(R.id.img_weather_item_icon, resource);
                                    pushViewsSafely(context, views, componentName, appWidgetId);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> t, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .submit();
                }
            }
        }
        // The refresh controls are reset to idle as part of the same push that shows the text
        // content.
        views.setViewVisibility(R.id.img_weather_refresh, View.VISIBLE);
        views.setViewVisibility(R.id.widget_pro, View.INVISIBLE);
        // This first push goes to the whole component and ignores appWidgetId; the later image
        // pushes go through pushViewsSafely with the id.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);

    }

    /**
     * 截取Bitmap底部并模糊，存入RemoteView中
     *
     * @param views       RemoteView，用于存储Bitmap
     * @param appWidgetId 桌面小部件id
     * @param context     上下文
     * @param bm          原Bitmap
     */
    private void applyBlurBackground(final RemoteViews views,
                                     final ComponentName componentName,
                                     final int appWidgetId,
                                     Context context, Bitmap bm) {
        // Recycled or null bitmaps are skipped, so no blurred strip is set for them.
        if (bm != null && !bm.isRecycled()) {
            rx.Observable.create((rx.Observable.OnSubscribe<Bitmap>) emitter -> {
                // The background area is taken as 117.6dp tall, and the strip is its bottom 40dp,
                // scaled to the bitmap's real height. Example: if dpToPx gives 235 and 80 and the
                // bitmap is 470 px tall, the crop starts at 155*470/235 = 310 and is 80*470/235 =
                // 160 px high, covering rows 310 to 469.
                int blurHeight = CommonUtils.dpToPx(context, 117.6f);
                Bitmap tempBm = bm;
                int width = tempBm.getWidth();
                int height = tempBm.getHeight();
                int stripHeight = CommonUtils.dpToPx(context, 40f);
                // 按原图与控件高度的比例换算截取区域
                float bmHeight = height;
                float viewHeight = blurHeight;
                Bitmap subBm = Bitmap.createBitmap(tempBm,
                        0,
                        (int) ((blurHeight - stripHeight) * bmHeight / viewHeight),
                        width,
                        (int) (stripHeight * bmHeight / viewHeight));
                // The crop is emitted only when it is valid, but the stream always completes, so a
                // bad crop simply produces no result.
                if (subBm != null && !subBm.isRecycled()) {
                    emitter.onNext(subBm);
                }
                emitter.onCompleted();
            })
                    .map(s -> {
                        // The cropped bitmap and 19 are passed to ImageBlur.blur. The crop is then
                        // recycled, since only the blurred copy is passed on.
                        Bitmap blurBm = ImageBlur.blur(context, s, 19);
                        if (s != null && !s.isRecycled()) {
                            s.recycle();
                        }
                        return blurBm;
                    })
                    .compose(SchedulerTransformers.io())
                    .subscribe(s -> {
                        // The blurred strip is written into the shared views, and the whole
                        // RemoteViews is pushed again, including any text and icons already set.
                        views.setImageViewBitmap(R.id.img_blur, s);
                        pushViewsSafely(context, views, componentName, appWidgetId);
                    }, e -> {
                    });
        }
    }

    /**
     * 安全更新桌面小部件，防止OutOfMemoryError
     *
     * @param context       上下文
     * @param appWidgetId   桌面小部件id
     * @param remoteViews   RemoteViews
     * @param componentName ComponentName
     */
    private void pushViewsSafely(final Context context, final RemoteViews remoteViews,
                                 final ComponentName componentName, final int appWidgetId
    ) {
        // OutOfMemoryError and other exceptions are handled the same way: request a garbage
        // collection and reschedule the alarm, so a later refresh can try the update again.
        try {

            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // -1 表示更新所有实例
            if (appWidgetId == -1) {
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            } else {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (OutOfMemoryError error) {
            System.gc();
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
        } catch (Exception e) {
            System.gc();
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
        }

    }


    /**
     * 绑定点击Intent响应
     *
     * @param context       上下文
     * @param views         RemoteViews
     */
    private void bindClickIntents(Context context, RemoteViews views) {
        // 设置刷新监听
        Intent requestIntent = new Intent(context, AWWeatherWidgetService.class);
        // The refresh icon starts AWWeatherWidgetService directly with the refresh action string.
        // onReceive handles the same string when it arrives as a broadcast.
        requestIntent.setAction("com.studio.tools.view.appwidget.action.ACTION_CLICK_REFRESH");
        views.setOnClickPendingIntent(R.id.img_weather_refresh,
                PendingIntent.getService(context, 0, requestIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // 启动Activity
        Intent activityIntent = new Intent();
        // The root click is an explicit broadcast to this provider. onReceive turns it into the
        // WAMainActivity launch. Its request code of 1 differs from the service intent's 0.
        activityIntent.setComponent(new ComponentName(context, AWWeatherWidget.class));
        activityIntent.setAction("com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY");
        views.setOnClickPendingIntent(R.id.view_widget_root,
                PendingIntent.getBroadcast(context, 1, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

}
