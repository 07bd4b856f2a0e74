/*
 * Exercises the main screen's drawer items, the update prompt, the rating prompt and the back key,
 * using a remote config that forces both prompts. next() idles the main looper and takes the next
 * recorded activity start from the application, so each click is judged by the intent it produced.
 * Order matters: the update dialog is answered before the drawer items are clicked. Back is then
 * pressed three times, opening the rating activity, then showing the press-again toast, then
 * finishing the activity. Finally the rating activity is built from the intent captured on the
 * first back.
 */
package com.studio.tool.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.studio.tool.AppTestRunner;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.weather.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer's other items, the update and rating prompts, back twice to exit. */
@RunWith(AppTestRunner.class)
public class DrawerItemsTest {

  static Intent next() {
    shadowOf(Looper.getMainLooper()).idle();
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric removes each intent it returns here, so every call sees the start after the last
    // one read, or null if none is left.
    return shadowOf(app).getNextStartedActivity();
  }

  static void back(WAMainActivity main) {
    // Only a key-down back event is sent; idling afterwards lets posted work, such as a toast or
    // an activity start, run before the checks.
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void drawerItemsPromptsAndBackTwice() throws Exception {
    // remote config: an update above this version, and the rating prompt at the first exit
    RemoteConfigBean config = new RemoteConfigBean();
    config.upgrade.flag = 1;
    config.upgrade.ver = Integer.MAX_VALUE;
    config.rate_main_exit = 1;
    // Installed before the activity is built, so the activity sees this config from the start.
    RemoveAdsTest.setConfig(config);
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // Three seconds of main-looper time let delayed startup work run before the shown dialogs are
    // read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // The store intent's data, which the update button, the rate item and the rating dialog must
    // all open.
    String store = "market://details?id=" + main.getPackageName();

    // the update prompt (the location permission dialog follows it)
    AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
    assertEquals(main.getString(R.string.update_version_message), ((TextView) update.findViewById(android.R.id.message)).getText().toString());
    assertEquals(main.getString(R.string.update_later), update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    // Accepting the update opens the store page.
    update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(store, next().getDataString());

    main.findViewById(R.id.btn_home).performClick();
    main.findViewById(R.id.item_rate_us).performClick();
    assertEquals(store, next().getDataString());
    main.findViewById(R.id.item_other_setting).performClick();
    assertEquals(WAOtherSettingActivity.class.getName(), next().getComponent().getClassName());
    main.findViewById(R.id.item_privacy_policy).performClick();
    Intent privacy = next();
    assertEquals(Intent.ACTION_VIEW, privacy.getAction());
    // The privacy item opens a browser view of a fixed page rather than one of the app's
    // activities.
    assertEquals("https://weather-app.example/privacy", privacy.getDataString());

    // back: the rating prompt first, then twice to exit
    back(main);
    // The intent is kept so the rating activity can be built from it at the end.
    Intent rating = next();
    assertEquals(WARatingActivity.class.getName(), rating.getComponent().getClassName());
    back(main);
    // The second back only shows the toast and leaves the activity running.
    assertEquals(main.getString(R.string.press_again_exit_application), ShadowToast.getTextOfLatestToast());
    assertFalse(main.isFinishing());
    back(main);
    // The third back finishes the main screen.
    assertTrue(main.isFinishing());

    // Building the rating activity from the saved intent shows its dialog; accepting it opens the
    // store and finishes the activity.
    WARatingActivity prompt = Robolectric.buildActivity(WARatingActivity.class, rating).setup().get();
    AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(main.getString(R.string.rate_us), ((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(store, next().getDataString());
    assertTrue(prompt.isFinishing());
  }
}
