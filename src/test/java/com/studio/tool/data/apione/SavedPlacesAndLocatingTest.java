/*
 * Tests the repository taken from the application's component: its saved-place list and its device
 * locating. The list test adds, repeats and removes places and reads the order back through
 * cities(). The locating test makes one more source available at each step through Robolectric
 * shadows: a GSM cell, then a connected Wi-Fi access point, then the network provider's last fix,
 * then fine-location permission, then a fused fix. After each step it checks the provider name or
 * latitude of the Location that locateDevice emits. newLookup() clears a static singleton by
 * reflection before and after, so the Wi-Fi and cell lookup is not shared with other tests.
 */
package com.studio.tool.data.apione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import com.studio.tool.AppTestRunner;
import com.studio.tool.WApplication;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.rxkit.subscribe.LocationRepository;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The saved-place list and the device location sources that jobs 5 to 7 rest on. */
@RunWith(AppTestRunner.class)
public class SavedPlacesAndLocatingTest {

  /**
   * Both fields are set when each test instance is built, so they belong to the application the
   * runner prepared for that test.
   */
  private final WeatherDataRepository repo = WApplication.getInstance().getAppComponent().getApiService();
  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void savedPlacesAreAddedOnceInOrderAndRemovedByValue() {
    // The list starts empty, so the order checked below follows only from these calls.
    assertEquals(0, repo.getPagerList().size());
    repo.addPager(new WeatherPager("Paris", "FR", 48.8566, 2.3522));
    repo.addPager(new WeatherPager("Berlin", "DE", 52.52, 13.405));
    // A second Paris equal to the first, and then a null, must both leave the list as it was.
    repo.addPager(new WeatherPager("Paris", "FR", 48.8566, 2.3522));
    repo.addPager(null);
    assertEquals("Paris,Berlin", cities());
    // Removing a place that is not in the list changes nothing; the next line removes Paris
    // through a new but equal instance, so removal matches by value.
    repo.removePager(new WeatherPager("Tokyo", "JP", 35.6762, 139.6503));
    repo.removePager(new WeatherPager("Paris", "FR", 48.8566, 2.3522));
    assertEquals("Berlin", cities());
    // Re-adding Paris places it after Berlin, at the end of the list.
    repo.addPager(new WeatherPager("Paris", "FR", 48.8566, 2.3522));
    assertEquals("Berlin,Paris", cities());
  }

  private String cities() {
    StringBuilder b = new StringBuilder();
    // A comma goes only before the second and later cities, so an empty list gives an empty
    // string.
    for (WeatherPager p : repo.getPagerList()) b.append(b.length() > 0 ? "," : "").append(p.getCity());
    return b.toString();
  }

  private Location locate() throws Exception {
    AtomicReference<Object> got = new AtomicReference<>();
    // Success and error both land in the same reference, so whichever comes first ends the wait;
    // an error then fails at the cast to Location.
    repo.locateDevice(app).subscribe(got::set, got::set);
    assertTrue(AppTestRunner.idleUntil(() -> got.get() != null));
    return (Location) got.get();
  }

  private void put(String provider, double lat, double lon) {
    Location l = new Location(provider);
    l.setLatitude(lat);
    l.setLongitude(lon);
    l.setTime(System.currentTimeMillis());
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // A zero latitude works as the off switch: it disables the provider and clears its last known
    // fix. Any other value enables the provider and sets a fix stamped with the current time.
    shadowOf(lm).setProviderEnabled(provider, lat != 0);
    shadowOf(lm).setLastKnownLocation(provider, lat != 0 ? l : null);
  }

  /** The Wi-Fi and cell lookup is a process-wide singleton: each test's app gets its own. */
  private static void newLookup() throws Exception {
    // A static field is set with a null receiver; clearing it means the lookup must be built again
    // for the current application.
    Field instance = LocationRepository.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Test public void theDeviceIsLocatedByTheFirstSourceThatAnswers() throws Exception {
    // The lookup is cleared here and again at the end, so no other test shares this test's lookup.
    newLookup();
    GsmCellLocation cell = new GsmCellLocation();
    // At first only a cell is set and no Wi-Fi or provider fix exists, so the cell lookup is the
    // only source that can answer.
    cell.setLacAndCid(1201, 40561);
    TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(tm).setNetworkOperator("23410");
    shadowOf(tm).setCellLocation(cell);
    Location l = locate();
    assertEquals("mylnikov", l.getProvider());
    assertEquals(51.5155, l.getLatitude(), 1e-4);

    // The cell stays set while a connected access point is added, so the changed latitude shows
    // which of the two is asked first.
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setBSSID("02:1a:11:f0:00:01");
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    assertEquals(51.5033, locate().getLatitude(), 1e-4); // Wi-Fi is asked before the cell

    put(LocationManager.NETWORK_PROVIDER, 48.8566, 2.3522); // without the permission only Baidu reads it
    assertEquals("baidu", locate().getProvider());

    // Granting fine location changes which source reports the same network-provider fix, as the
    // new provider name shows.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    assertEquals("android_sdk", locate().getProvider());

    // A zero latitude turns the network provider off and the fused provider gets a fix, so the
    // answer moves to the fused source.
    put(LocationManager.NETWORK_PROVIDER, 0, 0);
    put(LocationManager.FUSED_PROVIDER, 52.52, 13.405);
    l = locate();
    assertEquals("google_service", l.getProvider());
    assertEquals(52.52, l.getLatitude(), 1e-4);
    // Locating also stores its result, so the saved place now carries the fused fix's latitude.
    assertEquals(52.52, repo.loadSavedPager().getLat(), 1e-4);
    newLookup();
  }
}
