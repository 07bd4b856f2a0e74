/*
 * Checks the daily detail screen two ways: opened by tapping a row of the main activity's nine-day
 * list, and started directly with a day list under each unit setting. Every intent is written to a
 * Parcel and read back before use, so its extras must survive marshalling as in a real start.
 * Pages are found by the fragment tag that a fragment pager adapter gives, so a page is only
 * reachable once the adapter has created it. Each page's figures are compared with the matching
 * list row, or with values computed from the API model.
 */
package com.studio.tool.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.studio.tool.AppTestRunner;
import com.studio.tool.WApplication;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel.WeatherDailyInfo;
import com.studio.tool.weather.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WADailyDetailActivityTest {

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  private static View page(WADailyDetailActivity d, int day) {
    // The tag has the form "android:switcher:<pager id>:<position>". findFragmentByTag returns
    // null for a page that has not been created, and getView would then throw.
    return d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + day).getView();
  }

  /** The intent as the started activity gets it: parcelled through the system. */
  private static android.content.Intent sent(Activity from) {
    android.os.Parcel parcel = android.os.Parcel.obtain();
    shadowOf(from).getNextStartedActivity().writeToParcel(parcel, 0);
    // The read position is reset to the start; otherwise createFromParcel would begin reading at
    // the end of what was written.
    parcel.setDataPosition(0);
    return android.content.Intent.CREATOR.createFromParcel(parcel);
  }

  private static int background(Activity a) {
    // This is the drawable resource the background image was created from, so it can be compared
    // with R.drawable.rain.
    return shadowOf(((ImageView) a.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId();
  }

  @Test public void aDayOfTheNineDayListOpensOnThatDayAndSwipesThroughTheOthers() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    AppTestRunner.placeDevice(51.5074, -0.1278);
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // Six seconds of main-looper time let delayed startup work run before the test polls for the
    // daily list.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
    assertTrue(AppTestRunner.idleUntil(() -> main.findViewById(R.id.daily_recycler_view) != null));
    RecyclerView list = main.findViewById(R.id.daily_recycler_view);
    assertEquals(9, list.getChildCount());
    list.getChildAt(2).performClick();
    WADailyDetailActivity d = Robolectric.buildActivity(WADailyDetailActivity.class,
        sent(main)).setup().get();
    TabLayout tabs = d.findViewById(R.id.tabLayout);
    assertEquals(9, tabs.getTabCount());
    assertEquals(2, tabs.getSelectedTabPosition());
    assertEquals("Today", text(tabs.getTabAt(0).getCustomView(), R.id.item_title_data));
    ViewPager pager = d.findViewById(R.id.viewPager);
    // day runs from 2 to 10, so day % 9 visits 2, 3 … 8, 0, 1: all nine pages, starting at the
    // tapped one and wrapping around. The update step selects the next page; on the last pass day
    // becomes 11 and the pager goes back to page 2 as the loop exits.
    for (int day = 2; day < 11; pager.setCurrentItem(++day % 9)) {
      shadowOf(android.os.Looper.getMainLooper()).idle();
      View p = page(d, day % 9), row = list.getChildAt(day % 9);
      String desc = text(row, R.id.tv_daily_weather_desc);
      assertEquals(day % 9, tabs.getSelectedTabPosition());
      // The background is the rain drawable exactly when the day's description starts with Rain or
      // Showers.
      assertEquals(desc.matches("(Rain|Showers).*"), background(d) == R.drawable.rain);
      assertEquals(text(row, R.id.tv_daily_min_max_temp), text(p, R.id.viewpager_weather_tem));
      assertEquals(desc, text(p, R.id.viewpager_weather_text));
      // The humidity value's parent container is expected to be hidden on these pages.
      assertEquals(View.GONE, ((View) p.findViewById(R.id.viewpager_weather_shidudushu).getParent()).getVisibility());
    }
  }

  @Test public void version1DaysShowTheirFiguresInEachUnit() throws Exception {
    // The days come through the app's own API service, blocking for the first emission.
    List<WeatherDailyInfo> days = WApplication.getInstance().getAppComponent().getApiService()
        .getDailyByCity("London", "GB", 51.5074f, -0.1278f, null).toBlocking().first().getWeathers();
    WeatherDailyInfo day = days.get(1);
    float max = day.getTempMax(), min = day.getTempMin(), s = day.getWindSpeed();
    // Temperatures are truncated by the int cast. For example, max 20.6 and min 11.2 give
    // "20°/11°" and, through ×1.8 + 32 (69.08 and 52.16), "69°/52°".
    String[] temps = {(int) max + "°/" + (int) min + "°", (int) (max * 1.8f + 32) + "°/" + (int) (min * 1.8f + 32) + "°"};
    // Speeds are rounded from m/s. For example, s = 5 gives 18 km/h (×3.6), 11 mph (×2.2369363
    // gives 11.18) and 5 m/s.
    String[] speeds = {Math.round(s * 3.6f) + " km/h", Math.round(s * 2.2369363f) + " mph", Math.round(s) + " m/s"};
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // unit sets the temperature preference to 0, 1, 0 and the wind preference to 0, 1, 2. That
    // covers both temperature strings and all three speed strings, indexed the same way as the
    // arrays.
    for (int unit = 0; unit < 3; unit++) {
      AppPreferences.setTempUnit(unit % 2);
      AppPreferences.setWindUnit(unit);
      // The detail screen is started from a bare host activity at day index 1, with the list
      // copied into an ArrayList.
      WADailyDetailActivity.start(host, 1, new ArrayList<>(days), true, "daily");
      WADailyDetailActivity d = Robolectric.buildActivity(WADailyDetailActivity.class,
          sent(host)).setup().get();
      assertEquals(1, ((ViewPager) d.findViewById(R.id.viewPager)).getCurrentItem());
      View p = page(d, 1);
      assertEquals(temps[unit % 2], text(p, R.id.viewpager_weather_tem));
      assertEquals(speeds[unit], text(p, R.id.viewpager_weather_suzhi));
      assertEquals(day.getHumidity() + "%", text(p, R.id.viewpager_weather_shidudushu));
    }
  }
}
