/*
 * Checks that a connectivity change refreshes the weather notification under Robolectric.
 * reconnect() drops the active network and then restores it, sending the connectivity broadcast
 * after each change. The first test then uses deliver() to pass the queued service starts to the
 * service until notification 1 is posted. It inspects the repeating broadcast alarm that was
 * scheduled and fires that alarm to see the notification rebuilt. The second test checks that a
 * second reconnection inside the half hour starts no service, until the timestamp stored under
 * "connective_state" is moved back past thirty minutes.
 */
package com.studio.tool.boardcast;

import static com.studio.tool.notification.WNNotificationServiceTest.deliver;
import static com.studio.tool.notification.WNNotificationServiceTest.inLondon;
import static com.studio.tool.notification.WNNotificationServiceTest.posted;
import static com.studio.tool.notification.WNNotificationServiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import com.studio.tool.AppTestRunner;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.weather.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(AppTestRunner.class)
public class WRPeriodicRefreshReceiverTest {

  /** Goes offline, then back online, each with the system's connectivity broadcast. */
  private static void reconnect(Application app) throws Exception {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network is kept so the loop can restore it: the array visits null first
    // (offline) and then that saved state, so the app always ends online.
    NetworkInfo online = cm.getActiveNetworkInfo();
    for (NetworkInfo state : new NetworkInfo[] {null, online}) {
      shadowOf(cm).setActiveNetworkInfo(state);
      app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
      // The condition is already true, so this only runs pending work, letting each broadcast be
      // handled before the network state changes again.
      AppTestRunner.idleUntil(() -> true);
    }
  }

  @Test public void reconnectingShowsTheNotificationAndItsHalfHourAlarmRefreshesIt() throws Exception {
    Application app = inLondon();
    AppPreferences.NotificationPreferences.setWeatherNotificationEnabled(true);
    reconnect(app);
    // deliver() always returns true, so the wait is really for notification 1; running deliver()
    // on each poll passes any service start that the reconnect queued to the service.
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(1) != null));
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
    assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.interval);
    // The first trigger must fall within one second of half an hour from now, measured on the
    // elapsed-realtime clock that the alarm uses.
    assertEquals(SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR, alarm.triggerAtTime, 1000);
    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    // Every notification was cancelled just before, so notification 1 can only come back if firing
    // the alarm's broadcast rebuilds it.
    alarm.operation.send();
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && posted(1) != null));
    assertEquals("London", text(posted(1).bigContentView, R.id.tv_location));
  }

  @Test public void reconnectingRefreshesAtMostEveryHalfHour() throws Exception {
    Application app = inLondon();
    AppPreferences.NotificationPreferences.setWeatherNotificationEnabled(true);
    reconnect(app);
    // The first reconnect must start a service; clearing the record afterwards means the next
    // check sees only starts caused by the second reconnect.
    assertTrue(shadowOf(app).getNextStartedService() != null);
    shadowOf(app).clearStartedServices();
    reconnect(app);
    assertNull(shadowOf(app).getNextStartedService());
    // Moving the stored time to 31 minutes ago, just past the half hour, makes the third reconnect
    // due again.
    SharedPrefs.putLong(app, "connective_state", System.currentTimeMillis() - 31 * 60000L);
    reconnect(app);
    assertTrue(shadowOf(app).getNextStartedService() != null);
  }
}
