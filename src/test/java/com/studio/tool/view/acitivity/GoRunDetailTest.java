/*
 * Follows the running-index card from the London forecast page to its detail screen, then through
 * the notification switch. startInLondon() from RadarActivityTest provides a main screen with the
 * cards loaded. The card is found two levels above the dashboard view and clicked, and the intent
 * it starts builds the detail activity. The detail checks read text on both pager pages. The
 * switch is then turned on and off; each time the test checks the switch state, the stored
 * preference and the action of the service start it recorded.
 */
package com.studio.tool.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import com.studio.tool.AppTestRunner;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.weather.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class GoRunDetailTest {

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  @Test
  public void runningIndexCardDetailAndNotificationSwitch() throws Exception {
    WAMainActivity main = RadarActivityTest.startInLondon();
    // The card's root is two parents above the dashboard view; the score and description are read
    // inside it.
    View card = (View) main.findViewById(R.id.dashBoardView).getParent().getParent();
    int score = Integer.parseInt(text(card, R.id.tv_gorun_value));
    // The card's score must lie between 1 and 10.
    assertTrue(score >= 1 && score <= 10);
    assertFalse(text(card, R.id.tv_gorun_desc).isEmpty());
    card.performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    WAGoRunDetailActivity detail = Robolectric.buildActivity(WAGoRunDetailActivity.class, intent).setup().get();
    AppTestRunner.idleUntil(() -> true);

    // hourly tab: today's score and title, then one row per hour
    ViewPager pager = detail.findViewById(R.id.viewPager);
    // Page 0 of the pager holds the hourly tab.
    View today = pager.getChildAt(0);
    assertTrue(Integer.parseInt(text(today, R.id.tv_level)) > 0);
    assertFalse(text(today, R.id.tv_message_title).isEmpty());
    assertFalse(text(today, R.id.tv_rwi).isEmpty());
    // weekly tab: three best days above the day list
    detail.findViewById(R.id.rb_right).performClick();
    // Clicking the right radio button moves the pager to page 1, the weekly tab.
    assertEquals(1, pager.getCurrentItem());
    View week = pager.getChildAt(1);
    assertTrue(Integer.parseInt(text(week, R.id.tv_level3)) > 0);
    assertFalse(text(week, R.id.tv_time_label3).isEmpty());
    assertFalse(text(week, R.id.tv_day_name).isEmpty());

    // the running notification: on at once, off after confirming
    Application app = RuntimeEnvironment.getApplication();
    Checkable toggle = detail.findViewById(R.id.switch_compat);
    // Starts recorded earlier are cleared, so getNextStartedService below returns the start made
    // by the switch.
    shadowOf(app).clearStartedServices();
    detail.findViewById(R.id.ll_switch).performClick();
    AppTestRunner.idleUntil(() -> true);
    // Turning on needs no confirmation: the switch and the preference change at once.
    assertTrue(toggle.isChecked() && AppPreferences.NotificationPreferences.isGoRunNotificationEnabled());
    assertEquals("com.studio.tools.notification.ACTION_OPEN_GORUNNOTIFICATION", shadowOf(app).getNextStartedService().getAction());
    shadowOf(app).clearStartedServices();
    detail.findViewById(R.id.ll_switch).performClick();
    AppTestRunner.idleUntil(() -> true);
    // Turning off opens a confirmation dialog fragment, found by its tag, and its positive button
    // confirms.
    DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("WDCloseFeatureDialogFragment");
    ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppTestRunner.idleUntil(() -> true);
    // The switch and the preference must both be off, and the next started service must carry the
    // close action.
    assertFalse(toggle.isChecked() || AppPreferences.NotificationPreferences.isGoRunNotificationEnabled());
    assertEquals("com.studio.tools.notification.ACTION_CLOSE_GORUNNOTIFICATION", shadowOf(app).getNextStartedService().getAction());
  }
}
