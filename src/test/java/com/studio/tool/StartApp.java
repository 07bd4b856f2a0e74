/*
 * Starts the app end to end. It grants location permission, places the device, launches whatever
 * activity the manifest marks as launcher, then idles the main looper with the clock advancing
 * until a temperature text appears. It then asks the replacement server for the same place and
 * expects the city name and the rounded temperature among the visible texts. The weather.server
 * property links the run to AppTestRunner's server.
 */
package com.studio.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.studio.tool.config.AppPreferences;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (the manifest's application, then its launcher activity) at a
 * device location (-Dstart.lat, -Dstart.lon; London by default), waits for the first forecast page
 * from the replacement server, prints the texts on screen and writes target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

  @Test
  public void startsFromTheLauncherAndShowsTheServersForecastForThePlace() throws Exception {
    String lat = System.getProperty("start.lat", "51.5074"), lon = System.getProperty("start.lon", "-0.1278");
    Application app = RuntimeEnvironment.getApplication();
    // Sets Robolectric's clock to wall time, so the app's clock agrees with the
    // System.currentTimeMillis fix time that placeDevice records.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    AppTestRunner.placeDevice(Double.parseDouble(lat), Double.parseDouble(lon));

    // Follows the manifest's launcher entry instead of naming an activity.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity main = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    View screen = main.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    // the clock moves on while the app waits (splash timer), as it does on a device
    AppTestRunner.idleUntil(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      texts.clear();
      collect(screen, texts);
      return texts.stream().anyMatch(t -> t.matches("-?\\d+°"));
    });
    System.out.println("On screen: " + String.join(" | ", texts));
    // Needs the window laid out; a zero-sized decor view would make createBitmap throw.
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(shot));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    String xml;
    try (InputStream in = new URL("http://" + System.getProperty("weather.server")
        + "/widget/accuwxturbo/weather-data.asp?metric=1&slat=" + lat + "&slon=" + lon).openStream()) {
      xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    // Only the first city and temperature elements are used, and the whole xml becomes the failure
    // message if either is missing.
    Matcher city = Pattern.compile("<city>(.*?)</city>").matcher(xml);
    Matcher temp = Pattern.compile("<temperature>(.*?)</temperature>").matcher(xml);
    assertTrue(xml, city.find() && temp.find());
    double c = Double.parseDouble(temp.group(1));
    // Unit 1 is treated as Fahrenheit: 12.3 gives 54.14, shown as 54°; otherwise 12.3 rounds to
    // 12°.
    long shown = Math.round(AppPreferences.getTempUnit() == 1 ? c * 9 / 5 + 32 : c);
    assertTrue(texts.toString(), texts.contains(city.group(1)) && texts.contains(shown + "°"));
  }

  private static void collect(View v, List<String> texts) {
    // Counts only shown, non-empty TextViews with some on-screen area, so off-screen pages and
    // empty labels are skipped.
    if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).length() > 0) {
      texts.add(((TextView) v).getText().toString());
    }
    // Depth-first walk; the loop condition lets leaf views fall through without a cast.
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      collect(((ViewGroup) v).getChildAt(i), texts);
    }
  }
}
