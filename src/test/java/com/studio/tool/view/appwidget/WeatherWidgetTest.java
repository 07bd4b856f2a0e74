/*
 * Places each widget provider through Robolectric's AppWidgetManager shadow and checks what its
 * RemoteViews show. ShadowWidgetHost changes the shadow in three ways: a provider-wide update
 * reaches every placed instance, updates run one at a time under a class lock, and partial updates
 * are reapplied onto the existing views. The first test fires the scheduled alarm, replays the
 * resulting service start, and checks city, temperatures, forecast cells, the click that opens the
 * main activity, and the refresh button. The second resizes the calendar widget and checks the
 * label format, row counts and which controls show.
 */
package com.studio.tool.view.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.studio.tool.AppTestRunner;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WeatherWidgetTest.ShadowWidgetHost.class)
public class WeatherWidgetTest {

  /**
   * The home screen applies a provider-wide update to every placed instance of that provider, one
   * update at a time (the service and image loads update from several threads).
   */
  @Implements(AppWidgetManager.class)
  public static class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
      // The provider is resolved to its instance ids and the array overload is used, so this path
      // takes the same lock.
      updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void updateAppWidget(int[] ids, RemoteViews views) {
      // The lock is on the shadow class, and all three full-update overloads and the partial
      // update share it, so updates from different threads do not interleave.
      synchronized (ShadowWidgetHost.class) {
        super.updateAppWidget(ids, views);
      }
    }

    @Implementation
    protected void updateAppWidget(int id, RemoteViews views) {
      synchronized (ShadowWidgetHost.class) {
        super.updateAppWidget(id, views);
      }
    }

    /** A partial update patches the views on screen and keeps the rest. */
    @Implementation
    protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
      synchronized (ShadowWidgetHost.class) {
        for (int id : ids) {
          // reapply patches the view already on screen, so views the partial update does not touch
          // keep what they showed. getViewFor(id) must already exist.
          views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
      }
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The shadow tracks the widgets that the tests create and the views they currently show.
   */
  private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

  private void locateAt(double lat, double lon) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    AppTestRunner.placeDevice(lat, lon);
  }

  private CharSequence text(int widget, int id) {
    return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText();
  }

  /** Hands the last service start the app asked for to the service, as Android would. */
  private void runStartedService(ServiceController<AWWeatherWidgetService> service) {
    // Idling first lets pending start requests be recorded. The next one is taken and the rest
    // cleared, so a later call sees only starts made after this one.
    shadowOf(Looper.getMainLooper()).idle();
    Intent start = shadowOf(app).getNextStartedService();
    shadowOf(app).clearStartedServices();
    service.withIntent(start).startCommand(0, 1);
  }

