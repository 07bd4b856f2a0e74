/*
 * Shows an animated weather map from a local HTML page inside a WebView and lets the user pick
 * which layer it draws. loadWebView builds the WebView lazily the first time the fragment becomes
 * visible. The WebView is kept in a field across view recreation and reattached to the new
 * container in onViewCreated. Event bus messages and the side menu's radio group update the
 * latitude, longitude and overlay name. refreshOverlay then either builds the WebView or, when
 * needsReload is set, reloads the page URL and calls the page's setOverLays script. Page callbacks
 * toggle the progress wheel, the failure view with its retry click, and the menu button.
 */
package com.studio.tool.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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

import com.pnikosis.materialishprogress.ProgressWheel;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.dagger.modules.FragmentModule;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.component.DaggerFragmentComponent;
import com.studio.tool.weather.R;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.reflect.Field;

import javax.inject.Inject;

public class WFRadarFragmentWindyTV extends BaseFragment {
    private static final int ZOOM_CITY=1;
    private static final int ZOOM_DEFAULT=3;
    /**
     * These coordinates go into the page URL until a saved location or a bus message supplies a
     * WeatherPager.
     */
    private static final double DEFAULT_LAT = 30.7155549;
    private static final double DEFAULT_LON = 113.1810783;
    @BindView(R.id.fragment_radar_load)
    ProgressWheel mProgress;
    @BindView(R.id.map_container)
    FrameLayout mContainer;
    @BindView(R.id.view_fail)
    View view_fail;
    @BindView(R.id.left_menu)
    ImageView left_menu;
    @BindView(R.id.menu_container)
    FrameLayout menu_container;
    @BindView(R.id.touch_overlay)
    FrameLayout touch_overlay;
    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;
    @Inject
    EventBus eventBus;
    private WebView web;
    private String title;
    private Location location;
    private WeatherPager weatherPager;//切换选择的城市
    private long java_start_time;
    private double latitude = DEFAULT_LAT; // 检测到地理位置后更新
    private double longitude = DEFAULT_LON;
    private int zoomLevel = ZOOM_DEFAULT;
    private String overlay = "wind";

    @ColorRes
    private int backgroundColorRes = R.color.blue500;

