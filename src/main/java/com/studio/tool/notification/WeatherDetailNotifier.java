/*
 * Builds and posts a custom weather notification from a WeatherSetModel, using a compact and an
 * expanded RemoteViews layout. show creates the channel on Android O and later, builds a bare
 * notification, and fills both layouts with city, wind, a rain or snow outlook from
 * findRainOrSnowHour, temperatures, UV, humidity, pressure and sunrise/sunset. It then loads the
 * weather icon with Glide and posts the notification with id 4 from that request's listener,
 * whether the icon loads or fails. Nothing appears until the load finishes. cancel removes the
 * same id 4.
 */
package com.studio.tool.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.gorun.StackTraceLogUtils;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

import java.util.List;

public class WeatherDetailNotifier {
    /**
     * The channel id is used both when creating the channel and in the builder, so the two must
     * stay equal. Changing it on an installed device creates a second channel rather than renaming
     * the first.
     */
    private static final String channelId = "WeatherDetail";

    /**
     * A null context or model returns silently. getWeatherModel() must not return null, because
     * its fields are read without a check.
     */
    public static void show(Context context, WeatherSetModel weatherSetModel) {
        if (context == null || weatherSetModel == null)
            return;
        StackTraceLogUtils.debug("WNDetailWeatherNotification", "show********************");
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String description = "WeatherDetail";
        // Channels exist only from Android O. Creating one that already exists with this id
        // updates just its name and description, and its other settings stay as first created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, description, importance);
            mChannel.canBypassDnd();//是否绕过请勿打扰模式
            mChannel.enableLights(true);//闪光
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
            mChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            mChannel.canShowBadge();//桌面launcher消息角标
            mChannel.enableVibration(true);//是否允许震动
            mChannel.getAudioAttributes();//获取系统通知响铃声音的配置
            mChannel.getGroup();//获取通知渠道组
            mChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
            mChannel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
            mChannel.shouldShowLights();//是否会闪光
            mNotificationManager.createNotificationChannel(mChannel);
        }
        final WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        Notification notification;
        // The builder sets only the small icon. Content, intent and flags are assigned directly on
        // the built Notification below, on both API paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.icon_weather_notification);
            notification = builder.build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.icon_weather_notification;
        }
        final RemoteViews weatherDetail = new RemoteViews(context.getPackageName(), R.layout.notification_weather_detail);
        final RemoteViews weatherDetailBig = new RemoteViews(context.getPackageName(), R.layout.notification_weather_detail_big);
        // Both RemoteViews are filled after being attached here. The edits still reach the screen
        // because notify runs only later, in the Glide listener.
        notification.contentView = weatherDetail;
        notification.bigContentView = weatherDetailBig;
        Intent intent = new Intent(context, WAMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent instead
        // of creating a new one each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.tickerText = "";
        // This stores a large negative timestamp; for example, 1,000 ms becomes -100,000,000.
        notification.when = System.currentTimeMillis() * -100000;
        weatherDetail.setTextViewText(R.id.tv_local, weatherModel.getCity());
        weatherDetail.setTextViewText(R.id.tv_wind_des, weatherModel.getWindDegrees());
        weatherDetailBig.setTextViewText(R.id.tv_local, weatherModel.getCity());
        weatherDetailBig.setTextViewText(R.id.tv_wind_des, weatherModel.getWindDegrees());
        // Case 2 labels the raw value as m/s without converting it, so getWindSpeed is treated as
        // meters per second. Any preference value other than 0, 1 or 2 falls back to km/h.
        float windSpeed = weatherModel.getWindSpeed();
        String showWindSpeed, windUnit;
        // wind unit: 0 = km/h, 1 = mph, 2 = m/s
        switch (AppPreferences.getWindUnit()) {
            case 0:
                showWindSpeed = Math.round(WeatherUtils.msToKmh(windSpeed)) + "";
                windUnit = context.getString(R.string.kmh);
                break;
            case 1:
                showWindSpeed = Math.round(WeatherUtils.getWindSpeedMph(windSpeed)) + "";
                windUnit = context.getString(R.string.mph);
                break;
            case 2:
                showWindSpeed = Math.round(Math.round(windSpeed)) + "";
                windUnit = context.getString(R.string.ms);
                break;
            default:
                showWindSpeed = Math.round(WeatherUtils.msToKmh(windSpeed)) + "";
                windUnit = context.getString(R.string.kmh);
                break;
        }
        weatherDetail.setTextViewText(R.id.tv_wind_value, showWindSpeed);
        weatherDetail.setTextViewText(R.id.tv_wind_unit, windUnit);
        // The Beaufort number comes from the raw speed, so it does not change with the chosen
        // display unit.
        weatherDetail.setTextViewText(R.id.tv_wind_beaufort, "" + WeatherUtils.getBeaufortScale(weatherModel.getWindSpeed()));
        weatherDetailBig.setTextViewText(R.id.tv_wind_value, showWindSpeed);
        weatherDetailBig.setTextViewText(R.id.tv_wind_unit, windUnit);
        weatherDetailBig.setTextViewText(R.id.tv_wind_beaufort, "" + WeatherUtils.getBeaufortScale(weatherModel.getWindSpeed()));
        // findRainOrSnowHour looks at no more than the first three hourly entries.
        final WeatherModel rainOrSnowWeather = findRainOrSnowHour(weatherSetModel.getHoursModel());
        if (rainOrSnowWeather == null) {
            weatherDetail.setImageViewResource(R.id.img_rain, R.mipmap.icon_norain_n);
            // If formatting the translated string throws, for example because of a mismatched
            // specifier, the error is printed and the description stays empty instead of crashing.
            String rainOrSnow = context.getString(R.string.rain2).toLowerCase();
            String noExpectedWeather = "";
            try {
                noExpectedWeather = String.format(context.getString(R.string.no_expected_weather_in_hours), rainOrSnow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            weatherDetail.setTextViewText(R.id.tv_desc, noExpectedWeather);
            weatherDetailBig.setTextViewText(R.id.tv_expected_weather, noExpectedWeather);
            weatherDetailBig.setImageViewResource(R.id.img_rain, R.mipmap.icon_norain_n);
        } else {
            weatherDetail.setImageViewResource(R.id.img_rain, R.mipmap.icon_rain_n);
            // The 12-hour pattern shows the hour only, while the 24-hour one adds minutes. Both
            // use the current weather's time zone.
            String rainOrSnowHours = TimeUtils.is12HourFormat()
                    ? TimeUtils.formatTime(rainOrSnowWeather.getDt(), "hh a", weatherModel.getTimeZoneModel()) // 12hour
                    : TimeUtils.formatTime(rainOrSnowWeather.getDt(), "HH:mm", weatherModel.getTimeZoneModel());// 24hour
            String likelyWeather = null;
            // These four IDs are exactly the ones findRainOrSnowHour accepts: 11 and 14 map to
            // rain, 12 and 13 to snow. So likelyWeather is always set when this branch runs.
            switch (rainOrSnowWeather.getWeatherID()) {
                case 11:
                case 14:
                    likelyWeather = context.getString(R.string.rain2);
                    break;
                case 12:
                case 13:
                    likelyWeather = context.getString(R.string.snow);
                    break;
            }
            // Unlike the no-rain text, this format is not wrapped in try/catch, so a bad
            // translated pattern throws out of show.
            String likelyWeatherDesc = String.format(context.getString(R.string.likely_special_weathe), likelyWeather, rainOrSnowHours);
            weatherDetail.setTextViewText(R.id.tv_desc, likelyWeatherDesc);
            weatherDetailBig.setTextViewText(R.id.tv_expected_weather, likelyWeatherDesc);
            weatherDetailBig.setImageViewResource(R.id.img_rain, R.mipmap.icon_rain_n);

        }
        // temperature unit: 1 = Fahrenheit
        if (AppPreferences.getTempUnit() == 1) {
            weatherDetail.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTempFah()) + "°");
            weatherDetailBig.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTempFah()) + "°");
            weatherDetailBig.setTextViewText(R.id.tv_feel_temp, Math.round(weatherModel.getRealFeelTempFah()) + "°");
        } else {
            weatherDetail.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTemp()) + "°");
            weatherDetailBig.setTextViewText(R.id.tv_temp, Math.round(weatherModel.getCurrentTemp()) + "°");
            weatherDetailBig.setTextViewText(R.id.tv_feel_temp, Math.round(weatherModel.getRealFeelTemp()) + "°");
        }
        weatherDetailBig.setTextViewText(R.id.tv_uv, "" + Math.round(weatherModel.getUvIndexValue()));
        weatherDetailBig.setTextViewText(R.id.tv_humidity, weatherModel.getHumidity() + "%");
        // The int cast truncates rather than rounds, so 1013.8 is shown as "1013" followed by the
        // hPa string.
        weatherDetailBig.setTextViewText(R.id.tv_pressure, (String.valueOf((int) weatherModel.getPressure()) + context.getString(R.string.hpa)));
        // Unlike the rain hour above, both sunrise and sunset patterns include minutes.
        String sunriseFormat = TimeUtils.is12HourFormat()
                ? "h:mm a" // 12hour
                : "HH:mm";// 24hour
        String sunrise = TimeUtils.formatTime(weatherModel.getSunrise(), sunriseFormat, weatherModel.getTimeZoneModel());
        String sunset = TimeUtils.formatTime(weatherModel.getSunset(), sunriseFormat, weatherModel.getTimeZoneModel());
        weatherDetailBig.setTextViewText(R.id.tv_sunrise, sunrise);
        weatherDetailBig.setTextViewText(R.id.tv_sunset, sunset);
        // submit() runs the request with no view target, so the listener is the only place the
        // notification is posted. The notification and manager locals are captured by the
        // anonymous listener.
        Glide.with(context)
                .asBitmap()
                .load(weatherModel.getWeatherIcon())
                .centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    // On failure, img_weather keeps whatever the layout defines, and the rest of
                    // the filled layout is posted unchanged.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Without the icon the details are still posted.
                        notification.flags = Notification.FLAG_HIGH_PRIORITY | Notification.FLAG_ONGOING_EVENT;
                        // Id 4 is shared with cancel. Posting again with the same id replaces the
                        // notification already shown instead of adding a second one.
                        mNotificationManager.notify(4, notification);
                        return false;
                    }

                    // The bitmap must be set on both layouts before notify, because the system
                    // reads the RemoteViews only when notify is called.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        weatherDetail.setImageViewBitmap(R.id.img_weather, resource);
                        weatherDetailBig.setImageViewBitmap(R.id.img_weather, resource);
                        // FLAG_ONGOING_EVENT keeps the notification from being swiped away. It
                        // stays until cancel is called.
                        notification.flags = Notification.FLAG_HIGH_PRIORITY | Notification.FLAG_ONGOING_EVENT;
                        mNotificationManager.notify(4, notification);
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Returns the first of the first three hourly entries whose weather ID is 11 to 14, or null.
     * For IDs [1, 2, 12, 11], index 2 (ID 12) is returned. For [1, 2, 3, 14] the result is null,
     * because index 3 is past the limit.
     */
    private static WeatherModel findRainOrSnowHour(WeatherHoursModel weatherHoursModel) {
        if (weatherHoursModel == null)
            return null;
        List<WeatherModel> timeList = weatherHoursModel.getHourWeatherList();
        if (timeList == null || timeList.isEmpty())
            return null;
        // The do-while body runs at least once, which is safe only because the empty list was
        // rejected above. The min keeps short lists in range: a list of size 2 checks only indices
        // 0 and 1.
        int hourIndexLimit = Math.min(3, timeList.size());
        int i = 0;
        do {
            final WeatherModel hourWeather = timeList.get(i);
            switch (hourWeather.getWeatherID()) {
                case 11:
                case 12:
                case 13:
                case 14:
                    return hourWeather;
            }
            i++;
        } while (i < hourIndexLimit);
        return null;
    }

    /**
     * Removes the notification posted under id 4. Any exception from the manager is printed and
     * swallowed, so callers never see a failure.
     */
    public static void cancel(Context context) {
        if (context == null)
            return;
        try {
            StackTraceLogUtils.debug("WNDetailWeatherNotification", "cancel********************");
            NotificationManagerCompat.from(context).cancel(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
