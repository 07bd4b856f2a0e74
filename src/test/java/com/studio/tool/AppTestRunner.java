package com.studio.tool;

import android.os.Looper;
import com.studio.tool.weatherserver.WeatherServer;
import java.util.concurrent.Callable;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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

  /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
  public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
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
