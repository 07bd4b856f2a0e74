/*
 * Fills a collapsed and an expanded notification layout with current conditions. The background
 * image depends on the weather id, and the expanded layout also gets up to six upcoming daily
 * forecast rows whose icons load asynchronously through Glide. All icon callbacks share the
 * anonymous CompletionCounter: computeTotal gives how many icon requests are made, each request
 * calls step exactly once whether it succeeds or fails, and onComplete posts the notification.
 * Temperatures follow the unit preference, where 1 selects the Fahrenheit getters and any other
 * value the default ones, and every value is cast to int.
 */
package com.studio.tool.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TemperatureColorUtils;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherDailyModel.WeatherDailyInfo;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.weather.R;

import java.util.List;
import java.util.Locale;

/**
 * 彩色背景、带每日预报的通知栏样式
 */
public class DailyColorWeatherNotification extends BaseNotification {
    public DailyColorWeatherNotification(Context context, int style) {
        super(context, style);
    }


    /**
     * Runs the base implementation first, then attaches both custom views to the builder before
     * filling them with text, images and forecast rows.
     */
    @Override
    public void showWeather(WeatherSetModel setModel) {
        super.showWeather(setModel);

        // The trailing 3 is the same value getStyleId returns, so display counts are recorded per
        // style.
        ReportUtil.reportQuietly("通知栏", "样式展示次数", 3);

        RemoteViews viewSmall = new RemoteViews(getPackageName(), R.layout.notification_color_weather);
        RemoteViews viewBig = new RemoteViews(getPackageName(), R.layout.notification_color_weather_big);

        notificationBuilder.setCustomContentView(viewSmall);
        notificationBuilder.setCustomBigContentView(viewBig);

        final WeatherModel weatherModel = setModel.getWeatherModel();

        // Final so the Glide listeners created in the loop below can capture it; each listener
        // steps it once per icon request.
        final CompletionCounter counter = new CompletionCounter() {
            @Override
            public void onComplete() {
                postNotification();
            }

            // 需要等待加载的图片数量：跳过当天的每日图标
            @Override
            public int computeTotal() {
                int count = 0;
                WeatherDailyModel dailyModel = setModel.getDailyModel();
                if (dailyModel != null) {
                    List<WeatherDailyInfo> lists = dailyModel.getWeathers();
                    // Matches the forecast loop, which starts at index 1 and so skips today's
                    // entry. With 10 daily entries, min(7, 10) - 1 = 6 icons; with a single entry,
                    // 1 - 1 = 0.
                    if (lists != null && !lists.isEmpty()) count += Math.min(7, lists.size()) - 1;
                }
                return count;
            }
        };

        if (AppPreferences.getTempUnit() == 1) {
            // The int cast truncates toward zero, so 23.7 shows as "23°" and -2.6 as "-2°".
            viewSmall.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
            viewSmall.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));
        } else {
            viewSmall.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
            viewSmall.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(), (int) weatherModel.getTempMin()));
        }
        viewSmall.setTextViewText(R.id.tv_location, weatherModel.getCity());
        viewSmall.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());
        viewSmall.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);
        notificationBuilder.setContent(viewSmall);


        // Holds the temperature in the displayed unit, so the accent color below is computed from
        // that same number; 25 in Celsius and 77 in Fahrenheit reach getTempColor as different
        // inputs.
        int temp;
        if (AppPreferences.getTempUnit() == 1) {
            temp = (int) weatherModel.getCurrentTempFah();
            viewBig.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", temp));
            viewBig.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));
            // The ticker repeats the current temperature already shown in the expanded view, in
            // the same unit.
            notificationBuilder.setTicker((CharSequence) String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
        } else {
            temp = (int) weatherModel.getCurrentTemp();
            viewBig.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
            viewBig.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(), (int) weatherModel.getTempMin()));
            notificationBuilder.setTicker((CharSequence) String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
        }
        notificationBuilder.setColor(TemperatureColorUtils.getTempColor(temp));

        viewBig.setTextViewText(R.id.tv_location, weatherModel.getCity());
        viewBig.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());
        viewBig.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);

        // Despite the variable name, this holds a drawable resource id from getBackgroundRes, not
        // a color, and both views get the same image.
        int mainBgColor = getBackgroundRes(weatherModel.getWeatherID());
        viewBig.setImageViewResource(R.id.img_bg, mainBgColor);
        viewSmall.setImageViewResource(R.id.img_bg, mainBgColor);

        WeatherDailyModel dailyModel = setModel.getDailyModel();
        if (dailyModel != null) {
            List<WeatherDailyInfo> lists = dailyModel.getWeathers();
            if (lists != null && !lists.isEmpty()) {
                int count = Math.min(7, lists.size());
                // Empties the container before rows are added, so it ends up holding only the
                // forecast rows built in this call.
                viewBig.removeAllViews(R.id.notification_linear);
                // Starting at 1 omits the first daily entry; count is at most 7, so at most six
                // rows are added.
                for (int i = 1; i < count; i++) {
                    WeatherDailyInfo model = lists.get(i);
                    // Each row gets its own RemoteViews and is final so its Glide listener can set
                    // the icon on this exact row later.
                    final RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_black_item);
                    if (AppPreferences.getTempUnit() == 1) {
                        view.setTextViewText(R.id.tv_week_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) model.getTempMaxFah(), (int) model.getTempMinFah()));
                    } else {
                        view.setTextViewText(R.id.tv_week_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) model.getTempMax(), (int) model.getTempMin()));
                    }
                    view.setTextViewText(R.id.tv_week_day, TimeUtils.formatWeekDay(model.getDt(), model.getTimeZoneModel()));
                    // The row is added before its icon has loaded; the listener below fills its
                    // icon afterwards.
                    viewBig.addView(R.id.notification_linear, view);
                    ((RequestBuilder<Bitmap>) Glide.with(context).asBitmap().load(model.getWeatherIcon()).centerCrop()).listener(new RequestListener<Bitmap>() {
                        // A failed load still steps the counter, so one missing icon does not stop
                        // the total from being reached; the row then keeps whatever image the item
                        // layout defines.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            counter.step();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false after setting the bitmap leaves Glide's normal
                            // delivery to the target unchanged.
                            view.setImageViewBitmap(R.id.img_weekly_icon, resource);
                            counter.step();
                            return false;
                        }
                    }).submit();
                }
            }
        }

    }
    /**
     * Maps the weather id to a background image: 0 clear, 1 the n_clear variant, 2 to 7 cloudy, 8
     * and 9 fog, 10 haze, 11 and 14 rain, 12 and 13 snow. Any other id, negative ones included,
     * falls back to clear; for example, 5 gives cloudy and 20 gives clear.
     */
    @androidx.annotation.DrawableRes
    public int getBackgroundRes(int weatherId) {
        int res;
        switch (weatherId) {
            case 0:
                res = R.mipmap.notify_color_bg_clear;
                break;
            case 1:
                res = R.mipmap.notify_color_bg_n_clear;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                res = R.mipmap.notify_color_bg_cloudy;
                break;
            case 8:
            case 9:
                res = R.mipmap.notify_color_bg_fog;
                break;
            case 10:
                res = R.mipmap.notify_color_bg_haze;
                break;
            case 11:
                res = R.mipmap.notify_color_bg_rain;
                break;
            case 12:
            case 13:
                res = R.mipmap.notify_color_bg_snow;
                break;
            case 14:
                res = R.mipmap.notify_color_bg_rain;
                break;
            default:
                res = R.mipmap.notify_color_bg_clear;
                break;

        }
        return res;
    }


    /**
     * Matches the value reported at the start of showWeather.
     */
    @Override
    public int getStyleId() {
        return 3;
    }
}
