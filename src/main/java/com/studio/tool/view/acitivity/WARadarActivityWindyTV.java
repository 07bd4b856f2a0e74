/*
 * Shows a full-screen weather map page inside a WebView and lets the user pick the weather overlay
 * it draws from a slide-out radio menu. onCreate binds the views, reads the saved overlay, wires
 * up the menu, turns the intent's coordinates and city into a Location and then calls
 * refreshOverlay. That first call builds and loads the WebView through getAppComponent; later
 * calls reload the page with the current overlay only while overlayDirty is set. The WebViewClient
 * serves bundled assets in place of some remote embed files and tracks loadFailed from page start
 * to page finish. On a clean finish it adds a marker at lat/lon and reveals the map; after a
 * failure it shows the retry view.
 */
package com.studio.tool.view.acitivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.studio.tool.WApplication;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.gorun.EventTracker;
import com.studio.tool.weather.R;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.inject.Inject;

public class WARadarActivityWindyTV extends BaseActivity {

    /**
     * Intent key for the caller's source tag. start writes it, and onCreate reads it and passes it
     * to the event tracker.
     */
    private static final String EXTRA_RADAR_FROM = "RADAR_FROM";
    private static final int CITY_LAYER_INDEX = 1;

    @BindView(R.id.view_fail)
    View view_fail;

    /**
     * Also used as an index into overlayNames and rg_menu's children: refreshOverlay checks child
     * 3 when overlay equals overlayNames[3].
     */
    private static final int DEFAULT_LAYER_INDEX = 3;


    @BindView(R.id.fragment_radar_load)
    ProgressWheel mProgress;

    @BindView(R.id.map_container)
    FrameLayout mContainer;

    @BindView(R.id.left_menu)
    ImageView left_menu;
    @Inject
    EventBus dataManager;
    private WebView webView;
    /**
     * Fallback coordinates, used until a WeatherPager supplies lat and lon.
     */
    private static final double DEFAULT_LAT = 30.7155549;
    private static final double DEFAULT_LON = 113.1810783;
    private double lat = DEFAULT_LAT;
    private double lon = DEFAULT_LON;

    private int mapMode = DEFAULT_LAYER_INDEX;
    /**
     * Current overlay name. onCreate replaces this default with the saved preference before
     * anything reads it, and the radio menu changes it and saves it back.
     */
    private String overlay = "wind";
    private
    @ColorRes
    int backgroundColorRes = R.color.b040f22;
    /**
     * Starts true, so the first refreshOverlay after the map is built reloads the page. The retry
     * tap sets it again when a WebView already exists.
     */
    private boolean overlayDirty = true;
    /**
     * Becomes true only once the WebView is built, loading and attached. While it is false,
     * refreshOverlay goes down the creation path.
     */
    private boolean mapLoaded = false;
    /**
     * Cleared in onPageStarted and set by either onReceivedError overload. onPageFinished reads it
     * to choose between the retry view and showing the map.
     */
    private boolean loadFailed = false;
    private Handler handler = new Handler();
    private WeatherPager weatherPager;
    /**
     * The order must match rg_menu's child order and the item IDs in the checked-change listener,
     * because the initial check and refreshOverlay both pick a radio button by this array's index.
     */
    private String[] overlayNames = new String[]{
            "wind",
            "temp",
            "pressure",
            "rain",
            "snowcover",
            "clouds",
            "gust",
            "lclouds",
            "waves",
            "swell1",
            "wwaves",
            "currents"
    };
    @BindView(R.id.menu_container)
    FrameLayout menu_container;
    @BindView(R.id.touch_overlay)
    FrameLayout touch_overlay;
    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;

    /**
     * Built in onCreate from the intent extras. The city name is stored as the provider string so
     * that getAppComponent can pass it to WeatherPager.setCity.
     */
    private Location location;
    private String label;
    /**
     * Set in onPageStarted; onPageFinished reports the difference from the current time as the
     * load time.
     */
    private long pageStartTime;


