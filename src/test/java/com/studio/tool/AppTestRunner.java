package com.studio.tool;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.studio.tool.weatherserver.WeatherServer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs a test against the app as the manifest declares it, with the replacement weather server
 * started once on a free loopback port and the app's client pointed at it.
 */
public class AppTestRunner extends RobolectricTestRunner {

  private static WeatherServer server;

  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
    synchronized (AppTestRunner.class) {
      if (server == null) {
        try {
          server = WeatherServer.start(0);
        } catch (java.io.IOException e) {
          throw new InitializationError(e);
        }
        System.setProperty("weather.server", "127.0.0.1:" + server.getPort());
        try {
          // a process named after the package, as Android names the app's process
          final java.lang.Process app = new ProcessBuilder("bash", "-c",
              "exec -a com.studio.tool.weather sleep 3600").start();
          System.setProperty("weather.app.pid", String.valueOf(app.pid()));
          Runtime.getRuntime().addShutdownHook(new Thread(app::destroy));
        } catch (java.io.IOException e) {
          throw new InitializationError(e);
        }
      }
    }
  }

  /**
   * The app's singletons and other statics, the stand-ins' and ButterKnife's click guard outlive each
   * test's application in the shared sandbox: each test starts them anew, as a new process would.
   */
  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
      throws Throwable {
    ClassLoader loader = sandbox.getRobolectricClassLoader();
    setStatic(loader, "butterknife.internal.DebouncingOnClickListener", "enabled", true);
    for (String singleton : new String[] {"WApplication", "ads2.AdLoader2", "ads2.AdRepository", "ads2.SmallAdView",
        "ads2.TopAdView", "config.RemoteConfigManager", "gorun.EventTracker", "base.bus.EventBus",
        "data.apione.cache.MemoryCache", "data.apione.cache.CacheManager", "rxkit.subscribe.LocationRepository"}) {
      setStatic(loader, "com.studio.tool." + singleton, "instance", null);
    }
    setStatic(loader, "com.studio.tool.WApplication", "initialized", false);
    setStatic(loader, "com.studio.tool.ads2.AdLoader2", "enabled", true);
    setStatic(loader, "com.studio.tool.data.apione.WeatherLoader", "cachedPager", null);
    setStatic(loader, "com.studio.tool.base.utils.TimeUtils", "hour12", null);
    setStatic(loader, "com.studio.tool.boardcast.WRConnectionChangeReceiver", "wasConnected", false);
    setStatic(loader, "com.studio.tool.config.AppPreferences", "removeAdsOverride", false);
    setStatic(loader, "com.studio.tool.config.AppPreferences", "settingChangeListener", null);
    setStatic(loader, "com.studio.tool.view.acitivity.WAMainActivity", "currentCustomAction", null);
    setStatic(loader, "com.studio.tool.view.acitivity.WAMainActivity", "exitPending", false);
    setStatic(loader, "com.studio.tool.view.acitivity.WAMainActivity", "tabTapCount", 0);
    setStatic(loader, "com.studio.tool.view.fragment.WFMainFragment", "sInitialPage", 1);
    // the stand-ins' SDK state
    setStatic(loader, "com.google.firebase.FirebaseApp", "instance", null);
    setStatic(loader, "com.google.android.gms.ads.MobileAds", "rewardedVideoAd", null);
    Class.forName("com.studio.tool.gpay.v3.BillingProcessor", true, loader).getMethod("clearPurchasesForTest").invoke(null);
    super.beforeTest(sandbox, method, bootstrappedMethod);
    // the work the application posted at its start runs before the test opens a screen: the remote
    // config fetch has answered by the time the launcher opens
    Class.forName("org.robolectric.shadows.ShadowLooper", true, loader).getMethod("idleMainLooper").invoke(null);
  }

  private static void setStatic(ClassLoader loader, String className, String field, Object value)
      throws Exception {
    Field f = Class.forName(className, true, loader).getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, value);
  }

  /** Puts the device's last known GPS fix at the place, as of now. */
  public static void placeDevice(double lat, double lon) {
    Location here = new Location(LocationManager.GPS_PROVIDER);
    here.setLatitude(lat);
    here.setLongitude(lon);
    here.setTime(System.currentTimeMillis());
    Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
  }

  /** Runs the main looper until the condition holds or thirty seconds pass; returns the condition. */
  public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30000;
    while (true) {
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      if (condition.call()) {
        return true;
      }
      if (System.currentTimeMillis() > end) {
        return false;
      }
      Thread.sleep(20);
    }
  }
}
