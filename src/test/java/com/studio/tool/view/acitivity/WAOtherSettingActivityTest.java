/*
 * Exercises the settings screen next to a running main activity and the notification service.
 * Service starts recorded by the application are replayed into a single Robolectric service
 * controller, and the notification's expanded RemoteViews is inflated to read the place it shows.
 * The first test changes units and checks that main redraws. It then picks a city through the
 * edit-locations screen by passing that screen's result back by hand, and waits for the
 * notification to show the city. The second test seeds a saved city and checks the picker's rows,
 * labels and the location mode each choice stores.
 */
package com.studio.tool.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.studio.tool.AppTestRunner;
import com.studio.tool.WApplication;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.weather.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class WAOtherSettingActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Created on the first delivered start and reused for every later one, so service state carries
   * across starts within a test.
   */
  private ServiceController<WNNotificationService> service;

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Hands each start of the notification service to one running instance, as Android does. */
  private boolean deliver() {
    // Drains every recorded service start and skips those for other services. It always returns
    // true so it can sit on the left of && inside idleUntil and run on each poll.
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (!WNNotificationService.class.getName().equals(i.getComponent().getClassName())) continue;
      if (service == null) service = Robolectric.buildService(WNNotificationService.class, i).create();
      service.withIntent(i).startCommand(0, 1);
    }
    return true;
  }

  private String notifiedPlace() {
    // Reads notification id 1 and returns null if it has not been posted yet. The expanded view is
    // applied into a throwaway FrameLayout parent only to read its location text.
    Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    return n == null ? null : ((TextView) n.bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_location)).getText().toString();
  }

  private static void choose(Activity a, int row, int which) throws Exception {
    AppTestRunner.idleUntil(() -> true); // ButterKnife takes clicks again once the looper ran
    // Clicks the row, then picks item which in the newest dialog, which has to be the one this row
    // opened.
    a.findViewById(row).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
  }

  private static ListView picker(WAOtherSettingActivity settings) throws Exception {
    AppTestRunner.idleUntil(() -> true);
    settings.findViewById(R.id.ly_select_location).performClick();
    // The picker is a DialogFragment with the tag "123"; the test waits until it is attached
    // before reading its list.
    AppTestRunner.idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("123") != null);
    return ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("123")).getView().findViewById(R.id.city_list_view);
  }

  private static String row(ListView rows, int i) {
    // getChildAt returns only rows that are laid out, so i must be a visible position.
    return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_city)).getText().toString();
  }

  @Test public void unitsRedrawThePageAndACityPickedThroughTheEditScreenDrivesTheNotification() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    AppTestRunner.placeDevice(51.5074, -0.1278);
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // Six seconds of main-looper time let delayed startup work run before the wind text is polled.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
    assertTrue(AppTestRunner.idleUntil(() -> main.findViewById(R.id.tv_wind_str) != null));
    main.findViewById(R.id.item_notification).performClick();
    // The notification row starts the service. Each poll hands on any new starts, until the
    // notification shows the located city.
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && "London".equals(notifiedPlace())));
    // Before any change, main shows Fahrenheit.
    assertEquals("F", text(main, R.id.tv_temp_unit));

    main.findViewById(R.id.item_other_setting).performClick();
    WAOtherSettingActivity settings = Robolectric.buildActivity(WAOtherSettingActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    choose(settings, R.id.ly_select_temp_unit, 0);
    choose(settings, R.id.ly_select_wind_unit, 2);
    assertEquals("°C", text(settings, R.id.tem_unit));
    assertEquals("m/s", text(settings, R.id.wind_speed_unit));
    // Main redraws with no restart: Celsius, and a wind string ending in "n m/s, Force n".
    assertTrue(AppTestRunner.idleUntil(() -> text(main, R.id.tv_temp_unit).equals("C")
        && text(main, R.id.tv_wind_str).matches(".* \\d+ m/s, Force \\d+")));

    ListView rows = picker(settings);
    // Without a saved city, the list has the located place with its label plus an "Other city"
    // row.
    assertEquals(2, rows.getCount());
    assertEquals("London(Current location)", row(rows, 0));
    assertEquals("Other city", row(rows, 1));
    rows.performItemClick(null, 1, 1);
    // "Other city" starts the edit screen for a result. That recorded request is used both to
    // build the screen and to deliver its result.
    ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
    WAEditLocationsActivity edit = Robolectric.buildActivity(WAEditLocationsActivity.class, pick.intent).setup().get();
    AutoCompleteTextView search = edit.findViewById(R.id.city_auto_complete);
    search.setText("Paris");
    // 400 ms of looper time let the delayed search run before the test waits for suggestions.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    assertTrue(AppTestRunner.idleUntil(() -> search.getAdapter().getCount() > 0));
    // Choosing the first suggestion with null views finishes the edit screen with its result.
    search.getOnItemClickListener().onItemClick(null, null, 0, 0);
    assertTrue(edit.isFinishing());
    // The result is passed back by hand. Settings then finishes, and the notification should move
    // to the chosen city.
    shadowOf(settings).receiveResult(pick.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    assertTrue(settings.isFinishing());
    assertTrue(AppTestRunner.idleUntil(() -> deliver() && "Paris".equals(notifiedPlace())));
  }

  @Test public void thePickerLabelsOnlyTheLocatedPlaceAndSwitchesBetweenASavedCityAndAuto() throws Exception {
    WeatherDataRepository repo = WApplication.getInstance().getAppComponent().getApiService();
    // The saved city is added before the screen opens. With no located place selected, it is the
    // only row and carries no label.
    repo.addPager(new WeatherPager("Paris", "FR", 48.8566, 2.3522));
    WAOtherSettingActivity settings = Robolectric.buildActivity(WAOtherSettingActivity.class).setup().get();
    ListView rows = picker(settings);
    assertEquals("Paris", row(rows, 0));
    rows.performItemClick(null, 0, 0);
    // Choosing a saved city stores location mode 1 and closes the screen.
    assertEquals(1, AppPreferences.getLocationMode());
    assertTrue(settings.isFinishing());
    WeatherPager london = new WeatherPager(new Location("gps"));
    london.setCity("London");
    // A pager built from a Location, named London, is made the selected one.
    repo.setSelectedPager(london);
    settings = Robolectric.buildActivity(WAOtherSettingActivity.class).setup().get();
    // The displayed place stays Paris while mode 1 is stored, even though London is now selected.
    assertEquals("Paris", text(settings, R.id.display_location));
    rows = picker(settings);
    assertEquals("London(Current location)", row(rows, 0));
    assertEquals("Paris", row(rows, 1));
    rows.performItemClick(null, 0, 0);
    // Choosing the located row stores mode 0, and a freshly opened screen then shows London.
    assertEquals(0, AppPreferences.getLocationMode());
    assertEquals("London", text(Robolectric.buildActivity(WAOtherSettingActivity.class).setup().get(), R.id.display_location));
  }
}