    /**
     * needsReload asks refreshOverlay to reload the page even though the WebView exists.
     * webViewCreated is set only after loadWebView has built the WebView and started its first
     * load.
     */
    private boolean needsReload = true;
    private boolean webViewCreated = false;
    /**
     * The flag is set by onReceivedError for main-frame errors and reset in onPageStarted, so
     * onPageFinished sees only the current load's result.
     */
    private boolean pageLoadFailed = false;  // 页面加载是否失败
    private Handler handler = new Handler();
    /**
     * These are the layer names passed to the page. Their order must match both the radio-button
     * if-chain below and the order of rg_menu's children, because refreshOverlay checks the child
     * at the matching index.
     */
    private String overlayNames[] =
            new String[]{"wind", "temp", "pressure", "rain", "snow", "clouds", "gust", "lclouds", "waves", "swell", "wwaves","currents"};
    /**
     * Guards animateMenu so a tap during a running slide is dropped rather than starting a second
     * animator.
     */
    private boolean menuAnimating = false;
    private String pendingOverlay = "";

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated, where subscribeEvents reads eventBus.
        injectDependencies();
    }

    @Override
    public View onCreateView (final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radar_windtytv, container, false);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Any exception during teardown is caught and ignored. The WebView is hidden and its
        // children removed before destroy, and the container is emptied afterwards.
        try {
            setConfigWindowManager(null);
            if (web != null) {
                web.setVisibility(View.GONE);
                web.removeAllViews();
                web.destroy();
                mContainer.removeAllViews();
            }
        } catch (Exception e) {}
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again slides the side menu open.
            animateMenu(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        location = AppPreferences.getSavedLocation();
        subscribeEvents();
        // The WebView is held in a field and built on the application context, so it outlives the
        // fragment's view. A recreated view must detach it from its old parent before adding it to
        // the new container, because a View cannot have two parents.
        if (web != null) {
            ViewGroup oldParent = (ViewGroup) web.getParent();
            if (oldParent != null) {
                oldParent.removeView(web);
            }
            mContainer.addView(web);
        }
        try {
            // backgroundColorRes holds either the default blue or the last colour resource
            // received from the bus.
            mContainer.setBackgroundColor(getResources().getColor(backgroundColorRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A translation of 0 or more means the menu is open, so the tap closes it. A
                // negative translation means it is closed, so the tap opens it.
                animateMenu(menu_container.getTranslationX() >= 0?false:true);
            }
        });
        // The menu starts shifted left by its full width, fully off-screen, which matches the
        // closed position animateMenu uses.
        menu_container.setTranslationX(-getContext().getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width));
        touch_overlay.setVisibility(View.GONE);
        touch_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateMenu(false);
            }
        });
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Checking a button maps its id to a layer name, closes the menu and switches the
                // layer in the loaded page without reloading it. An unmatched id keeps the
                // previous overlay.
                if(R.id.item_wind == checkedId) {
                    overlay = overlayNames[0];
                } else if(R.id.item_temp == checkedId){
                    overlay = overlayNames[1];
                } else if (R.id.item_pressure == checkedId) {
                    overlay = overlayNames[2];
                } else if (R.id.item_rain == checkedId) {
                    overlay = overlayNames[3];
                } else if (R.id.item_snow == checkedId) {
                    overlay = overlayNames[4];
                }else if (R.id.item_clouds == checkedId) {
                    overlay = overlayNames[5];
                }else if (R.id.item_gust == checkedId) {
                    overlay = overlayNames[6];
                }else if (R.id.item_lclouds == checkedId) {
                    overlay = overlayNames[7];
                }else if (R.id.item_waves == checkedId) {
                    overlay = overlayNames[8];
                }else if (R.id.item_swell == checkedId) {
                    overlay = overlayNames[9];
                }else if (R.id.item_wwaves == checkedId) {
                    overlay = overlayNames[10];
                }else if (R.id.item_currents == checkedId) {
                    overlay = overlayNames[11];
                }
                animateMenu(false);
                if (web != null) {
                    web.loadUrl("javascript:setOverLays('" + overlay + "');");
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ReportUtil.endSession("新版雷达页面显示统计");
        }
        // Nothing is built until the base class's rootView exists and the fragment is visible, so
        // the WebView is created on first display. Once it is built, later visibility changes do
        // not reload it.
        if (rootView == null||!isVisibleToUser) return;
        if (web == null||!webViewCreated) {
            refreshOverlay();
        }
    }

    private void animateMenu(final boolean show) {
        if (menu_container == null) return;
        if (menuAnimating) return;
        menuAnimating = true;
        
        // The negative menu width is the closed translation. For a 240 px width, show animates
        // from -240 to 0 and hide animates from 0 to -240.
        final int menuWidth = -getContext().getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width);
        ValueAnimator animator = ValueAnimator.ofFloat(
            show ? menuWidth : 0,
            show ? 0 : menuWidth
        );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The bound fields can be null after unbinding, so the update and end callbacks
                // check them.
                if (menu_container != null) {
                    menu_container.setTranslationX(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The overlay becomes tappable and the menu button hides only at the end, so the
                // final state matches the direction just finished.
                menuAnimating = false;
                // Set final state
                if (touch_overlay != null) {
                    touch_overlay.setVisibility(show ? View.VISIBLE : View.GONE);
                }
                if (left_menu != null) {
                    left_menu.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            }
        });
        animator.start();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    private void loadWebView() {
        // Without a pager from the bus, one is built from the saved location, using the location's
        // provider string as the city. A non-empty city selects the city zoom level.
        if (weatherPager == null && location != null) {
            weatherPager = new WeatherPager(location);
            weatherPager.setCity(location.getProvider());
        }
        if (weatherPager != null) {
            if (weatherPager.getCity() != null && !weatherPager.getCity().isEmpty()) {
                zoomLevel = ZOOM_CITY;
            }
            latitude = weatherPager.getLat();
            longitude = weatherPager.getLon();
        }

        try {
            // The WebView is built only once. Later calls with an existing WebView only update the
            // coordinates and load nothing.
            if (web == null) {
                // The WebView is built on the application context rather than the activity, so it
                // can be moved between containers as the fragment's view is recreated.
                web = new WebView(getContext().getApplicationContext());
                // It stays invisible until onPageFinished reports a successful load.
                web.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    web.setLayerType(View.LAYER_TYPE_HARDWARE, null);//开启硬件加速
                } else {
                    web.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 开启软件加速
                }
                
                WebSettings webSettings = web.getSettings();
                // JavaScript must be on for the setOverLays calls and the logo-hiding script.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setAllowFileAccess(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setDatabaseEnabled(true);
                String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
                webSettings.setDatabasePath(dir);
                
                // 禁用定位功能，坐标通过URL参数传入
                webSettings.setGeolocationEnabled(false);
                webSettings.setGeolocationDatabasePath(dir);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);

                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                
                web.setWebChromeClient(new WebChromeClient());
                
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // 如果页面加载失败，显示错误视图
                        if (pageLoadFailed) {
                            if (mProgress != null) mProgress.setVisibility(View.GONE);
                            if (web != null) web.setVisibility(View.INVISIBLE);
                            if (view_fail != null) {
                                view_fail.setVisibility(View.VISIBLE);
                                // 设置重试按钮的点击事件，以便重新加载
                                view_fail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view_fail.setVisibility(View.GONE);
                                        if (mProgress != null) mProgress.setVisibility(View.VISIBLE);
                                        // On retry with no WebView, clearing webViewCreated makes
                                        // refreshOverlay build one. With a WebView, setting
                                        // needsReload makes it reload the page URL.
                                        if (web == null) {
                                            webViewCreated = false;
                                        } else {
                                            needsReload = true;
                                        }
                                        refreshOverlay();
                                    }
                                });
                            }
                        } else {
                            ReportUtil.reportQuietly("新版雷达加载统计", "加载状态", "加载成功");
                            // Load time is measured from the java_start_time stamp set in
                            // onPageStarted.
                            ReportUtil.reportQuietly("新版雷达加载统计", "加载耗时(毫秒)", System.currentTimeMillis() - java_start_time);

                            // 页面加载成功
                            if (web != null) {
                                web.setVisibility(View.VISIBLE);
                            }
                            if (left_menu != null) {
                                left_menu.setVisibility(View.VISIBLE);
                            }
                            if (mProgress != null) mProgress.setVisibility(View.GONE);
                            if (view_fail != null) {
                                view_fail.setVisibility(View.GONE);
                            }

                            // 隐藏logo
                            String css = "javascript:function css(){  document.querySelectorAll('a.logo')[0].style.display = 'none';}css();";
                            // Hides the first a.logo element of the loaded page through an
                            // injected script.
                            view.loadUrl(css);
                            view.setVisibility(View.VISIBLE);
                            if (mProgress != null) mProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Each new page load resets the timer and the failure flag, shows the
                        // progress wheel, and hides the map and the menu button.
                        java_start_time = System.currentTimeMillis();
                        pageLoadFailed = false;
                        if (web != null) {
                            web.setVisibility(View.INVISIBLE);
                        }
                        if (mProgress != null) mProgress.setVisibility(View.VISIBLE);
                        if (left_menu != null) {
                            left_menu.setVisibility(View.GONE);
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        String message = "=====onReceivedError===" + error.toString();
                        // Only main-frame errors mark the load as failed; failed sub-resources
                        // leave the page shown.
                        if (request.isForMainFrame()) {
                            ReportUtil.reportQuietly("新版雷达加载统计", "加载状态", "加载失败");
                            pageLoadFailed = true;
                        }
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation is loaded in this same WebView instead of being handed
                        // off.
                        view.loadUrl(url);
                        return true;
                    }
                });

                // The initial URL carries the coordinates and overlay as query parameters, for
                // example lat=30.7155549&lon=113.1810783&overlay=wind with the defaults.
                web.loadUrl("file:///android_asset/windytv/index.html?lat="+latitude+"&lon="+longitude+"&overlay="+overlay);
                // The container is emptied first so only this WebView sits in it.
                mContainer.removeAllViews();
                mContainer.addView(web);
                webViewCreated = true;
            }
        } catch (Exception e) {

        }
    }

    private void refreshOverlay() {
        // There are three outcomes. With no WebView yet, one is built. With an existing WebView
        // and needsReload set, the page reloads with fresh coordinates and overlay. Otherwise
        // nothing happens. needsReload is cleared before the reload, so repeated calls without a
        // new request do not reload again.
        if (!webViewCreated) {
            loadWebView();
        } else if (needsReload) {
            needsReload = false;
            if(weatherPager != null) {
                if (weatherPager.getCity()!=null && !weatherPager.getCity().isEmpty()){
                    zoomLevel = ZOOM_CITY;
                }
                latitude = weatherPager.getLat();
                longitude = weatherPager.getLon();
            }

            loadWindyUrl(latitude, longitude, overlay);
            if (web != null) {
                // This also pushes the overlay through the page's setOverLays function, in
                // addition to the URL parameter.
                web.loadUrl("javascript:setOverLays('"+overlay+"');");
                try {
                    // The radio button for the chosen layer is checked so the menu matches. For an
                    // overlay such as gust the loop finds index 6, and a name not in overlayNames
                    // leaves index 0, checking the first button. Checking a button that was not
                    // already checked fires the group's listener above, which sets the same
                    // overlay, closes the menu and calls setOverLays again.
                    if (overlay.equals(overlayNames[3])) {
                        RadioButton btn = (RadioButton) (rg_menu.getChildAt(3));
                        btn.setChecked(true);
                    } else {
                        int id = 0;
                        for (int i = 0; i < overlayNames.length; i++) {
                            if (overlay.equalsIgnoreCase(overlayNames[i])) {
                                id = i;
                            }
                        }
                        // A missing child or a child that is not a RadioButton throws here, and
                        // the catch below prints the exception.
                        RadioButton btn = (RadioButton) (rg_menu.getChildAt(id));
                        btn.setChecked(true);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void loadWindyUrl(double lat, double lon, String overlayType) {
        if (web != null) {
            web.loadUrl("file:///android_asset/windytv/index.html?lat="+lat+"&lon="+lon+"&overlay="+overlayType);
        }
    }

    private void injectDependencies() {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    private void subscribeEvents() {
        // The subscription ends when the view is destroyed and is renewed in onViewCreated, so
        // messages sent while there is no view are not seen. Each handled case stores new
        // coordinates, colour or overlay and sets needsReload. The reload itself runs only on
        // Lollipop or later; on older versions only the fields change here.
        eventBus.observe(Message2.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(message -> {
                    try {
                        switch (message.what) {
                            case 513:
                                // A WeatherModel is used only when there is no saved location, so
                                // the saved location takes priority over this message.
                                if (message.obj != null && location == null) {
                                    WeatherModel model = (WeatherModel) message.obj;
                                    weatherPager = new WeatherPager(model.getCity(), model.getCountry(),
                                            model.getLat(), model.getLon());
                                    needsReload = true;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        refreshOverlay();
                                    }
                                }
                                break;

                            case 528:
                                if (message.obj != null) {
                                    // obj is a colour resource id; it is applied now and kept for
                                    // the next onViewCreated.
                                    backgroundColorRes = (int) message.obj;
                                    try {
                                        mContainer.setBackgroundColor(getResources().getColor(backgroundColorRes));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;

                            case 520:
                                if (message.obj == null) {
                                    break;
                                }
                                // The sent WeatherPager replaces the current one even when a saved
                                // location exists.
                                weatherPager = (WeatherPager) message.obj;
                                needsReload = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    refreshOverlay();
                                }
                                break;

                            case 535:
                                if (message.obj != null) {
                                    // Both branches end with overlay set to overlayNames[3]; obj
                                    // decides only pendingOverlay.
                                    pendingOverlay = overlayNames[3];
                                } else {
                                    pendingOverlay = "";
                                }
                                needsReload = true;
                                overlay = overlayNames[3];
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    refreshOverlay();
                                }
                                break;
                            case 553:
                                if (message.obj != null) {
                                    // obj is taken as an overlay name; without one,
                                    // overlayNames[3] is used.
                                    overlay = (String) message.obj;
                                } else {
                                    overlay = overlayNames[3];
                                }
                                needsReload = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    refreshOverlay();
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {});
    }

    /**
     * Walks private WebView internals by reflection, from mWebViewCore through mBrowserFrame to
     * the static sConfigCallback, and sets its mWindowManager to wm; onDestroy passes null. If any
     * field is absent or the callback is null, the method returns without effect, and any
     * exception is ignored.
     */
    public void setConfigWindowManager(WindowManager wm)
    {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, wm);
        }catch (Exception e){

        }
    }
}
