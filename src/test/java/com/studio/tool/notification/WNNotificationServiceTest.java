/*
 * Runs WNNotificationService end to end under Robolectric and provides static helpers that other
 * notification tests import. inLondon() grants location permission, places the device and clears
 * the shared service controller. deliver() then drains the recorded service starts and hands each
 * start meant for WNNotificationService to one controller, created on first use, standing in for
 * the system starting the service. posted(), show() and text() read posted notifications by
 * inflating their RemoteViews. clockAt() replaces the default time zone so the local clock shows a
 * chosen time. serviceAlarms() and assertDailyPushesAt() inspect alarms that start a service. The
 * tests cover notification styles, the timed pushes, the offline retry and the running-index
 * notification.
 */
package com.studio.tool.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import com.studio.tool.AppTestRunner;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.view.acitivity.WAGoRunDetailActivity;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class WNNotificationServiceTest {
  /**
   * The zone in force when each test instance is built; it is restored after the test because
   * clockAt() replaces the process-wide default.
   */
  private final TimeZone zone = TimeZone.getDefault();
  /**
   * Shared with the static helpers and other test classes; null means no service instance exists
   * yet, so deliver() creates one on the next start.
   */
  static ServiceController<WNNotificationService> service;
  static Application app;

  @After public void restoreZone() {
    TimeZone.setDefault(zone);
  }

  /** The device is in London, with location permission. */
  public static Application inLondon() {
    app = RuntimeEnvironment.getApplication();
    // Reset so that a controller left from an earlier test is not reused with this test's
    // application.
    service = null;
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    AppTestRunner.placeDevice(51.5074, -0.1278);
    return app;
  }

  /** Makes the local clock read hour:minute:05 (now) through the default time zone. */
  static void clockAt(int hour, int minute) {
    long day = 24 * 3600000L, now = System.currentTimeMillis();
    // offset is the wanted time of day (plus 5 s) minus the current UTC time of day, taken modulo
    // a day; Java's % keeps the sign, so the result lies strictly between minus and plus one day.
    // Example: at 10:00 UTC, asking for 07:59 gives about -2 h 0 min 55 s, so local time reads
    // 07:59:05.
    long offset = ((hour * 60 + minute) * 60000L + 5000 - now % day) % day;
    // The offset is folded into ±12 h, the range an offset can take. Example: asking for 23:00 at
    // 01:00 UTC gives +22 h, which becomes -2 h, so the local date is yesterday. SimpleTimeZone
    // has no daylight saving, so the offset stays fixed.
    TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset < -day / 2 ? offset + day : offset), "test"));
  }

  /** Hands every start of the notification service to one running instance, as Android does. */
  public static boolean deliver() {
    // Robolectric's getNextStartedService removes the intent it returns, so the loop stops when
    // the queue is empty; starts for other components are dropped.
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (!WNNotificationService.class.getName().equals(i.getComponent().getClassName())) continue;
      // Only the first matching start creates the service; later starts reach the same instance
      // through startCommand with flags 0 and start id 1.
      if (service == null) service = Robolectric.buildService(WNNotificationService.class, i).create();
      service.withIntent(i).startCommand(0, 1);
    }
    // Always true, so callers can put deliver() first in an idleUntil condition and it runs on
    // every poll.
    return true;
  }

  public static Notification posted(int id) {
    // Null when no notification with that id is posted; the tests use this to see a notification
    // removed.
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
  }

  static View show(RemoteViews views) {
    // Inflating into a fresh parent gives real views that can be read and clicked, such as the
    // style button.
    return views.apply(app, new FrameLayout(app));
  }

  public static String text(RemoteViews views, int id) {
    return ((TextView) show(views).findViewById(id)).getText().toString();
  }

  static void confirmDialog() throws Exception {
    // The dialog's own wait result is ignored; the next line's cast expects the latest dialog to
    // be an AppCompat AlertDialog.
    AppTestRunner.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  static List<ScheduledAlarm> serviceAlarms() {
    List<ScheduledAlarm> list = new ArrayList<>();
    for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
      // Only alarms whose PendingIntent starts a service are kept; the half-hour refresh alarm is
      // a broadcast and is left out.
      if (shadowOf(a.operation).isServiceIntent()) list.add(a);
    }
    return list;
  }

  /** The four daily push alarms repeat daily at these hours, counted from today's midnight. */
  private static void assertDailyPushesAt(int... hours) {
    Calendar midnight = Calendar.getInstance();
    // Zeroing these four fields gives today's local midnight in the default zone, which clockAt()
    // may have changed.
    for (int f : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) midnight.set(f, 0);
    List<Long> times = new ArrayList<>();
    // Each expected hour must remove exactly one daily alarm, so a duplicate or a leftover daily
    // alarm fails. Alarms with any other interval, such as the ten-minute retry, are ignored.
    // Example: 24 + 8 means 08:00 tomorrow.
    for (ScheduledAlarm a : serviceAlarms()) if (a.interval == AlarmManager.INTERVAL_DAY) times.add(a.triggerAtTime);
    for (int h : hours) assertTrue(h + " in " + times, times.remove(midnight.getTimeInMillis() + h * 3600000L));
    assertTrue(times.isEmpty());
  }

  @Test public void drawerSwitchShowsTheWeatherInEachStyleWithTheDetailAndTurnsItOff() throws Exception {
    inLondon();
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // The drawer item turns the weather notification on, and both notification 1 and notification
    // 4 must then be posted.
    main.findViewById(R.id.item_notification).performClick();
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(1) != null && posted(4) != null));
    assertEquals("London", text(posted(4).contentView, R.id.tv_local));
    // Expected content layout for styles 1 to 5; entry 5 equals entry 1 because the style cycle
    // wraps.
    int[] layouts = {R.layout.notification_weather_smail, R.layout.notification_color_weather,
        R.layout.notification_color_weather, R.layout.notification_hourly_chart, R.layout.notification_weather_smail};
    // Each pass clicks the next-style button, and the saved style becomes style % 4 + 1, giving
    // 1→2→3→4→1. The fifth pass checks the wrapped style without clicking.
    for (int style = 1; style <= 5; style++) {
      Notification n = posted(1);
      assertEquals(layouts[style - 1], n.contentView.getLayoutId());
      assertEquals("London", text(n.bigContentView, R.id.tv_location));
      assertTrue(text(n.contentView, R.id.tv_temp).matches("-?\\d+°"));
      if (style == 5) break;
      show(n.contentView).findViewById(R.id.btn_notification_switch_next).performClick();
      // Waits until notification 1 is a different object, meaning it was reposted with the next
      // style.
      assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(1) != n));
      assertEquals(style % 4 + 1, AppPreferences.NotificationPreferences.getWeatherSelectStyle());
    }
    // Turning off needs confirmation; once confirmed, both notifications must be gone.
    main.findViewById(R.id.item_notification).performClick();
    confirmDialog();
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(1) == null && posted(4) == null));
  }

  @Test public void drawerPushSwitchPushesThePlacesWeatherAtTheEightOClockTickAndTurnsThePushesOff() throws Exception {
    inLondon();
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    SwitchCompat push = main.findViewById(R.id.switch_push);
    // The clock reads 07:59:05 when the push is switched on, a minute before the eight o'clock
    // slot.
    clockAt(7, 59);
    main.findViewById(R.id.item_push).performClick();
    // service != null shows that switching on started the service through deliver().
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && service != null && push.isChecked()));
    // At 08:00:05 a minute tick is what makes the morning push show.
    clockAt(8, 0);
    app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(4) != null));
    assertEquals("London", text(posted(4).bigContentView, R.id.tv_local));
    // Once the eight o'clock push has run, tomorrow's 8:00 replaces it alongside today's 12, 16
    // and 20.
    assertDailyPushesAt(12, 16, 20, 24 + 8);
    main.findViewById(R.id.item_push).performClick();
    confirmDialog();
    assertTrue(AppTestRunner.idleUntil(() -> serviceAlarms().isEmpty() && !push.isChecked()));
    // After the pushes are off, a noon tick must schedule no service alarm; the looper is idled
    // directly because there is no condition to wait for.
    clockAt(12, 0);
    app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(deliver() && serviceAlarms().isEmpty());
  }

  @Test public void anOfflinePushAtEightPmRetriesEveryTenMinutesShowsOncePerDayAndMovesAllPushesToTomorrow() throws Exception {
    inLondon();
    AppPreferences.setFloatingPushEnabled(true);
    // Created up front, so deliver() reuses this instance instead of building one from an intent.
    service = Robolectric.buildService(WNNotificationService.class).create();
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    ShadowConnectivityManager net = shadowOf(cm);
    NetworkInfo online = cm.getActiveNetworkInfo();
    // Going offline before the 20:00 tick makes the evening push fail.
    net.setActiveNetworkInfo(null);
    clockAt(20, 0);
    app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
    // Five service alarms: the four daily pushes plus one retry.
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && serviceAlarms().size() == 5));
    assertNull(posted(4));
    ScheduledAlarm retry = null;
    // The retry is the one alarm whose interval is not a day.
    for (ScheduledAlarm a : serviceAlarms()) if (a.interval != AlarmManager.INTERVAL_DAY) retry = a;
    assertEquals(10 * 60000L, retry.interval);
    net.setActiveNetworkInfo(online);
    // Back online, firing the retry shows the push; the retry is then dropped and all four daily
    // pushes move to tomorrow.
    retry.operation.send();
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(4) != null));
    assertEquals(4, serviceAlarms().size());
    assertDailyPushesAt(24 + 8, 24 + 12, 24 + 16, 24 + 20);
    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    // With the push cancelled, asking for the evening push again must post nothing, because it
    // shows once per day; the wait is expected to time out, so its result is ignored.
    WNNotificationService.startAction(app, WNNotificationService.ACTION_SHOW_PUSH_WEATHER_PM);
    AppTestRunner.idleUntil(() -> deliver() && posted(4) != null);
    assertNull(posted(4));
  }

  @Test public void runningSwitchShowsTheRunningIndexOfThePlaceAndTurnsItOff() throws Exception {
    inLondon();
    WAGoRunDetailActivity run = Robolectric.buildActivity(WAGoRunDetailActivity.class, new Intent()).setup().get();
    run.findViewById(R.id.ll_switch).performClick();
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(3) != null));
    String title = posted(3).extras.getString(Notification.EXTRA_TITLE);
    assertTrue(title, title.matches(app.getString(R.string.gorun) + " \\d+ · London"));
    // Every non-digit is stripped from the title to read the score back, so the expected text
    // resource can be looked up from it.
    int score = Integer.parseInt(title.replaceAll("\\D", ""));
    assertEquals(app.getString(com.studio.tool.gorun.WeatherUtils.getNotificationStringRes(score)),
        posted(3).extras.getString(Notification.EXTRA_TEXT));
    run.findViewById(R.id.ll_switch).performClick();
    confirmDialog();
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(3) == null));
  }
}
