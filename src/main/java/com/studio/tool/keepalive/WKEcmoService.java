package com.studio.tool.keepalive;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.studio.tool.gorun.ServiceHelper;

/**
 * Keep-alive helper: takes the same foreground notification id as the kept service, then leaves
 * the foreground and stops, so the kept service stays in the foreground.
 */
public class WKEcmoService extends Service {

    private static final int NOTIFICATION_ID = 419976;

    public static void keepServiceForeground(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceHelper.startWeatherForeground(service);
        } else {
            service.startForeground(NOTIFICATION_ID, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        keepServiceForeground(this);
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