    /**
     * Builds the WeatherPager from location on the first call and copies its coordinates. The
     * WebView is created and configured only while webView is null. Any exception shows the retry
     * view, so mapLoaded stays false if creation fails before its last step.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void getAppComponent() {
        // Only the first call that has a location builds the pager, so later calls reuse the same
        // city and coordinates.
        if (weatherPager == null && location != null) {
            weatherPager = new WeatherPager(location);
            weatherPager.setCity(location.getProvider());
        }
        if (weatherPager != null) {
            // A non-empty city switches mapMode to CITY_LAYER_INDEX; a null or empty city leaves
            // mapMode unchanged.
            if (weatherPager.getCity() != null && !weatherPager.getCity().isEmpty()) {
                mapMode = CITY_LAYER_INDEX;
            }
            lat = weatherPager.getLat();
            lon = weatherPager.getLon();
        }

        try {
            // Makes a second call a no-op while a WebView exists, which is why the catch block
            // below nulls webView when creation fails.
            if (webView == null) {
                // Built on the application context, so the WebView holds no reference to this
                // activity. It stays invisible until onPageFinished reveals it.
                webView = new WebView(getApplicationContext());
                webView.setVisibility(View.INVISIBLE);
                // Uses a hardware layer above API 19 and a software layer on API 19 and below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                else
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                WebSettings webSettings = webView.getSettings();

                // setMixedContentMode exists only from API 21 onward, hence the version check.
                if (Build.VERSION.SDK_INT >= 21) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }   //支持AJAX
                webSettings.setJavaScriptEnabled(true);
                //设置可以打开新窗口
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // 启用DOM存储
                webSettings.setDomStorageEnabled(true);
                // 设置缓存模式
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

                //设置是否能够访问本地
                webSettings.setAllowFileAccess(true);
                // 设置渲染优先级
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                //开启数据库
                webSettings.setDatabaseEnabled(true);
                //获取数据库路径
                String dbPath = this.getApplicationContext().getDir("database", 0).getPath();
                // The same private "database" directory serves as both the database path and the
                // geolocation database path.
                webSettings.setDatabasePath(dbPath);

                // 设置是否启用了地理位置
                webSettings.setGeolocationEnabled(false);
                webSettings.setGeolocationDatabasePath(dbPath);

                // 禁用缩放
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);

                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);//可以根据屏幕自适应缩放
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        cm.message();
                        return super.onConsoleMessage(cm);
                    }

                    @Override
                    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                        super.onConsoleMessage(message, lineNumber, sourceID);
                    }
                });
                webView.setWebViewClient(new WebViewClient() {
                    // Serves bundled copies of the embed's scripts, styles and font; returns empty responses for logo images
                    private WebResourceResponse loadLocalResource(String url) {
                        try {
                            // Matching is exact on the full URL, so a request for any other
                            // version path falls through to the network.
                            if (TextUtils.equals(url, "https://embed.windy.com/js/leaflet140_patched_tileLayer.v14.js")) {
                                return new WebResourceResponse("application/javascript", "UTF-8",
                                        WApplication.getInstance().getAssets().open("windytv/leaflet140_patched_tileLayer.v14.js"));
                            }
                            if (TextUtils.equals(url, "https://embed.windy.com/v/19.10.3.emb.985a/embed2.js")) {
                                return new WebResourceResponse("application/javascript", "UTF-8",
                                        WApplication.getInstance().getAssets().open("windytv/embed2.js"));
                            }
                            if (TextUtils.equals(url, "https://embed.windy.com/v/19.10.3.emb.985a/embed2.css")) {
                                return new WebResourceResponse("text/css", "UTF-8",
                                        WApplication.getInstance().getAssets().open("windytv/embed2.css"));
                            }
                            if (TextUtils.equals(url, "https://embed.windy.com/v/19.10.3.emb.985a/iconfont.woff")) {
                                return new WebResourceResponse("application/octet-stream", "UTF-8",
                                        WApplication.getInstance().getAssets().open("windytv/iconfont.woff"));
                            }
                            if (TextUtils.equals(url, "https://embed.windy.com/img/sprite_64.png")) {
                                return new WebResourceResponse(null, null, null);
                            }
                            if (TextUtils.equals(url,
                                    "https://embed.windy.com/img/logo201802/logo-text-windycom-white.svg")) {
                                return new WebResourceResponse(null, null, null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // Runs on every resource load the page makes, applying display:none to the
                        // logo link and the mobile overlay selector again each time.
                        view.loadUrl(
                                "javascript:function css2(){" +
                                        "  document.querySelectorAll('a#logo')[0].style.display = 'none';" +
                                        " document.querySelectorAll('#mobile-ovr-select')[0].style.display = 'none';" +
                                        "}" +
                                        "css2();");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // A failure recorded since onPageStarted takes priority over the finish
                        // event, so the map stays hidden.
                        if (loadFailed) {
                            showRetryView();
                        } else {
                            ReportUtil.reportQuietly("新版雷达加载统计", "加载状态", "加载成功");
                            ReportUtil.reportQuietly("新版雷达加载统计", "加载耗时(毫秒)", System.currentTimeMillis() - pageStartTime);
                            if (webView != null) {
                                // Adds a pulsating marker through the page's map object, with lat
                                // and lon pasted into the script as numbers. With the default
                                // coordinates the call becomes L.marker([ 30.7155549,
                                // 113.1810783], ...). It then hides the same elements that
                                // onLoadResource hides.
                                view.loadUrl(
                                        "javascript:function css3(){" +
                                                " L.marker([ " + lat + ", " + lon + "], {" +
                                                "        icon: window.W.map.myMarkers.pulsatingIcon" +
                                                "       }).addTo( window.W.map );" +
                                                " document.querySelectorAll('a#logo')[0].style.display = 'none';" +
                                                " document.querySelectorAll('#mobile-ovr-select')[0].style.display = 'none';" +
                                                "}" +
                                                "css3();");
                                webView.setVisibility(View.VISIBLE);
                                left_menu.setVisibility(View.VISIBLE);
                            }
                            if (mProgress != null) mProgress.setVisibility(View.GONE);
                            if (view_fail != null) view_fail.setVisibility(View.GONE);

                            // Also hides the logo selected by class, while the earlier scripts
                            // select it by id.
                            view.loadUrl(
                                    "javascript:function css(){" +
                                            "  document.querySelectorAll('a.logo')[0].style.display = 'none';" +
                                            "}" +
                                            "css();");
                            view.setVisibility(View.VISIBLE);
                            if (mProgress != null) mProgress.setVisibility(View.GONE);
                        }
                    }


                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Resetting loadFailed here means a reload after a failure starts clean,
                        // and only errors from this load count.
                        pageStartTime = System.currentTimeMillis();
                        loadFailed = false;
                        if (webView != null) {
                            webView.setVisibility(View.INVISIBLE);
                        }
                        if (mProgress != null) {
                            mProgress.setVisibility(View.VISIBLE);
                        }
                        if (left_menu != null) {
                            left_menu.setVisibility(View.GONE);
                        }
                        super.onPageStarted(view, url, favicon);

                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // This older overload marks the load as failed without checking which
                        // frame failed.
                        loadFailed = true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation the page starts is loaded into this same WebView and
                        // returns true, so the host takes over the URL.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        WebResourceResponse local = loadLocalResource(url);
                        // This is the overload where bundled assets are substituted. A null from
                        // loadLocalResource defers to the default, which loads the resource from
                        // the network.
                        return local != null ? local : super.shouldInterceptRequest(view, url);
                    }

                    @Override
                    public
                    @Nullable
                    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        // The default implementation forwards to the URL-string overload above, so
                        // asset substitution also happens through this entry point.
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String errorInfo = "=====onReceivedError===" + error.toString();
                        ReportUtil.reportQuietly("新版雷达加载统计", "加载状态", "加载失败");
                        // This overload can also fire for subresources, so only a failed main
                        // frame marks the whole load as failed.
                        if (request.isForMainFrame()) {
                            loadFailed = true;
                        }
                        super.onReceivedError(view, request, error);
                    }
                });
                // Zero for both coordinates is treated as "no location", so only the overlay goes
                // into the query. Otherwise the query carries the overlay, lat, lon and a fixed
                // trailing value; for example, wind at the default coordinates gives
                // ?wind,30.7155549,113.1810783,5.
                if (lat == 0 && lon == 0) {
                    webView.loadUrl("https://embed.windy.com/?" + overlay);
                } else {
                    webView.loadUrl("https://embed.windy.com/?" + overlay + "," + lat + "," + lon + ",5");
                }
                // The container holds only the map, so any earlier child is removed before the
                // WebView is attached.
                mContainer.removeAllViews();
                mContainer.addView(webView);
                // Set last, so an exception in any step above leaves it false and the next
                // refreshOverlay rebuilds the WebView.
                mapLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A half-built WebView is detached and destroyed and the field is nulled, so the retry
            // path rebuilds from scratch.
            if (webView != null) {
                mContainer.removeView(webView);
                webView.destroy();
                webView = null;
            }
            showRetryView();
        }
    }

    /**
     * Shows the retry view in place of the map. A tap on it builds the WebView again if there is
     * none, or else reloads the embed URL.
     */
    private void showRetryView() {
        if (mProgress != null) mProgress.setVisibility(View.GONE);
        if (webView != null) webView.setVisibility(View.INVISIBLE);
        if (view_fail != null) {
            view_fail.setVisibility(View.VISIBLE);
            view_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view_fail.setVisibility(View.GONE);
                    if (mProgress != null) {
                        mProgress.setVisibility(View.VISIBLE);
                    }
                    // No WebView means creation failed, so clearing mapLoaded sends refreshOverlay
                    // down the full rebuild path; otherwise setting overlayDirty makes it reload
                    // the embed page.
                    if (webView == null)
                        mapLoaded = false;
                    else
                        overlayDirty = true;
                    refreshOverlay();
                }
            });
        }
    }

    /**
     * Has three outcomes: with no map yet it builds one through getAppComponent; with a built map
     * and overlayDirty set it reloads the page for the current overlay and syncs the radio menu;
     * with the flag clear it does nothing. The flag is cleared before the reload, so a second call
     * does nothing until something sets it again.
     */
    private void refreshOverlay() {
        if (!mapLoaded) {
            getAppComponent();
        } else if (overlayDirty) {
            overlayDirty = false;

            if (weatherPager != null) {
                if (weatherPager.getCity() != null && !weatherPager.getCity().isEmpty()) {
                    mapMode = CITY_LAYER_INDEX;
                }
                lat = weatherPager.getLat();
                lon = weatherPager.getLon();
            }
            loadEmbedUrl(lat, lon, overlay);
            if (webView != null) {
                String url = "javascript:setOverLays('" + overlay + "');";
                webView.loadUrl(url);
                try {
                    // Checks the radio button at overlay's position in overlayNames, matched
                    // without regard to case; a name that isn't in the array falls back to index
                    // 0. For example, "rain" is index 3 and takes the first branch, and "gust" is
                    // found by the loop at 6. If the selection changes, rg_menu's listener fires,
                    // which saves overlay again, closes the menu and sends the overlay script.
                    if (overlay.equals(overlayNames[DEFAULT_LAYER_INDEX])) {
                        ((RadioButton) rg_menu.getChildAt(DEFAULT_LAYER_INDEX)).setChecked(true);
                    } else {
                        int index = 0;
                        for (int i = 0; i < overlayNames.length; i++) {
                            if (overlay.equalsIgnoreCase(overlayNames[i])) {
                                index = i;
                            }
                        }
                        ((RadioButton) rg_menu.getChildAt(index)).setChecked(true);
                    }
                } catch (Exception e) {
                    // A missing child, or one that isn't a RadioButton, is logged here instead of
                    // crashing the activity.
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick(R.id.btn_back)
    @Optional
    public void OnBackClick(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including the one from the back button, plays the slide-out animation that
        // pairs with start's slide-in.
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence the order of these calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        //全屏设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_radar_windtytv);
        // Binding has to come before createActivityModule and refreshOverlay, because both use the
        // bound views.
        ButterKnife.bind(this);
        overlay = AppPreferences.getWeatherRadar();
        createActivityModule();
        // A missing extra reads as 0.
        double lac = getIntent().getDoubleExtra("lac", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        String city = getIntent().getStringExtra("city");
        location = new Location("");
        location.setLatitude(lac);
        location.setLongitude(lon);
        location.setProvider(city);
        // mapLoaded is still false at this point, so this first call builds and loads the WebView.
        refreshOverlay();
        String reportFrom = getIntent().getStringExtra(EXTRA_RADAR_FROM);
        EventTracker.getInstance().trackError(reportFrom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. All the cleanup sits in one try, so a failure silently skips
        // the remaining steps.
        try {
            injectWindowManager(null);
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                mContainer.removeAllViews();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The WebView may be missing if its creation failed.
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) webView.onResume();
    }

    @Override
    protected void setupViews() {
        // Fills the @Inject field dataManager through the activity component.
        createActivityComponent().inject(this);
    }

    /**
     * Sets up the container background, the slide-out menu and the overlay radio group. It needs
     * the bound views and the saved overlay, so onCreate calls it after ButterKnife.bind and the
     * preference read.
     */
    public void createActivityModule() {
        initPlaceholder();
        try {
            mContainer.setBackgroundColor(getResources().getColor(backgroundColorRes));
        } catch (Exception e) {
            // A failed color lookup is only logged, and the container keeps its layout background.
            e.printStackTrace();
        }
        left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A translationX of 0 means open and a negative value means hidden, so the tap
                // opens a hidden menu and closes an open one.
                animateMenu(!((menu_container.getTranslationX() >= 0) ? true : false));
            }
        });
        // The menu starts hidden, shifted left by its own width, which is the same closed position
        // animateMenu slides back to.
        menu_container.setTranslationX(-getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width));
        touch_overlay.setVisibility(View.GONE);

        touch_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateMenu(false);
            }
        });
        // This initial check runs before the listener is attached, so it neither saves the
        // preference nor runs any page script. If no name matches, no button is checked.
        for (int i = 0; i < overlayNames.length; i++) {
            if (TextUtils.equals(overlayNames[i], overlay)) {
                ((RadioButton) rg_menu.getChildAt(i)).setChecked(true);
                break;
            }
        }
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Maps each radio ID to the same position in overlayNames. An unrecognised ID
                // leaves overlay unchanged, but the code below still closes the menu, saves the
                // preference and sends the script.
                if (R.id.item_wind == i) {
                    overlay = overlayNames[0];
                } else if (R.id.item_temp == i) {
                    overlay = overlayNames[1];
                } else if (R.id.item_pressure == i) {
                    overlay = overlayNames[2];
                } else if (R.id.item_rain == i) {
                    overlay = overlayNames[3];
                } else if (R.id.item_snow == i) {
                    overlay = overlayNames[4];
                } else if (R.id.item_clouds == i) {
                    overlay = overlayNames[5];
                } else if (R.id.item_gust == i) {
                    overlay = overlayNames[6];
                } else if (R.id.item_lclouds == i) {
                    overlay = overlayNames[7];
                } else if (R.id.item_waves == i) {
                    overlay = overlayNames[8];
                } else if (R.id.item_swell == i) {
                    overlay = overlayNames[9];
                } else if (R.id.item_wwaves == i) {
                    overlay = overlayNames[10];
                } else if (R.id.item_currents == i) {
                    overlay = overlayNames[11];
                }
                animateMenu(false);
                AppPreferences.setWeatherRadar(overlay);
                if (webView != null) {
                    // Switches the overlay in place through the page's store instead of reloading.
                    // The name is pasted into the script, so "rain" gives W.store.set('overlay',
                    // 'rain').
                    String url = "javascript:function css111(){" +
                            " window.W.store.set('overlay', '" + overlay + "');" +
                            "}" +
                            "css111();";
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * Blocks overlapping slides: taps made during an animation are ignored until onAnimationEnd
     * clears the flag.
     */
    private boolean menuAnimating = false;

    private void animateMenu(final boolean open) {
        if (menu_container == null) return;
        if (menuAnimating) return;
        menuAnimating = true;
        final int min = -getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width);
        // Slides between -width (closed) and 0 (open). With a 240px menu width, opening animates
        // from -240 to 0 and closing from 0 to -240.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(open ? min : 0, open ? 0 : min);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                if (menu_container != null)
                    menu_container.setTranslationX(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The overlay and the menu button switch only after the slide ends: opening shows
                // the tap-to-close overlay and hides the menu button, and closing does the
                // reverse.
                menuAnimating = false;
                if (touch_overlay != null)
                    touch_overlay.setVisibility(open ? View.VISIBLE : View.GONE);
                if (left_menu != null)
                    left_menu.setVisibility(open ? View.GONE : View.VISIBLE);
            }
        });
        valueAnimator.start();
    }


    private String pendingText = "";


    /**
     * Launches this screen with the coordinates, city and source tag as extras under the keys
     * onCreate reads; "lac" carries the latitude.
     */
    public static void start(Activity activity, double lac, double lon, String city, String from) {
        Intent intent = new Intent(activity, WARadarActivityWindyTV.class);
        intent.putExtra("lac", lac);
        intent.putExtra("lon", lon);
        intent.putExtra("city", city);
        intent.putExtra(EXTRA_RADAR_FROM, from);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.hold);
    }

    /**
     * Follows the same URL rule as the first load in getAppComponent, and does nothing when there
     * is no WebView.
     */
    private void loadEmbedUrl(double lat, double lon, String overlay) {
        if (webView != null) {
            if (lat == 0 && lon == 0) {
                webView.loadUrl("https://embed.windy.com/?" + overlay);
            } else {
                webView.loadUrl("https://embed.windy.com/?" + overlay + "," + lat + "," + lon + ",5");
            }
        }
    }

    private void initPlaceholder() {
    }

    // Replaces the window manager held by the legacy WebView config callback, if that internal field exists
    public void injectWindowManager(WindowManager manager) {
        try {
            // Walks WebView.mWebViewCore, then mBrowserFrame, then the static sConfigCallback,
            // using each field's declared type. Where these fields don't exist, getDeclaredField
            // throws and the empty catch turns the call into a no-op; a null sConfigCallback also
            // returns early.
            Class<?> webviewClazz = WebView.class;
            Field mWebViewCoreField = webviewClazz.getDeclaredField("mWebViewCore");
            Class<?> webViewCoreClazz = mWebViewCoreField.getType();
            Field mBrowserFrameField = webViewCoreClazz.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameClazz = mBrowserFrameField.getType();
            Field sConfigCallbackField = mBrowserFrameClazz
                    .getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallback = sConfigCallbackField.get(null);
            if (sConfigCallback == null) {
                return;
            }
            Class<?> sConfigCallbackClazz = sConfigCallbackField.getType();
            Field miWindowManagerField = sConfigCallbackClazz
                    .getDeclaredField("mWindowManager");
            miWindowManagerField.setAccessible(true);
            miWindowManagerField.set(sConfigCallback, manager);
        } catch (Exception e) {
        }
    }
}