  @Test public void widgetsShowThePlacesWeatherOnTheAlarmRefreshOnTheButtonAndOpenTheApp() throws Exception {
    locateAt(48.8566, 2.3522);
    int big = widgets.createWidget(AWWeatherWidget.class, R.layout.widget_weather);
    int small = widgets.createWidget(AWWeatherWidgetSmall.class, R.layout.widget_weather_small);
    int sense = widgets.createWidget(AWWeatherWidgetSense.class, R.layout.widget_weather_sense);
    int touming = widgets.createWidget(AWWeatherWidgetTouming.class, R.layout.widget_weather_touming);
    int transparent = widgets.createWidget(AWWeatherWidgetTransparent.class, R.layout.widget_weather_transparent);
    ServiceController<AWWeatherWidgetService> service = Robolectric.buildService(AWWeatherWidgetService.class).create();
    // Starts recorded while widgets were placed and the service was created are cleared, so the
    // one handled next comes from the alarm.
    shadowOf(app).clearStartedServices();

    // Sends the PendingIntent of the next scheduled alarm, as the system would when it fires.
    shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
    runStartedService(service);
    assertTrue(AppTestRunner.idleUntil(() -> "Paris".contentEquals(text(big, R.id.tv_city))));
    assertEquals("Paris", text(small, R.id.tv_city_small).toString());
    assertEquals("Paris", text(sense, R.id.tv_city_sense).toString());
    assertEquals("Paris", text(touming, R.id.tv_city_touming).toString());
    assertEquals("Paris", text(transparent, R.id.tv_city_transparent).toString());
    // Either temperature may be negative.
    assertTrue(text(big, R.id.tv_temp_max_min).toString().matches("-?\\d+°/-?\\d+°"));
    // The big widget shows four daily forecast cells.
    assertEquals(4, ((ViewGroup) widgets.getViewFor(big).findViewById(R.id.grid_daily_weather)).getChildCount());

    widgets.getViewFor(big).findViewById(R.id.view_widget_root).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // A click on the widget root starts the main activity.
    assertEquals(WAMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // one request per 3 s
    widgets.setAlwaysRecreateViewsDuringUpdate(true); // a home screen that rebuilds widgets from what they were last sent
    widgets.getViewFor(big).findViewById(R.id.img_weather_refresh).performClick();
    runStartedService(service);
    shadowOf(Looper.getMainLooper()).idle();
    // After the refresh round, with views rebuilt from what was sent last, the pro marker shows
    // and the city is kept.
    assertEquals(View.VISIBLE, widgets.getViewFor(big).findViewById(R.id.widget_pro).getVisibility());
    assertEquals("Paris", text(big, R.id.tv_city).toString());
    // The refresh also leaves a further start that asks the service for all data.
    assertEquals(AWWeatherWidgetService.ACTION_REQUEST_ALL_DATA, shadowOf(app).getNextStartedService().getAction());
  }

  @Test public void calendarWidgetPicksItsLayoutFromTheSizeTheHostReports() {
    int id = widgets.createWidget(AWMonthCalendarWidget.class, R.layout.widget_calendar);
    Calendar now = Calendar.getInstance();
    resize(id, 250, 250);
    assertEquals(DateFormat.format("MMMM yyyy", now).toString(), text(id, R.id.month_label).toString());
    // At full size the calendar has 1 + 6 children; the smaller sizes below expect 1 + 2 and 1 +
    // 1.
    assertEquals(1 + 6, ((ViewGroup) widgets.getViewFor(id).findViewById(R.id.calendar)).getChildCount());
    assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.next_month_button).getVisibility());
    widgets.getViewFor(id).findViewById(R.id.next_month_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    now.set(Calendar.DAY_OF_MONTH, 1);
    // Moving to the first of next month gives the month that the next-month button should now
    // label.
    now.add(Calendar.MONTH, 1);
    assertEquals(DateFormat.format("MMMM yyyy", now).toString(), text(id, R.id.month_label).toString());

    resize(id, 150, 250); // narrow: short label
    // At 150 dp wide, the label switches to the short "MMM yy" form.
    assertEquals(DateFormat.format("MMM yy", now).toString(), text(id, R.id.month_label).toString());
    resize(id, 250, 120); // short: two weeks from today, no month buttons
    assertEquals(1 + 2, ((ViewGroup) widgets.getViewFor(id).findViewById(R.id.calendar)).getChildCount());
    assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.next_month_button).getVisibility());
    assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.month_bar).getVisibility());
    resize(id, 250, 60); // shorter: one week, no month bar
    assertEquals(1 + 1, ((ViewGroup) widgets.getViewFor(id).findViewById(R.id.calendar)).getChildCount());
    assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.month_bar).getVisibility());
  }

  private void resize(int id, int widthDp, int heightDp) {
    Bundle options = new Bundle();
    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
    options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    manager.updateAppWidgetOptions(id, options);
    // The sizes are stored in the manager, and the same bundle is handed to the provider, which
    // rebuilds its layout from them.
    widgets.getAppWidgetProviderFor(id).onAppWidgetOptionsChanged(app, manager, id, options);
  }
}
