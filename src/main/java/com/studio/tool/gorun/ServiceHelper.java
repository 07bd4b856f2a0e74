/*
 * Starts services in a way that works across Android versions and puts a service into the
 * foreground with a weather notification. startServiceCompat uses startForegroundService on
 * Android O and later, which requires the started service to call startForeground shortly
 * afterwards; startWeatherForeground provides such a call by creating a "Weather" channel and
 * posting a notification that carries only a small icon. Failures to start are printed rather than
 * thrown, and neither method keeps any state.
 */
package com.studio.tool.gorun;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.studio.tool.weather.R;

public class ServiceHelper {
    public static void startServiceCompat(Context context, Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWeatherForeground(Service service) {
        // Below Android O this method does nothing; no channel is created and the service is not
        // moved to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager localNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "Weather";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel uses "Weather" as both id and name, at default importance, with
                // lights, red light colour, a vibration pattern and DND bypass; creating a channel
                // whose id already exists does not add a second one, so this can run on every
                // call.
                NotificationChannel localNotificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
                localNotificationChannel.canBypassDnd();
                localNotificationChannel.enableLights(true);
                localNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                localNotificationChannel.setLightColor(Color.RED);
                localNotificationChannel.canShowBadge();
                localNotificationChannel.enableVibration(true);
                localNotificationChannel.getAudioAttributes();
                localNotificationChannel.getGroup();
                localNotificationChannel.setBypassDnd(true);
                localNotificationChannel.setVibrationPattern(new long[]{100, 100, 200});
                localNotificationChannel.shouldShowLights();
                localNotificationManager.createNotificationChannel(localNotificationChannel);
            }
            Notification mNotificationg;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationg = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.icon_weather_notification)
                        .build();
            } else {
                mNotificationg = new Notification();
                mNotificationg.icon = R.mipmap.icon_weather_notification;
            }
            // The same fixed non-zero id is used on every call, so a repeated call replaces the
            // earlier notification instead of adding another.
            service.startForeground(419976, mNotificationg);
        }
    }
}
