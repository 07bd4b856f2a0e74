/*
 * A Robolectric test moves between six pages (the located London, four saved cities and the add
 * page) by swiping and through the drawer's city list. The drawer first shows three places and a
 * row offering the rest; expanding it lists every city and a Collapse row, and choosing a city
 * moves the pager to it. label reads a city row or, failing that, the expand or collapse row, and
 * row scrolls the list so that an off-screen position gets a view holder before it is read.
 */
package com.studio.tool.view.fragment;

import static com.studio.tool.view.fragment.ForecastPageTest.start;
import static com.studio.tool.view.fragment.ForecastPageTest.text;
import static com.studio.tool.view.fragment.ForecastPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.studio.tool.AppTestRunner;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.weather.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Several places, by swiping pages and through the drawer's city list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h640dp") // tall enough for four city rows in the drawer beside its purchase rows
public class PlacesTest {

  /**
   * City rows carry tv_city_name, and the expand and collapse rows are read through tv_more
   * instead.
   */
  static String label(View row) {
    TextView t = row.findViewById(R.id.tv_city_name);
    return (t != null ? t : (TextView) row.findViewById(R.id.tv_more)).getText().toString();
  }

  /**
   * Reads only laid-out children, so rows scrolled out of view are left out.
   */
  static List<String> drawerRows(RecyclerView list) {
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) rows.add(label(list.getChildAt(i)));
    return rows;
  }

  static View row(RecyclerView list, int position) throws Exception {
    list.scrollToPosition(position);
    // The wait's result is not checked, so a position that never gets laid out makes the next line
    // throw.
    waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test public void swipeAndDrawerMoveBetweenPlaces() throws Exception {
    Activity a = start(51.5, -0.12, new WeatherPager("Paris", "FR", 48.8566, 2.3522),
        new WeatherPager("Berlin", "DE", 52.52, 13.405), new WeatherPager("Tokyo", "JP", 35.6762, 139.6503),
        new WeatherPager("Cairo", "EG", 30.0444, 31.2357));
    View root = a.getWindow().getDecorView();
    assertTrue(waitFor(() -> "London".equals(text(root, R.id.tv_location))));
    ViewPager pages = a.findViewById(R.id.view_pager);
    // London, the four saved cities and the add page make six pages.
    assertEquals(6, pages.getAdapter().getCount());
    assertTrue(waitFor(() -> ForecastPageTest.temps(a).matches("(\\d+:-?\\d+° ){2}")));
    pages.setCurrentItem(1, true);
    assertTrue(waitFor(() -> "Paris".equals(text(root, R.id.tv_location))));
    // the shell takes the colour of the page shown
    assertNotNull(a.findViewById(R.id.activity_main_container).getBackground());

    a.findViewById(R.id.btn_home).performClick();
    RecyclerView cities = a.findViewById(R.id.nav_view).findViewById(R.id.recycler_view);
    assertTrue(waitFor(() -> cities.getChildCount() == 4));
    // The drawer names the located place with its city, then the first two saved cities, then one
    // row counting the other two.
    assertEquals("[My location (London), Paris, Berlin, Show 2 more]", drawerRows(cities).toString());
    cities.getChildAt(3).performClick();
    // Expanding gives six items: the located place, four cities and the Collapse row.
    assertTrue(waitFor(() -> cities.getAdapter().getItemCount() == 6));
    assertEquals("Cairo", label(row(cities, 4)));
    row(cities, 4).performClick();
    assertTrue(waitFor(() -> "Cairo".equals(text(root, R.id.tv_location))));
    // Cairo's drawer position 4 matches its page index here.
    assertEquals(4, pages.getCurrentItem());
    assertEquals("Collapse", label(row(cities, 5)));
    row(cities, 5).performClick();
    assertTrue(waitFor(() -> cities.getAdapter().getItemCount() == 4));
  }
}
