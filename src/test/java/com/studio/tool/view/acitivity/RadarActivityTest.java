/*
 * Covers the radar map both as a tab of the main screen and as its own activity, recording WebView
 * loads through a custom shadow. RecordingWebView appends every loadUrl argument to a static list
 * before the normal shadow handles it, so earlier loads stay visible behind the last one.
 * startInLondon(), also used by GoRunDetailTest, grants both location permissions, places the
 * device and idles until the running-index card exists. The first test covers the tab, two entry
 * points with their RADAR_FROM extras, a failed load and its retry, and choosing a layer. The
 * second checks which requests the app answers itself when no place is given.
 */
package com.studio.tool.view.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.studio.tool.AppTestRunner;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.weather.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class RadarActivityTest {

  /** Keeps every URL and script a WebView is given, in order. */
  @Implements(WebView.class)
  public static class RecordingWebView extends ShadowWebView {
    /**
     * Static, so every shadowed WebView in a test adds to one list; entries stay until cleared, as
     * the retry check does.
     */
    static final List<String> urls = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
      urls.add(url);
      // Calling super keeps the shadow's own record, so getLastLoadedUrl still works.
      super.loadUrl(url);
    }
  }

  /** Starts the app in London, past the splash, and waits for the forecast page's cards. */
  static WAMainActivity startInLondon() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    AppTestRunner.placeDevice(51.5074, -0.1278);
    WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class).setup().get();
    // Ten seconds of looper time carry the app past the splash before the wait for the card view.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertTrue(AppTestRunner.idleUntil(() -> main.findViewById(R.id.tv_gorun_value) != null));
    return main;
  }

  @Test
  @Config(shadows = RecordingWebView.class)
  public void radarFromMapCardPanelAndTab() throws Exception {
    // The stored layer is set before startup; the radar URL checked later starts with it.
    AppPreferences.setWeatherRadar("temp");
    WAMainActivity main = startInLondon();
    // the Radar tab shows the bundled map page
    main.findViewById(R.id.radiobtn_radar).performClick();
    AppTestRunner.idleUntil(() -> true);
    // The tab must hold a WebView. The assertion after it keeps only the last file: URL loaded;
    // its coordinates are London's as float values printed as doubles, hence the long decimals.
    assertTrue(((ViewGroup) main.findViewById(R.id.map_container)).getChildAt(0) instanceof WebView);
    // the first forecast page's place reaches the tab (message 520 once that page's view exists)
    // and the last page it loads, once the weather is in (message 513), keeps that place
    assertEquals("file:///android_asset/windytv/index.html?lat=51.50740051269531&lon=-0.12780000269412994&overlay=wind",
        RecordingWebView.urls.stream().filter(u -> u.startsWith("file:")).reduce((a, b) -> b).orElse(null));
    // Back on the forecast tab, the map card (the map title's parent) opens the radar with
    // RADAR_FROM "graph" and the radar panel opens it with "icon".
    main.findViewById(R.id.radiobtn_forecast).performClick();
    ((View) main.findViewById(R.id.tv_map_title).getParent()).performClick();
    AppTestRunner.idleUntil(() -> true);
    Intent fromCard = shadowOf(main).getNextStartedActivity();
    assertEquals("graph", fromCard.getStringExtra("RADAR_FROM"));
    main.findViewById(R.id.rl_radar_panel).performClick();
    assertEquals("icon", shadowOf(main).getNextStartedActivity().getStringExtra("RADAR_FROM"));

    // Built from the card's intent, so the page is loaded with the London place and the stored
    // layer.
    WARadarActivityWindyTV radar = Robolectric.buildActivity(WARadarActivityWindyTV.class, fromCard).setup().get();
    WebView web = (WebView) ((ViewGroup) radar.findViewById(R.id.map_container)).getChildAt(0);
    String url = "https://embed.windy.com/?temp,51.50740051269531,-0.12780000269412994,5";
    assertEquals(url, shadowOf(web).getLastLoadedUrl());
    // the page fails: the retry text shows; a tap loads the map again
    WebViewClient client = shadowOf(web).getWebViewClient();
    // The client's callbacks are called in page order; the error between start and finish is what
    // leaves the fail view showing.
    client.onPageStarted(web, url, null);
    client.onReceivedError(web, -2, "offline", url);
    client.onPageFinished(web, url);
    View fail = radar.findViewById(R.id.view_fail);
    assertEquals(View.VISIBLE, fail.getVisibility());
    // Clearing the list first makes the retry's load the first entry.
    RecordingWebView.urls.clear();
    fail.performClick();
    assertEquals(url, RecordingWebView.urls.get(0));
    // A clean start and finish afterwards show the WebView and hide the fail view.
    client.onPageStarted(web, url, null);
    client.onPageFinished(web, url);
    assertEquals(View.VISIBLE, web.getVisibility());
    assertEquals(View.GONE, fail.getVisibility());
    // choose a layer: remembered and sent to the page
    radar.findViewById(R.id.left_menu).performClick();
    radar.findViewById(R.id.item_clouds).performClick();
    assertEquals("clouds", AppPreferences.getWeatherRadar());
    assertTrue(shadowOf(web).getLastLoadedUrl().contains("W.store.set('overlay', 'clouds')"));
    radar.findViewById(R.id.btn_back).performClick();
    assertTrue(radar.isFinishing());

  }

  @Test
  public void radarWithoutPlaceServesBundledScripts() throws Exception {
    // An intent without place extras loads the default wind page.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), WARadarActivityWindyTV.class);
    WARadarActivityWindyTV radar = Robolectric.buildActivity(WARadarActivityWindyTV.class, intent).setup().get();
    WebView web = (WebView) ((ViewGroup) radar.findViewById(R.id.map_container)).getChildAt(0);
    assertEquals("https://embed.windy.com/?wind", shadowOf(web).getLastLoadedUrl());
    WebViewClient client = shadowOf(web).getWebViewClient();
    // A bundled script gets a response with data and the image path gets a response without data;
    // any other request returns null, so the WebView loads it normally.
    assertNotNull(client.shouldInterceptRequest(web, "https://embed.windy.com/v/19.10.3.emb.985a/embed2.js").getData());
    assertNull(client.shouldInterceptRequest(web, "https://embed.windy.com/img/sprite_64.png").getData());
    assertNull(client.shouldInterceptRequest(web, "https://embed.windy.com/other.js"));
  }
}
