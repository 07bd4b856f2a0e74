package com.studio.tool.view.fragment;

import static com.studio.tool.view.fragment.ForecastPageTest.start;
import static com.studio.tool.view.fragment.ForecastPageTest.text;
import static com.studio.tool.view.fragment.ForecastPageTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.studio.tool.AppTestRunner;
import com.studio.tool.weather.R;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Pull to refresh and a double tap on the Forecast tab reload the page and stop the spinner. */
@RunWith(AppTestRunner.class)
public class RefreshTest {

  @Test public void pullAndDoubleTapReloadThePage() throws Exception {
    Activity a = start(51.5, -0.12);
    assertTrue(waitFor(() -> text(a.findViewById(R.id.swipe_refresh_layout), R.id.tv_temp).length() > 0));
    SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh_layout);
    TextView temp = swipe.findViewById(R.id.tv_temp);
    assertTrue(waitFor(() -> !swipe.isRefreshing()));

    // what a finger released past the trigger does: the spinner shows, then the listener hears of it
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    temp.setText("");
    swipe.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    assertTrue(swipe.isRefreshing());
    assertTrue(waitFor(() -> temp.getText().length() > 0 && !swipe.isRefreshing()));

    temp.setText("");
    a.findViewById(R.id.radiobtn_forecast).performClick();
    a.findViewById(R.id.radiobtn_forecast).performClick();
    assertTrue(swipe.isRefreshing());
    assertTrue(waitFor(() -> temp.getText().length() > 0 && !swipe.isRefreshing()));
    assertTrue(text(swipe, R.id.tv_temp).matches("-?\\d+°"));
  }
}
