/*
 * Base for the styles of the ongoing weather notification. showWeather remembers the weather,
 * builds the tap and switch PendingIntents and starts a fresh builder. A subclass fills its views
 * and calls postNotification. next() moves to the following style id in a cycle, saves it and
 * shows that style with the last weather. destroy drops the builder and model, so a later
 * postNotification does nothing, and then cancels the notification.
 */
package com.studio.tool.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

/**
 * One style of the ongoing weather notification. showWeather starts a fresh builder; the style
 * fills its views and calls postNotification once its images have arrived.
 */
public abstract class BaseNotification {
  /**
   * Builder channel id. On API 26 and up the channel must already exist for the notification to
   * show.
   */
  private static final String CHANNEL_ID = "Weather";
  /**
   * Style ids run from 1 to this count, and next() wraps around after the last.
   */
  private static final int STYLE_COUNT = 4;

  protected final Context context;
  protected final int notificationId;
  protected NotificationCompat.Builder notificationBuilder;
  /**
   * Built in showWeather for subclasses to attach to a switch control. It sends
   * ACTION_SWITCH_NOTIFICATION_NEXT to WNNotificationService.
   */
  protected PendingIntent switchPendingIntent;
  /**
   * Kept so next() can show the new style with the same weather.
   */
  private WeatherSetModel lastModel;

  public BaseNotification(Context context, int notificationId) {
    this.context = context;
    this.notificationId = notificationId;
  }

  public abstract int getStyleId();

  protected String getPackageName() {
    return context.getPackageName();
  }

  public void showWeather(WeatherSetModel setModel) {
    // Stored before any other work, so next() has the latest model even if a subclass fails later.
    lastModel = setModel;
    Intent open = WAMainActivity.createIntent(context, "ACTION_FROM_NOTIFICATION");
    Intent next = new Intent(context, WNNotificationService.class)
        .setAction(WNNotificationService.ACTION_SWITCH_NOTIFICATION_NEXT);
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this service intent and
    // refreshes its extras on each call.
    switchPendingIntent = PendingIntent.getService(context, 0, next, PendingIntent.FLAG_UPDATE_CURRENT);
    // A new builder on each call keeps no views from an earlier style or update. Ongoing stops a
    // swipe from dismissing it, and only-alert-once keeps updates silent.
    notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.mipmap.icon_weather_notification)
        .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
        .setOngoing(true)
        .setOnlyAlertOnce(true);
  }

  /**
   * Does what showWeather does by default. Subclasses can override it apart.
   */
  public void update(WeatherSetModel setModel) {
    showWeather(setModel);
  }

  protected void postNotification() {
    // A null builder means destroy ran or showWeather never did, so late image callbacks post
    // nothing.
    if (notificationBuilder != null) {
      NotificationManagerCompat.from(context).notify(notificationId, notificationBuilder.build());
    }
  }

  /** Saves and shows the following style; null when there is no weather to show it with. */
  public BaseNotification next() {
    // Cycles the styles: 1 becomes 2, 3 becomes 4, and 4 gives 4 % 4 + 1 = 1.
    int style = getStyleId() % STYLE_COUNT + 1;
    // Saved before the null check, so the chosen style persists even when nothing can be shown
    // yet.
    AppPreferences.NotificationPreferences.setWeatherSelectStyle(style);
    if (lastModel == null) return null;
    BaseNotification next = NotificationStyleFactory.create(style, context, notificationId);
    // update rebuilds the notification in the new style under the same id, so it replaces the old
    // one in place.
    next.update(lastModel);
    return next;
  }

  public void cancel() {
    cancelNotification(context, notificationId);
  }

  /** Removes the notification; loads still under way post nothing afterwards. */
  public void destroy() {
    // Clearing the builder first means postNotification from a pending load sees null and skips,
    // so the cancelled notification does not come back.
    notificationBuilder = null;
    lastModel = null;
    cancel();
  }

  public static void cancelNotification(Context context, int notificationId) {
    NotificationManagerCompat.from(context).cancel(notificationId);
  }
}
