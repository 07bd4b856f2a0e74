/*
 * Drives the main activity with Robolectric to check when ads show and how a recorded "removeads"
 * purchase, restored or bought, takes them away. setUp grants location permissions and gives both
 * location providers the same last known fix, so the forecast can load. The helpers count native
 * ad titles by walking the view tree, read the newest toast after draining the main looper, and
 * open then close the settings screen so the exit interstitial gets its chance to show. The first
 * test checks ads before and after a restore. The second records the purchase before launch and
 * follows it through a second start.
 */
package com.studio.tool.view.acitivity;

import static com.studio.tool.AppTestRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.studio.tool.AppTestRunner;
import com.studio.tool.ads2.AdRepository;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.gpay.v3.BillingProcessor;
import com.studio.tool.mobileads.views.AdLoadingDialog;
import com.studio.tool.weather.R;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Remove ads through the billing stand-in, and the ads it removes. */
@RunWith(AppTestRunner.class)
public class RemoveAdsTest {

  @Before public void setUp() throws Exception {
    // Both location permissions are granted before any activity is built, so a check for either
    // one passes.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    Location london = new Location(LocationManager.NETWORK_PROVIDER);
    london.setLatitude(51.51);
    london.setLongitude(-0.13);
    // The fix is stamped with the current time; left unset, its time would be zero, which dates it
    // to the epoch.
    london.setTime(System.currentTimeMillis());
    LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
    // The same place is set for the network and GPS providers, so whichever one the app reads
    // returns it.
    shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, london);
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
  }

  /** Gives the app this remote config (the test runner starts each test with a new ad repository). */
  public static void setConfig(RemoteConfigBean config) throws Exception {
    // Reflection writes the singleton's private field directly. If the field is renamed,
    // getDeclaredField throws NoSuchFieldException and the test fails rather than running with the
    // old config.
    Field field = RemoteConfigManager.class.getDeclaredField("config");
    field.setAccessible(true);
    field.set(RemoteConfigManager.getInstance(), config);
  }

  /** Native ads on screen: the stand-in's placeholder titles. */
  static int ads(View view) {
    // Groups return the sum of their children. A leaf counts 1 only if it has the ad title id and
    // the exact text "Test Ad". For example, two ad rows in the list plus one on the add page
    // gives 3. A leaf with that id must be a TextView, or the cast throws.
    if (view instanceof ViewGroup) {
      int count = 0;
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += ads(((ViewGroup) view).getChildAt(i));
      return count;
    }
    return view.getId() == R.id.ad_title_tv && "Test Ad".contentEquals(((TextView) view).getText()) ? 1 : 0;
  }

  static String toast() {
    // Idling first runs any pending main-looper task that posts a toast, so the toast read next is
    // the one the click caused.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }

  static void leaveSettings(WAMainActivity main) {
    main.findViewById(R.id.item_other_setting).performClick();
    // The settings activity is built from the intent main asked to start, then taken through
    // pause, stop and destroy. The 300 ms of looper time lets delayed work posted on the way back
    // to main run.
    Robolectric.buildActivity(WAOtherSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  @Test public void adsShowUntilAPurchaseIsRestored() throws Exception {
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // the splash interstitial: its load ends the splash, a loading dialog leads to the ad
    assertTrue(idleUntil(() -> main.findViewById(R.id.drawer_layout).getVisibility() == View.VISIBLE));
    // The newest dialog is the loading dialog shown ahead of the splash interstitial.
    assertTrue(ShadowDialog.getLatestDialog() instanceof AdLoadingDialog);
    // two native ads in the forecast list, one on the add page
    assertTrue(idleUntil(() -> ads(main.getWindow().getDecorView()) == 3));
    // the diamond and the drawer's purchase rows
    for (int id : new int[] {R.id.diamond_iv, R.id.ll_side_btn_pro, R.id.item_remove_ad, R.id.item_restore_ad}) {
      assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
    }
    // the exit interstitial waits, and shows once a settings screen closes
    assertTrue(AdRepository.getInstance().isExitReady());
    // Before leaving settings the exit ad is ready; afterwards it is not, because it has been
    // shown.
    leaveSettings(main);
    assertFalse(AdRepository.getInstance().isExitReady());

    main.findViewById(R.id.btn_home).performClick();
    TextView price = main.findViewById(R.id.tv_remove_ad_price);
    main.findViewById(R.id.item_remove_ad).performClick();
    // This first tap happens before billing has connected, so the toast reports that the service
    // is not initialized.
    assertEquals(main.getString(com.studio.tool.gpayv2.R.string.msg_billing_service_not_initialized), toast());
    // The loaded price appearing on the row is how the test knows billing is now connected.
    assertTrue(idleUntil(() -> "$1.99".contentEquals(price.getText())));
    main.findViewById(R.id.item_remove_ad).performClick();
    // With billing connected, a purchase attempt still ends in the purchase-error toast.
    assertEquals(main.getString(com.studio.tool.gpayv2.R.string.msg_initialize_purchase_error), toast());
    main.findViewById(R.id.item_restore_ad).performClick();
    // A restore with nothing recorded reports no record, and all three native ads stay on screen.
    assertEquals(main.getString(R.string.msg_ad_restore_no_record), toast());
    assertEquals(3, ads(main.getWindow().getDecorView()));

    // Once the purchase is recorded, a restore removes every native ad and swaps the drawer's pro
    // icon for its bought icon.
    BillingProcessor.recordPurchaseForTest("removeads");
    main.findViewById(R.id.item_restore_ad).performClick();
    assertEquals(main.getString(R.string.msg_ad_removed), toast());
    assertEquals(0, ads(main.getWindow().getDecorView()));
    assertEquals(View.GONE, main.findViewById(R.id.iv_side_pro).getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.iv_side_pro_buyed).getVisibility());
  }

  @Test public void aPurchaseGatesEveryAd() throws Exception {
    BillingProcessor.recordPurchaseForTest("removeads");
    ActivityController<WAMainActivity> first = Robolectric.buildActivity(WAMainActivity.class).setup();
    assertTrue(idleUntil(() -> ads(first.get().getWindow().getDecorView()) == 3));
    // buying what is owned takes the purchase, no second payment
    first.get().findViewById(R.id.item_remove_ad).performClick();
    TextView price = first.get().findViewById(R.id.tv_remove_ad_price);
    // The first tap only starts billing. The test waits for a price to appear and taps again, and
    // that second tap finds the owned item and removes the ads.
    assertTrue(idleUntil(() -> price.getText().length() > 0));
    first.get().findViewById(R.id.item_remove_ad).performClick();
    assertEquals(first.get().getString(R.string.msg_ad_removed), toast());
    assertEquals(0, ads(first.get().getWindow().getDecorView()));
    // The first activity is fully torn down before the second launch.
    first.pause().stop().destroy();

    // the next start: no splash ad (the splash waits its full time), no native ads, the ready exit ad unshown
    ShadowDialog.reset();
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // After idling, the drawer is still hidden, so the splash is still up; it ends only after the
    // extra three seconds of looper time.
    assertEquals(View.GONE, main.findViewById(R.id.drawer_layout).getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertTrue(idleUntil(() -> main.findViewById(R.id.tv_temp) != null));
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(0, ads(main.getWindow().getDecorView()));
    assertTrue(AdRepository.getInstance().isExitReady());
    leaveSettings(main);
    // The exit ad stays ready after leaving settings, which shows the purchase kept it from
    // showing.
    assertTrue(AdRepository.getInstance().isExitReady());
    main.findViewById(R.id.item_remove_ad).performClick();
    assertEquals(main.getString(R.string.msg_ad_removed), toast());
  }
}
