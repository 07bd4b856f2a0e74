/*
 * Fills a collapsed and an expanded notification layout with current conditions and a main weather
 * icon. The expanded layout also gets up to six hourly forecast rows with temperature, time and
 * icon. Every icon loads asynchronously through Glide. The shared anonymous CompletionCounter's
 * computeTotal counts the main icon plus one icon per hourly row, each request calls step once on
 * success or failure, and onComplete posts the notification. Unit preference 1 selects the
 * Fahrenheit getters, and temperatures are cast to int.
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
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.weather.R;

import java.util.List;
import java.util.Locale;

/**
 * 方案一通知栏
 */
public class WeatherStyleOneNotification extends BaseNotification {
    public WeatherStyleOneNotification(Context context, int weatherStyle) {
        super(context, weatherStyle);
    }


    @Override
    public void showWeather(WeatherSetModel setModel) {
        super.showWeather(setModel);

        // The trailing 1 is the same value getStyleId returns.
        ReportUtil.reportQuietly("通知栏", "样式展示次数", 1);

        RemoteViews viewSmall = new RemoteViews(getPackageName(), R.layout.notification_weather_smail);
        RemoteViews viewBig = new RemoteViews(getPackageName(), R.layout.notification_weather_big);

        notificationBuilder.setCustomContentView(viewSmall);
        notificationBuilder.setCustomBigContentView(viewBig);

        final WeatherModel weatherModel = setModel.getWeatherModel();

        // Final so both the main-icon listener and every hourly-row listener can capture and step
        // it.
        final CompletionCounter counter = new CompletionCounter() {
            @Override
            public void onComplete() {
                postNotification();
            }

            // 需要等待加载的图片数量：主图标加每小时图标
            @Override
            public int computeTotal() {
                int count = 0;
                // Counts the single main-icon request, which is only made when weatherModel is
                // non-null since the code below dereferences it.
                if (weatherModel != null) count++;
                WeatherHoursModel hours = setModel.getHoursModel();
                if (hours != null) {
                    List<WeatherModel> lists = hours.getHourWeatherList();
                    // With a current model and 24 hourly entries the total is 1 + 6 = 7; with 3
                    // entries it is 1 + 3 = 4; with no hourly list it is 1.
                    if (lists != null && !lists.isEmpty()) count += Math.min(6, lists.size());
                }
                return count;
            }
        };

        if (AppPreferences.getTempUnit() == 1) {
            viewSmall.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTempFah()));
            viewSmall.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));
        } else {
            viewSmall.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) weatherModel.getCurrentTemp()));
            viewSmall.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMax(), (int) weatherModel.getTempMin()));
        }
        viewSmall.setTextViewText(R.id.tv_location, weatherModel.getCity());
        viewSmall.setTextViewText(R.id.tv_weather_text, weatherModel.getWeatherDesc());
        viewSmall.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);
        // Sets the collapsed view again through the older setContent call, in addition to
        // setCustomContentView above.
        notificationBuilder.setContent(viewSmall);


        // Keeps the displayed-unit temperature so the accent color and the big view's text come
        // from the same number.
        int temp;
        if (AppPreferences.getTempUnit() == 1) {
            temp = (int) weatherModel.getCurrentTempFah();
            viewBig.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", temp));
            viewBig.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) weatherModel.getTempMaxFah(), (int) weatherModel.getTempMinFah()));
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
        ((RequestBuilder<Bitmap>) Glide.with(context).asBitmap().load(weatherModel.getWeatherNewIcon()).fitCenter()).listener(new RequestListener<Bitmap>() {
            // A failed main-icon load still steps the counter so the total can be reached without
            // it.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                counter.step();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // One decoded bitmap serves both layouts, which is why this request counts as a
                // single step rather than two.
                viewBig.setImageViewBitmap(R.id.img_weather_icon, resource);
                viewSmall.setImageViewBitmap(R.id.img_weather_icon, resource);
                counter.step();
                return false;
            }
        }).submit();
        // Hourly rows go only into the expanded view; the collapsed view shows just current
        // conditions.
        WeatherHoursModel hours = setModel.getHoursModel();
        if (hours != null) {
            List<WeatherModel> lists = hours.getHourWeatherList();
            if (lists != null && !lists.isEmpty()) {
                int count = Math.min(6, lists.size());
                viewBig.removeAllViews(R.id.notification_linear);
                // Starting at 0 includes the first hourly entry, unlike the daily style, which
                // skips its first entry; at most six rows are built.
                for (int i = 0; i < count; i++) {
                    WeatherModel model = lists.get(i);
                    // Each row is its own RemoteViews, captured by its listener so the icon lands
                    // on the matching row.
                    final RemoteViews view = new RemoteViews(getPackageName(), R.layout.item_nociyifation);
                    if (AppPreferences.getTempUnit() == 1) {
                        view.setTextViewText(R.id.tv_noti_hours_temp, String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTempFah()));
                    } else {
                        view.setTextViewText(R.id.tv_noti_hours_temp, String.format(Locale.getDefault(), "%d°", (int) model.getCurrentTemp()));
                    }
                    // The pattern follows the device's 12/24-hour setting: 15:05 shows as "3:05
                    // PM" in the first and "15:05" in the second, formatted in the entry's own
                    // time zone.
                    String format = TimeUtils.is12HourFormat() ? "h:mm a" : "HH:mm";
                    view.setTextViewText(R.id.tv_noti_hours_time, TimeUtils.formatTime(model.getDt(), format, model.getTimeZoneModel()));
                    viewBig.addView(R.id.notification_linear, view);
                    // This is repeated once per row with the same intent, so the click target is
                    // the same after any number of iterations.
                    viewBig.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);
                    ((RequestBuilder<Bitmap>) Glide.with(context).asBitmap().load(model.getWeatherIcon()).centerCrop()).listener(new RequestListener<Bitmap>() {
                        // The listener parameters are named model1 so they do not hide the loop's
                        // model variable; a failed load still steps the counter.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model1, Target<Bitmap> target, boolean isFirstResource) {
                            counter.step();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model1, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Sets the icon on this row only; returning false leaves Glide's
                            // default handling in place.
                            view.setImageViewBitmap(R.id.img_noti_hours_icon, resource);
                            counter.step();
                            return false;
                        }
                    }).submit();
                }
            }
        }

    }

    /**
     * Matches the value reported at the start of showWeather.
     */
    @Override
    public int getStyleId() {
        return 1;
    }
}
