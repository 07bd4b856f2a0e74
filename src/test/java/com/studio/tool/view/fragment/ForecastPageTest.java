/*
 * Robolectric tests of the main activity's forecast page, with helpers that the other test classes
 * import. start grants the location permissions, places the device and stores saved places before
 * building the main activity; waitFor then advances the main looper step by step until a condition
 * holds, and text and rows read views that may not exist yet. The tests cover the cards of a
 * located page, the sun card at night, daily dates in the place's own time zone, the pages shown
 * with no place or with an unknown one, unit conversion after a settings change, and a second
 * start served from cache once the weather.server server is stopped.
 */
package com.studio.tool.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.studio.tool.AppTestRunner;
import com.studio.tool.WApplication;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;
import com.studio.tool.weatherserver.WeatherServer;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The forecast page of a place, from the launcher activity through the replacement server. */
@RunWith(AppTestRunner.class)
public class ForecastPageTest {

  /** Starts the app as Android would, the device at lat/lon (none when NaN), saved places first. */
  static WAMainActivity start(double lat, double lon, WeatherPager... saved) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Both location permissions are granted before the activity exists, so these starts go
    // straight to locating.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // NaN skips placing the device, so this call sets no device location.
    if (!Double.isNaN(lat)) {
      AppTestRunner.placeDevice(lat, lon);
    }
    // Places are stored before the activity is built, so its first page set already holds them,
    // after the located place and in the given order.
    for (WeatherPager p : saved) {
      WApplication.getInstance().getAppComponent().getApiService().addPager(p);
    }
    return Robolectric.buildActivity(WAMainActivity.class).setup().get();
  }

  /** Lets time pass on the main looper until the condition holds (30 s of real time at most). */
  static boolean waitFor(Callable<Boolean> condition) throws Exception {
    // The deadline is real time, while each round moves the Robolectric main looper on by 100 ms
    // and then sleeps 20 ms so that work on other threads can progress; false on timeout, so
    // callers wrap it in assertTrue.
    for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        // Only NullPointerException is swallowed, which lets conditions call methods on a text or
        // view that is still null; any other exception ends the wait.
        if (condition.call()) return true;
      } catch (NullPointerException notYet) {
        // the views are not there yet
      }
      Thread.sleep(20);
    }
    return false;
  }

  /**
   * Returns null when the view is missing; comparisons written as "London".equals(...) tolerate
   * that, while calls on the result throw inside waitFor and are retried.
   */
  static String text(View root, int id) {
    TextView v = root.findViewById(id);
    return v == null ? null : v.getText().toString();
  }

  /**
   * Counts adapter items rather than laid-out rows, so rows off screen still count; 0 while no
   * adapter is set.
   */
  static int rows(View root, int id) {
    RecyclerView list = root.findViewById(id);
    return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
  }

  @Test public void locatedPlaceShowsEveryCard() throws Exception {
    Activity a = start(51.5, -0.12);
    assertTrue(waitFor(() -> !text(a.getWindow().getDecorView(), R.id.tv_temp).isEmpty()));
    View page = a.findViewById(R.id.swipe_refresh_layout);
    assertEquals("London", text(a.getWindow().getDecorView(), R.id.tv_location));
    assertTrue(text(page, R.id.tv_temp).matches("-?\\d+°"));
    assertTrue(text(page, R.id.tv_temp_detail).length() > 0);
    // 24 hourly rows and, below, 9 daily rows are the counts expected from the server's answer.
    assertEquals(24, rows(page, R.id.recycler_view));
    int humidity = Integer.parseInt(text(page, R.id.tv_hum_value));
    assertTrue(humidity > 0 && humidity <= 100);
    int pressure = Integer.parseInt(text(page, R.id.tv_pressure_value));
    // The range only checks that the value is a plausible sea-level pressure in hPa, and the
    // message shows the value on failure.
    assertTrue("hPa: " + pressure, pressure > 950 && pressure < 1050);
    assertTrue(text(page, R.id.tv_uv_value).matches("\\d+"));
    assertTrue(text(page, R.id.tv_feel_like_value).matches("-?\\d+"));
    assertEquals(9, rows(page, R.id.daily_recycler_view));
    assertEquals("Today", text(page, R.id.tv_daily_week_day));
    assertTrue(text(page, R.id.tv_daily_min_max_temp).matches("-?\\d+°/-?\\d+°"));
    assertEquals("Radar", text(page, R.id.tv_map_title));
    // The wind text is read from the parent of the wind animation view, so the label found is the
    // one beside that card.
    assertTrue(text((View) page.findViewById(R.id.wind_fun_lav).getParent(), R.id.tv_wind_str).startsWith("From "));
    assertEquals(View.VISIBLE, page.findViewById(R.id.sun_rise_view).getVisibility());
    // this source has no moon phase: its row stays hidden
    assertEquals(View.GONE, page.findViewById(R.id.ly_moon_phase).getVisibility());
    // The run card shows a number and a description.
    assertTrue(text(page, R.id.tv_gorun_value).matches("\\d+"));
    assertTrue(text(page, R.id.tv_gorun_desc).length() > 0);
    assertEquals(View.VISIBLE, page.findViewById(R.id.ad_view).getVisibility());
  }

  @Test public void atNightTheSunCardShowsThePlacesSunriseAndSunset() throws Exception {
    // of the places with a night all year, the one where it is now nearest 01:00 (22:30 to 03:30)
    String[][] places = {{"40.7128", "-74.006", "America/New_York"}, {"34.0522", "-118.2437", "America/Los_Angeles"},
        {"19.4326", "-99.1332", "America/Mexico_City"}, {"-23.5505", "-46.6333", "America/Sao_Paulo"},
        {"30.0444", "31.2357", "Africa/Cairo"}, {"19.076", "72.8777", "Asia/Kolkata"},
        {"31.2304", "121.4737", "Asia/Shanghai"}, {"35.6762", "139.6503", "Asia/Tokyo"},
        {"-33.8688", "151.2093", "Australia/Sydney"}};
    // Picks the place whose local time is nearest 01:00, counting across midnight; at 23:00 local
    // the minute of day is 1380, so d is 1320 and min(1320, 1440 - 1320) gives 120, the same as
    // 03:00.
    String[] night = Collections.min(Arrays.asList(places), Comparator.comparingInt(p -> {
      int d = Math.abs(LocalTime.now(ZoneId.of(p[2])).toSecondOfDay() / 60 - 60);
      return Math.min(d, 1440 - d);
    }));
    Activity a = start(Double.parseDouble(night[0]), Double.parseDouble(night[1]));
    List<String> drawn = new ArrayList<>();
    // The Canvas subclass records drawText strings instead of drawing, so a 1x1 bitmap is enough.
    Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
      @Override public void drawText(String text, float x, float y, Paint paint) {
        drawn.add(text);
      }
    };
    // Exactly two drawn texts, each H:MM or HH:MM with an optional AM or PM, such as "[5:42 AM,
    // 8:15 PM]"; matching the whole list's text also rules out any other drawn text.
    String times = "\\[\\d{1,2}:\\d{2}( [AP]M)?, \\d{1,2}:\\d{2}( [AP]M)?]";
    assertTrue(waitFor(() -> {
      // The list is cleared and the view redrawn each round, because the times appear only after
      // the data arrives.
      drawn.clear();
      a.findViewById(R.id.sun_rise_view).draw(canvas);
      return drawn.toString().matches(times);
    }));
  }

  /** Mumbai's days start 5:30 h before the device's (UTC): each daily row keeps Mumbai's own date. */
  @Test public void dailyRowsCarryThePlacesOwnDates() throws Exception {
    TimeZone device = TimeZone.getDefault();
    // The default zone is set to UTC and restored in the finally block, so later tests in the same
    // JVM keep the device zone.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      Activity a = start(19.076, 72.8777);
      assertTrue(waitFor(() -> rows(a.findViewById(R.id.swipe_refresh_layout), R.id.daily_recycler_view) == 9));
      assertEquals("Mumbai", text(a.getWindow().getDecorView(), R.id.tv_location));
      RecyclerView list = a.findViewById(R.id.daily_recycler_view);
      View first = list.getChildAt(0), second = list.getChildAt(1);
      LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
      // Builds "Today MM/dd, EEE MM/dd" from Mumbai's date and the day after and compares both
      // rows in one string, so a failure shows them side by side.
      assertEquals("Today " + DateTimeFormatter.ofPattern("MM/dd, ", Locale.US).format(today)
          + DateTimeFormatter.ofPattern("EEE MM/dd", Locale.US).format(today.plusDays(1)),
          text(first, R.id.tv_daily_week_day) + " " + text(first, R.id.tv_daily_date) + ", "
          + text(second, R.id.tv_daily_week_day) + " " + text(second, R.id.tv_daily_date));
    } finally {
      TimeZone.setDefault(device);
    }
  }

  @Test public void withoutAnyPlaceThePageLeadsToChoosingACity() throws Exception {
    // With no device location and no saved place, the error layout shows and the activity has
    // already queued the edit screen by itself; the button queues a second start, and each
    // getNextStartedActivity takes one.
    Activity a = start(Double.NaN, 0);
    assertTrue(waitFor(() -> a.findViewById(R.id.ly_error).getVisibility() == View.VISIBLE));
    assertEquals(WAEditLocationsActivity.class.getName(),
        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    a.findViewById(R.id.btn_go_select_city).performClick();
    assertEquals(WAEditLocationsActivity.class.getName(),
        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void anUnknownPlaceSaysTheWeatherCouldNotBeLoaded() throws Exception {
    // The place is stored under an unknown name with an empty country code, and the loading error
    // is expected as a toast.
    Activity a = start(Double.NaN, 0, new WeatherPager("Atlantis", "", 0, -30));
    String error = a.getString(R.string.warning_request_current_weather_error);
    assertTrue(waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
    assertEquals("Atlantis", text(a.getWindow().getDecorView(), R.id.tv_location));
    // The name still labels the page, while the temperature stays empty.
    assertEquals("", text(a.findViewById(R.id.swipe_refresh_layout), R.id.tv_temp));
  }

  static int number(String text) {
    // Keeps the first integer with its minus sign, skipping leading non-digits as few as possible:
    // "From 12 km/h" gives 12 and "-3°" gives -3; a text with no digit stays unchanged and
    // parseInt throws.
    return Integer.parseInt(text.replaceAll("^\\D*?(-?\\d+).*$", "$1"));
  }

  @Test public void unitSettingsRedrawThePageWithConvertedValues() throws Exception {
    Activity a = start(51.5, -0.12);
    assertTrue(waitFor(() -> text(a.findViewById(R.id.swipe_refresh_layout), R.id.tv_temp).length() > 0));
    View page = a.findViewById(R.id.swipe_refresh_layout);
    String[] units = {"C km/h", "F mph", "C m/s"};
    int[] temp = new int[3];
    int[] wind = new int[3];
    // The rounds set temperature and wind unit pairs 0/0, 1/1 and 0/2, which the units array names
    // "C km/h", "F mph" and "C m/s".
    for (int i = 0; i < 3; i++) {
      AppPreferences.setTempUnit(i % 2);
      AppPreferences.setWindUnit(i);
      // After the message is posted, the test waits for the page text to show the new units.
      EventBus.getInstance().post(new Message2(19));
      String unit = units[i];
      // The space in the unit pair is widened into a pattern, so "C km/h" becomes "C \S+ \d+
      // km/h,.*": the temperature unit, then the wind text as one word, a number and the unit,
      // followed by a comma.
      assertTrue(waitFor(() -> (text(page, R.id.tv_temp_unit) + " " + text(page, R.id.tv_wind_str)).matches(
          unit.replace(" ", " \\S+ \\d+ ") + ",.*")));
      temp[i] = number(text(page, R.id.tv_temp));
      wind[i] = number(text(page, R.id.tv_wind_str).replaceAll("^\\D+", ""));
    }
    // Fahrenheit is Celsius times 9/5 plus 32, so 10° becomes 50°; the 1.5 margin covers rounding
    // of both shown values.
    assertEquals(temp[0] * 9 / 5.0 + 32, temp[1], 1.5);
    assertEquals(temp[0], temp[2]);
    // One mile is 1.609 km, so 10 mph is about 16 km/h.
    assertEquals(wind[1] * 1.609, wind[0], 1.5);
    // km/h divided by 3.6 gives m/s, so 18 km/h is 5 m/s, within 1 for rounding.
    assertEquals(wind[0] / 3.6, wind[2], 1);
  }

  /** The current temperature of every page, in page order. */
  static String temps(Activity a) {
    // Walks the pager's attached child views, not every adapter page, and writes each left offset
    // and temperature as "left:temp "; the offsets tell apart the page slots, and views without a
    // temperature, such as the add page, are skipped.
    ViewPager pages = a.findViewById(R.id.view_pager);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pages.getChildCount(); i++) {
      View page = pages.getChildAt(i);
      if (page.findViewById(R.id.tv_temp) != null) sb.append(page.getLeft()).append(':').append(text(page, R.id.tv_temp)).append(' ');
    }
    return sb.toString();
  }

  @Test public void withoutNetworkOrLocationASecondStartShowsEachPlaceFromTheCache() throws Exception {
    // Port 0 lets the system pick a free port, read back through getPort; the previous server
    // address is restored in the finally block.
    WeatherServer own = WeatherServer.start(0);
    String shared = System.getProperty("weather.server");
    System.setProperty("weather.server", "127.0.0.1:" + own.getPort());
    try {
      Activity first = start(51.5, -0.12, new WeatherPager("Paris", "FR", 48.8566, 2.3522));
      // Two attached pages, London and Paris, must both show a temperature before the network goes
      // away.
      assertTrue(waitFor(() -> temps(first).matches("(\\d+:-?\\d+° ){2}")));
      // Stopping the server and clearing the last known GPS location leave the second start with
      // neither network nor device location.
      own.stop();
      shadowOf((LocationManager) first.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
      Activity second = Robolectric.buildActivity(WAMainActivity.class).setup().get();
      // The second activity must show the same slots and temperatures as the first and stop its
      // spinner, with no error toast shown.
      assertTrue(waitFor(() -> temps(second).equals(temps(first))
          && !((SwipeRefreshLayout) second.findViewById(R.id.swipe_refresh_layout)).isRefreshing()));
      assertEquals(null, ShadowToast.getTextOfLatestToast());
    } finally {
      System.setProperty("weather.server", shared);
    }
  }
}
