/*
 * Refreshes weather when a connectivity broadcast shows the device going from offline to online,
 * but only if at least 30 minutes have passed since the last such refresh. The time of that
 * refresh is kept in shared preferences under "connective_state". A refresh reschedules the widget
 * alarm and the notification alarm through WRPeriodicRefreshReceiver, each only if its feature is
 * enabled, and those calls also start an immediate update.
 */
package com.studio.tool.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.studio.tool.base.utils.NetworkUtils;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.config.AppPreferences;

import java.util.concurrent.TimeUnit;

public class WRConnectionChangeReceiver extends BroadcastReceiver {

    private static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(30);

    /**
     * Held per process and false at start, so the first connected broadcast after the process
     * starts counts as a reconnect.
     */
    private static boolean wasConnected;

    private void refreshWeatherIfDue(Context context) {
        // A missing value reads as 0, so the first reconnect ever always passes the 30-minute
        // check.
        long lastRefreshMs = SharedPrefs.getLong2(context, "connective_state", 0);
        long now = System.currentTimeMillis();
        if (now - lastRefreshMs >= REFRESH_INTERVAL_MS) {
            // Stored before scheduling, so later reconnects inside the window do nothing, whatever
            // the scheduling calls do.
            SharedPrefs.putLong(context, "connective_state", now);
            if (AppPreferences.hasWeatherWidgetInstalled()) {
                WRPeriodicRefreshReceiver.scheduleWidgetAlarm(context);
            }
            if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                WRPeriodicRefreshReceiver.scheduleNotificationAlarm(context);
            }
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return;
        }
        boolean isConnected = NetworkUtils.isConnected(context);
        if (!wasConnected && isConnected) {
            refreshWeatherIfDue(context);
        }
        wasConnected = isConnected;
    }
}
