/*
 * Drives the rating prompt through full screen lifecycles. prompted seeds the stored prompt count
 * and last-prompt time, runs a screen from create to destroy, drains the main looper and checks
 * whether the next started activity is WARatingActivity. ratingPromptTiming changes the remote
 * config between calls, so each assertion rests on the state the earlier ones left.
 */
package com.studio.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.view.acitivity.RemoveAdsTest;
import com.studio.tool.view.acitivity.WAOtherSettingActivity;
import com.studio.tool.view.acitivity.WARadarActivityWindyTV;
import com.studio.tool.view.acitivity.WARatingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rating prompt's timing from remote config, as screens close. */
@RunWith(AppTestRunner.class)
public class AppActivityTrackerTest {
  private static final long HOUR = 60L * 60 * 1000;
  private static final long DAY = 24 * HOUR;

  /** Opens and closes a screen; true when the rating prompt started. */
  static boolean prompted(Class<? extends android.app.Activity> screen, int shown, long lastTime) {
    // Both seeds are reset on each call; the first two radar calls below use equal seeds and
    // differ only in how many radar exits came before them.
    AppPreferences.setWeatherRateShowTimes(shown);
    AppPreferences.setWeatherRateLastTime(lastTime);
    Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("lac", 51.5).putExtra("lon", -0.13).putExtra("city", "London")).setup().pause().stop().destroy();
    // Work posted during destroy runs here, so a prompt started from it is seen by
    // getNextStartedActivity.
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return next != null && WARatingActivity.class.getName().equals(next.getComponent().getClassName());
  }

  @Test public void ratingPromptTiming() throws Exception {
    // defaults: at most 3 prompts, the first 2 days after install, then every 3 days, or at the 2nd radar exit
    RemoteConfigBean config = new RemoteConfigBean();
    RemoveAdsTest.setConfig(config);
    // The stored last time, read before any seeding, is the install-time reference for the offsets
    // below.
    long install = AppPreferences.getWeatherRateLastTime();
    Class<WARadarActivityWindyTV> radar = WARadarActivityWindyTV.class;
    // The first radar exit gives no prompt; the second, with the same seeds, prompts and records
    // one showing.
    assertFalse(prompted(radar, 0, install));
    assertTrue(prompted(radar, 0, install));
    assertEquals(1, AppPreferences.getWeatherRateShowTimes());
    // A screen other than radar, three days on, with no prompts shown yet, is expected not to
    // prompt.
    assertFalse(prompted(WAOtherSettingActivity.class, 0, install - 3 * DAY));
    // A radar-exit threshold of 100 is out of reach here, so the following cases rest on elapsed
    // time and prompt count alone.
    config.rate_radar_exit = 100;
    assertTrue(prompted(radar, 0, install - 60 * HOUR));
    // After one prompt, 60 hours is too soon but 4 days is enough; with 3 prompts shown the
    // default cap stops any more.
    assertFalse(prompted(radar, 1, install - 60 * HOUR));
    assertTrue(prompted(radar, 1, install - 4 * DAY));
    assertFalse(prompted(radar, 3, install - 4 * DAY));
    // a first wait of 30 days is not over after 60 hours
    config.rate_firstdays = 30;
    assertFalse(prompted(radar, 0, install - 60 * HOUR));
  }
}
