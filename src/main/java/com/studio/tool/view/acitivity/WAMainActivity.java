/*
 * Main weather screen: a splash view covers a hidden drawer layout while the tab bar, pager and
 * side drawer are set up, and most behaviour is driven by integer-coded Message2 events on an
 * injected event bus. onCreate fixes the order: splash, view binding, ads, pager and tab wiring,
 * event subscriptions, alarm scheduling, then launch-intent reporting, with subscriptions kept
 * until DESTROY. Removing the splash posts 291; together with 21 and 900 it gates the open-count
 * step. Ad-free purchases go through a BillingProcessor whose callbacks write AppPreferences flags
 * and post 93, and onActivityResult routes billing results and returns from system permission
 * pages.
 */
package com.studio.tool.view.acitivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.studio.tool.AppActivityTracker;
import com.studio.tool.WApplication;
import com.studio.tool.ads2.AdRepository;
import com.studio.tool.ads2.SmallAdView;
import com.studio.tool.ads2.TopAdView;
import com.studio.tool.ads.interstitial.InterstitialBase;
import com.studio.tool.ads.interstitial.InterstitialListener;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WidgetUpdate;
import com.studio.tool.gpay.v3.BillingProcessor;
import com.studio.tool.gpay.v3.SkuDetails;
import com.studio.tool.gpay.v3.TransactionDetails;
import com.studio.tool.gorun.EventTracker;
import com.studio.tool.gorun.LogUtils;
import com.studio.tool.gorun.StackTraceLogUtils;
import com.studio.tool.gorun.StoreHelper;
import com.studio.tool.presenter.ItemPresenter;
import com.studio.tool.rx.SchedulerTransformers;
import com.studio.tool.view.MainView;
import com.studio.tool.view.appwidget.AWWeatherRemoteService;
import com.studio.tool.view.dialog.WDCloseFeatureDialogFragment;
import com.studio.tool.view.dialog.base.DialogManager;
import com.studio.tool.view.fragment.WFMainFragment;
import com.studio.tool.view.fragment.WFRadarFragmentWindyTV;
import com.studio.tool.view.widget.WVSplashView;
import com.studio.tool.weather.R;
import com.trello.rxlifecycle.ActivityEvent;

import me.drakeet.support.toast.ToastCompat;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class WAMainActivity extends BaseActivity implements View.OnClickListener, MainView
{
    private static final String TAG = WAMainActivity.class.getSimpleName();

    /**
     * Request codes for system settings pages, matched again in onActivityResult.
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 1;
    private static final int REQUEST_WRITE_SETTINGS = 3;
    private static final int REQUEST_USAGE_ACCESS = 2;
    public static final int MAIN_REQUEST_CODE = 2101;
    /**
     * Values for pendingPermissionState, which tells onActivityResult which feature asked for the
     * overlay permission; ensureOverlayPermission sets STATE_WRITE_SETTINGS before opening the
     * overlay page.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_OVERLAY = 1;
    private static final int STATE_WRITE_SETTINGS = 3;
    private static final int STATE_USAGE_ACCESS = 2;
    private static final int STATE_ALARM_OVERLAY = 4;

    /**
     * Intent actions that mark where the activity was started from; createIntent sets one, and
     * handleLaunchIntent reports it and, for two of them, acts on it.
     */
    public static final String LAUNCHER_ACTION = "ACTION_FROM_LAUNCHER";
    public static final String NOTIFICATION_ACTION = "ACTION_FROM_NOTIFICATION";
    public static final String NOTIFICATION_PUSH_ACTION = "ACTION_FROM_NOTIFICATION_PUSH";

    public static final String NOTIFICATION2_ACTION = "ACTION_FROM_NOTIFICATION2";
    public static final String NOTIFICATION3_ACTION = "ACTION_FROM_NOTIFICATION3";

    public static final String WIDGET_ACTION = "ACTION_FROM_WIDGET";
    public static final String LOCKER_ACTION = "ACTION_FROM_LOCKER";
    public static final String WEATHER_BALL_ACTION = "ACTION_FROM_WEATHER_BALL";
    public static final String CHARGING_LOCKER_ACTION = "ACTION_FROM_CHARING_LOCKER";
    public static final String ALARM_ACTION = "ACTION_FROM_ALARM";
    public static final String WEATHER_BRIEFING_ACTION = "ACTION_FROM_WEATHER_BRIEFING";
    public static final String WEATHER_BRIEFING_SETTING_ACTION = "ACTION_FROM_WEATHER_BRIEFING_SETTING";
    public static final String WEATHER_PUSH_ACTION = "ACTION_FROM_WEATHER_PUSH";
    public static final String OTHER_WIDGET_ACTION = "ACTION_FROM_OTHER_WIDGET";

    /**
     * Static, so it outlives this instance; purchaseAdFreeMode stores the product id it was last
     * asked to buy.
     */
    private static String currentCustomAction;

    /**
     * Static and shared by every instance: exitPending is true for 2 seconds after a first back
     * press, and tabTapCount counts forecast-tab taps within 300 ms. Both are reset from Timer
     * threads, not the main thread.
     */
    private static Boolean exitPending = false;
    private static int tabTapCount = 0;

    private MainPagerAdapter pagerAdapter;
    @Inject ItemPresenter presenter;

    /**
     * Last update passed to onWidgetUpdate; selecting the widgets tab stores its time so the tab
     * is not highlighted again for the same update.
     */
    WidgetUpdate latestWidgetUpdate;
    long startTime;
    /**
     * Non-null only between showSplash and dismissSplash; the interstitial listener checks it to
     * see whether the splash is still up.
     */
    private WVSplashView splashView;
    private AlertDialog dialog;
    private AnimationDrawable loadingAnimation;
    @Inject EventBus eventBus;
    /**
     * Filled by ButterKnife.bind in onCreate. drawerLayout and viewContainer are not among them
     * because showSplash needs them before binding happens.
     */
    @BindView(R.id.activity_main_viewPager) ViewPager viewPager;
    @BindView(R.id.activity_main_container) View mContainer;
    @BindView(R.id.activity_main_tab) RadioGroup mTabGroup;
    @BindView(R.id.nav_view) LinearLayout navigationView;
    DrawerLayout drawerLayout;
    @BindView(R.id.activity_main_bg) View mBg;
    @BindView(R.id.radiobtn_widgets) RadioButton radioBtnWidgets;
    @BindView(R.id.radiobtn_radar) RadioButton radioBtnRadar;
    /**
     * Created by setupNavigation inside setupViews3. Several event cases and onDestroy call it
     * directly, so it has to exist before subscribeEvents starts receiving events.
     */
    WANavigationViewContainer navigationContainer;
    private ActionBarDrawerToggle drawerToggle;
    ViewGroup viewContainer;
    /**
     * Created lazily: the first checkBillingAvailable call finds it missing, shows a toast and
     * calls initBilling, so that first buy or restore attempt returns without doing anything.
     */
    private BillingProcessor billingClient;
    private boolean widgetPageDisplayed = false;
    private boolean openCountChecked = false;
    private boolean billingAvailable = false;
    /**
     * purchaseInProgress is set while a BillingProcessor is being built and cleared by each of its
     * callbacks; initBilling returns early while it is set.
     */
    private boolean purchaseInProgress = false;
    /**
     * Set by the buy and restore paths; onBillingError toasts only while it is set and clears it.
     */
    private boolean restoreInProgress = false;
    /**
     * Background color resource put on mContainer whenever a tab is chosen; events 513, 528 and
     * 529 change it.
     */
    private @ColorRes
    int tabColorRes = R.color.tab_color_default;

    /**
     * Read by onActivityResult after the overlay settings page returns; starts at STATE_NONE.
     */
    private int pendingPermissionState = STATE_NONE;
    /**
     * Made with the constructing thread's looper, the main thread for an activity, so its delayed
     * posts run on the UI thread.
     */
    private Handler mainHandler = new Handler();


    private boolean finishWithoutPrompt = false;
    /**
     * Keeps dismissSplash to a single run, since both the splash timer and the interstitial
     * listener call it.
     */
    private boolean splashDismissed = false;
    /**
     * Set once an interstitial load has been handled, so later loads are ignored by the listener.
     */
    private boolean adShown = false;
    private boolean rateDialogShown = false;

    private int initialTab = 1;

    private int maxRetryCount = 8;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;

                case 2:
                    try {
                        countdownSeconds++;
                        if (countdownSeconds >= maxRetryCount) {
                            removeMessages(2);
                            requestInterstitialAd();
                        } else {
                            sendEmptyMessage(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    try {
                        if (countdownSeconds >= maxRetryCount) {
                            removeMessages(3);
                        }
                        sendEmptyMessageDelayed(2, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private int countdownSeconds = 1;
    /**
     * Makes requestInterstitialAd post 900 at most once per instance.
     */
    boolean interstitialRequested = false;
    private boolean stopped = false;


    @SuppressLint("NewApi")
    public boolean isUsageAccessAvailable(Context context) {
        Intent usageAccess = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        return context.getPackageManager().queryIntentActivities(usageAccess,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    private void setupExtras() {
    }


    private boolean isAdEnabled() {
        return false;
    }

    /**
     * Builds the client only when the Play billing service reports available; otherwise
     * billingClient stays null. Its callbacks arrive later, and each clears purchaseInProgress.
     */
    private void initBilling() {
        if (purchaseInProgress) {
            return;
        }
        if (BillingProcessor.isIabServiceAvailable(this)) {
            purchaseInProgress = true;
            billingClient = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingProcessor.BillingHandler() {
                @Override
                public void onProductPurchased(String productId, TransactionDetails details) {
                    purchaseInProgress = false;

                    boolean upgradeSuccessful = false;
                    if ("removeads".equals(productId)) {
                        upgradeSuccessful = true;
                        AppPreferences.setWeatherRemoveAdsPro(true);
                        AppPreferences.setAdClosed(true);
                        ReportUtil.logEvent("移除广告 购买成功统计");
                        EventTracker.getInstance().trackClick("IAP_PurchaseSuccess");
                    }
                    if (upgradeSuccessful) {
                        eventBus.post(new Message2(93));
                        eventBus.post(new Message2(288, Integer.valueOf(93)));
                        ReportUtil.reportQuietly("移除广告", "用户支付购买", "成功v2");
                        ReportUtil.reportQuietly("移除广告 点击", "状态", "支付成功v2");
                        ToastCompat.makeText(WAMainActivity.this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingInitialized() {
                    purchaseInProgress = false;
                    billingAvailable = true;
                    loadSkuIfAvailable();
                }

                @Override
                public void onPurchaseHistoryRestored() {
                    purchaseInProgress = false;
                    if (billingClient != null) {
                        boolean isUpgraded = billingClient.isPurchased("removeads");
                        AppPreferences.setWeatherRemoveAdsPro(isUpgraded);
                        AppPreferences.setAdClosed(isUpgraded);
                        if (isUpgraded) {
                            eventBus.post(new Message2(93));
                            eventBus.post(new Message2(288, Integer.valueOf(93)));
                        }
                    } else {
                        AppPreferences.setWeatherRemoveAdsPro(false);
                        AppPreferences.setAdClosed(false);
                        AppPreferences.setAdClosedSubscription(false);
                    }
                }

                @Override
                public void onBillingError(int error, Throwable throwable) {
                    purchaseInProgress = false;
                    ReportUtil.reportQuietly("移除广告异常", "异常原因v2", TAG + ":onBillingError():" + error + "::" + (throwable != null ? throwable.getMessage() : ""));

                    if (restoreInProgress) {
                        restoreInProgress = false;
                        switch (error) {
                            case 1:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_cancel, Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                            case 101:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_initialize_purchase_error, Toast.LENGTH_SHORT).show();
                                break;
                            case 4:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_product_not_available, Toast.LENGTH_SHORT).show();
                                break;
                            case 7:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_item_already_owned, Toast.LENGTH_SHORT).show();
                                break;
                            case 8:
                            case 111:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_item_not_owned, Toast.LENGTH_SHORT).show();
                                break;
                            case 100:
                            case 112:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_load_error, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                ToastCompat.makeText(WAMainActivity.this, com.studio.tool.gpayv2.R.string.msg_other_error, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Used by ensureOverlayPermission to decide between enabling quick tools and opening the
     * overlay settings page.
     */
    private boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(this);
        } else {
            // Overlay permission is granted by default on older versions.
            return true;
        }
    }

    private boolean hasWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this);
        } else {
            // WRITE_SETTINGS permission is considered as granted by default on Android versions < 6
            return true;
        }
    }

    /**
     * Posts 900 at most once. 900 is one of the three events the zip in subscribeEvents waits for,
     * so the open-count step cannot run before it is sent. Failures are printed, not thrown.
     */
    private void requestInterstitialAd() {
        try {
            if (!interstitialRequested) {
                eventBus.post(new Message2(900));
                interstitialRequested = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the billing service exists and the client is initialized. When the client is
     * absent or not ready it toasts, starts initBilling and returns false, so the caller has to be
     * invoked again after onBillingInitialized. It also refreshes billingAvailable.
     */
    private boolean checkBillingAvailable() {
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingAvailable = billingClient != null && billingClient.isInitialized();
            if (!billingAvailable) {
                ToastCompat.makeText(this, com.studio.tool.gpayv2.R.string.msg_billing_service_not_initialized, Toast.LENGTH_SHORT).show();
                initBilling();
            }
            return billingAvailable;
        } else {
            ToastCompat.makeText(this, com.studio.tool.gpayv2.R.string.msg_billing_service_unavailable, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Driven by remote config: flag 0 shows nothing, flag 1 a cancelable dialog with a Later
     * button, flag 2 or more a non-cancelable dialog with only the update button. Example: flag 2,
     * ver 120, installed version 118 gives a dialog that only closes through the store button;
     * installed 120 shows nothing.
     */
    private void showUpgradeDialog() {
        final RemoteConfigBean config = RemoteConfigManager.getInstance().getConfig();
        if (config != null && config.upgrade.flag > 0) {
            int appVersion = CommonUtils.getVersionCode(this);
            if (appVersion < config.upgrade.ver) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // An empty remote title falls back to the bundled update message.
                builder.setTitle(R.string.tips)
                        .setMessage(TextUtils.isEmpty(config.upgrade.title) ? getString(R.string.update_version_message) : config.upgrade.title)
                        .setCancelable(config.upgrade.flag <= 1)
                        .setPositiveButton(R.string.update_now, (dialog, which) -> {
                            // An empty remote package name opens this app's own store page.
                            StoreHelper.openStorePage(TextUtils.isEmpty(config.upgrade.packageName) ? getPackageName() : config.upgrade.packageName, this);
                            dialog.cancel();
                        });

                if (config.upgrade.flag == 1) {
                    builder.setNegativeButton(R.string.update_later, (dialog, which) -> dialog.cancel());
                }
                builder.create().show();
            }
        }
    }


    /**
     * Adds the splash over the content and starts a one-shot timer of ad_max_time seconds
     * converted to milliseconds, firing on the main thread; e.g. ad_max_time 3.5 gives 3500 ms.
     * The timer is dropped on DESTROY and its errors are ignored. Needs viewContainer set and a
     * non-null remote config.
     */
    private void showSplash() {
        splashView = new WVSplashView(this);
        viewContainer.addView(splashView);

        Observable.timer((long) (RemoteConfigManager.getInstance().getConfig().ad_max_time * 1000.0F), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(tick -> {
                            dismissSplash();
                        },
                        throwable -> {

                        });
    }

    /**
     * Runs once. Posts 291 for the startup gate, removes the splash, reveals the drawer layout
     * hidden in onCreate and only then checks for an update, so the upgrade dialog never appears
     * over the splash.
     */
    private void dismissSplash() {
        if (splashDismissed) {
            return;
        }
        EventBus.getInstance().post(new Message2(291));

        // splashView is dereferenced here, so the splashDismissed guard above is what keeps a
        // second call from reaching the null set below.
        if (splashView.getParent() != null) {
            viewContainer.removeView(splashView);
        }
        splashView = null;

        splashDismissed = true;
        drawerLayout.setVisibility(View.VISIBLE);

        showUpgradeDialog();
    }

    /**
     * Skipped entirely for ad-free users. Otherwise the two banner singletons are initialized, the
     * exit ad is prepared, and an interstitial is requested whose listener can end the splash
     * early.
     */
    private void initAds() {
        if (AppPreferences.isRemoveAdsPro()) {
            return;
        }

        TopAdView.getInstance().init(this);
        SmallAdView.getInstance().init(this);
        AdRepository.getInstance().showExit(this);
        AdRepository.getInstance().showInterstitial(this, new InterstitialListener() {
            @Override
            public void onLoaded(InterstitialBase interstitialBase) {
                if (WAMainActivity.this.splashView != null &&
                        WAMainActivity.this.splashView.getParent() != null) {
                    WAMainActivity.this.adShown = true;
                    AdRepository.getInstance().preloadInterstitial(WAMainActivity.this);
                    dismissSplash();
                    return;
                }

                // Loaded after the splash is gone: only handle it while this app is in the foreground
                if (!WAMainActivity.this.splashDismissed || WAMainActivity.this.adShown || !WApplication.getInstance().hasStartedActivity()) {
                    return;
                }

                // The late load counts only when the top activity's class name contains the app
                // package prefix; otherwise it is just logged.
                Activity topActivity = WApplication.getInstance().getCurrentActivity();
                if (topActivity == null || !topActivity.getComponentName().getClassName().contains("com.studio.tool")) {
                    LogUtils.debug("AD", "OnLoaded return 111");
                } else {
                    WAMainActivity.this.adShown = true;
                    AdRepository.getInstance().preloadInterstitial(WAMainActivity.this);
                }
            }
        });
    }

    private void loadSkuIfAvailable() {
        if (checkBillingAvailable()) {
            loadRemoveAdsSku();
        }
    }

    /**
     * Fetches the removeads listing through the io scheduler transformer and puts its price text
     * in the drawer. Nothing is emitted when the listing is null, and with a null client the
     * stream neither emits nor completes. The isUnsubscribed check skips delivery if the activity
     * was destroyed during the fetch. Errors are ignored.
     */
    private void loadRemoveAdsSku() {
        Observable.create(new Observable.OnSubscribe<SkuDetails>() {
            @Override
            public void call(Subscriber<? super SkuDetails> subscriber) {
                if (billingClient != null) {
                    final SkuDetails skuDetails = billingClient.getPurchaseListingDetails("removeads");
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    if (skuDetails != null) {
                        subscriber.onNext(skuDetails);
                    }
                    subscriber.onCompleted();
                }
            }
        })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerTransformers.io())
                .subscribe(skuDetails -> {
                    // Show the price in the navigation drawer
                    navigationContainer.setRemoveAdPriceText(skuDetails.priceText);
                }, throwable -> {
                });
    }

    /**
     * Reports where the app was opened from based on the intent action; null intents, null actions
     * and unlisted actions do nothing. It runs last in onCreate, after the drawer and event bus
     * are wired, and only two actions do more than report.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        String intentAction = intent.getAction();

        if (intentAction == null) return;

        switch (intentAction) {
            case Intent.ACTION_MAIN:
                ReportUtil.reportQuietly("进入app", "途径", "从laucher进入");
                ReportUtil.logEvent("从launcher进入app");
                break;
            case NOTIFICATION_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从通知栏进入");
                ReportUtil.logEvent("从通知栏进入app");
                break;
            case WIDGET_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从widget进入");
                ReportUtil.logEvent("从widget进入app");
                break;
            case LOCKER_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从widget进入");
                ReportUtil.logEvent("从widget进入app");
                break;
            case WEATHER_BALL_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从weatherball进入");
                ReportUtil.logEvent("从wherball进入app");
                break;
            case NOTIFICATION_PUSH_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从天气消息推送进入");
                ReportUtil.logEvent("从天气消息推送进入");
                break;
            case CHARGING_LOCKER_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从充电锁屏进入");
                ReportUtil.logEvent("从充电锁屏进入");
                break;
            case ALARM_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "闹钟激活");
                ReportUtil.logEvent("从闹钟界面进入主app");
                break;
            case WEATHER_BRIEFING_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "天气简报");
                ReportUtil.logEvent("从天气简报进入主app");
                break;
            case WEATHER_BRIEFING_SETTING_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "天气简报设置");
                ReportUtil.logEvent("从天气简报设置进入主app");
                // Opens the drawer only if it is not already open.
                if (drawerLayout != null && !drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case WEATHER_PUSH_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从悬浮通知");
                ReportUtil.logEvent("悬浮通知点击进入APP");
                break;
            case NOTIFICATION2_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从通知栏进入2");
                ReportUtil.logEvent("从通知栏进入2设置进入主app");
                break;
            case NOTIFICATION3_ACTION:
                ReportUtil.reportQuietly("进入app", "途径", "从跑步通知栏进入");
                ReportUtil.logEvent("从跑步通知栏进入设置进入主app");
                break;
            case OTHER_WIDGET_ACTION:
                // The 533 event is delayed one second.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.post(new Message2(533));
                    }
                }, 1000);
                break;
        }
    }

    private void setupExtra() {
    }

    /**
     * Queues trackAppOpen on the drawer layout 400 ms later.
     */
    private void scheduleStartupChecks() {
        drawerLayout.postDelayed(() -> trackAppOpen(), 400);
    }

    /**
     * Reached through event 883.
     */
    private void markStartupComplete() {
        AppPreferences.setWeatherBriefingEnabled(true);
    }

    /**
     * Arms the widget alarm only when a widget is installed and the notification alarm only when
     * notifications are on, then always asks the widget service to refresh. Called from onCreate
     * and again from onDestroy.
     */
    private void schedulePeriodicRefresh() {

        if (AppPreferences.hasWeatherWidgetInstalled()) {
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(this);
        }

        if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
            WRPeriodicRefreshReceiver.scheduleNotificationAlarm(this);
        }

        AWWeatherRemoteService.sendRefreshRequest(this);
    }

    /**
     * Two subscriptions, both ended on DESTROY. zip pairs the nth 291 with the nth 21 and the nth
     * 900, so each firing needs one new event of each kind; trackAppOpen's own flag stops it from
     * repeating.
     */
    private void subscribeEvents() {
        // Runs the startup checks once the splash, the first UI and the interstitial request have all happened
        Observable.zip(
                eventBus.observe(Message2.class).filter(message -> {
                    return message != null && message.what == 291;
                }),
                eventBus.observe(Message2.class).filter(message -> {
                    return message != null && message.what == 21;
                }),
                eventBus.observe(Message2.class).filter(message -> {
                    return message != null && message.what == 900;
                }),
                (first, second, third) -> true)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(ready -> {
                    scheduleStartupChecks();
                }, throwable -> {
                    StackTraceLogUtils.debug("", "" + throwable.getMessage());
                });

        // Central dispatcher for Message2 codes. Each message is handled inside a try, so a wrong
        // payload type, which throws ClassCastException, is printed and the subscription keeps
        // running; a return ends only the current message.
        eventBus.observe(Message2.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(message -> {
            try {
                switch (message.what) {
                    case 20:
                        if (message.obj == null) {
                            return;
                        }
                        break;
                    case 21:
                        // 21 is also one of the three events the startup zip waits for.
                        SharedPrefs.putBoolean(this, "showen_weather_info", true);
                        break;
                    // 22, 30 and 31 answer with 288 carrying a different code (20, 29 and 26); 93,
                    // 279, 545, 546 and the two toggles echo their own code in 288.
                    case 22:
                        eventBus.post(new Message2(288, Integer.valueOf(20)));
                        break;
                    case 26:
                        if (message.obj == null) {
                            return;
                        }
                        ((Boolean) message.obj).booleanValue();
                        break;
                    case 29:
                        // true goes through the permission checks before enabling quick tools;
                        // false first asks for confirmation in a dialog.
                        if (message.obj != null) {
                            boolean closeGuideState = (Boolean) message.obj;
                            if (closeGuideState) {
                                ensureOverlayPermission();
                            } else {
                                WDCloseFeatureDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.warning_close_tools_bar),
                                        () -> {
                                            applyQuickToolsState(false);
                                        });
                            }
                        }
                        break;
                    case 30:
                        eventBus.post(new Message2(288, Integer.valueOf(29)));
                        break;
                    case 31:
                        eventBus.post(new Message2(288, Integer.valueOf(26)));
                        break;
                    case 74:
                        buyRemoveAds();
                        break;
                    case 90:
                        restoreRemoveAds();
                        break;
                    case 93:
                        eventBus.post(new Message2(288, Integer.valueOf(93)));
                        // Refreshes the drawer's paid items after an ad-free purchase or restore.
                        navigationContainer.updateProItems();
                        break;
                    case 276:
                        // Turning notifications on applies at once; turning them off applies only
                        // after the user confirms the dialog.
                        if (message.obj != null) {
                            boolean isCheckNotificationState = (Boolean) message.obj;
                            if (isCheckNotificationState) {
                                onNotificationToggle(true);
                            } else {
                                WDCloseFeatureDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.warning_close_notification),
                                        () -> {
                                            onNotificationToggle(false);
                                        });
                            }
                        }
                        break;
                    case 277:
                        // Same pattern as 276, for push information.
                        if (message.obj != null) {
                            boolean isPushState = (Boolean) message.obj;
                            if (isPushState) {
                                onPushToggle(true);
                            } else {
                                WDCloseFeatureDialogFragment.showDialog(getSupportFragmentManager(), getString(R.string.warning_close_push_information),
                                        () -> {
                                            onPushToggle(false);
                                        });
                            }
                        }
                        break;
                    case 279:
                        eventBus.post(new Message2(288, Integer.valueOf(279)));
                        break;
                    case 512:
                        navigationContainer.refreshCityList();
                        break;
                    case 513:
                        navigationContainer.refreshLocation();
                        if (message.obj == null) {
                            return;
                        }
                        // The weather's background color is adopted only when no location is
                        // saved.
                        WeatherModel model = (WeatherModel) message.obj;
                        if (AppPreferences.getSavedLocation() == null) {
                            tabColorRes = model.getWeatherEffect().getEffectBgColorID();
                            mContainer.setBackgroundResource(tabColorRes);
                        }
                        break;
                    case 514:
                        if (message.obj == null) {
                            return;
                        }
                        List cities = (List) message.obj;
                        navigationContainer.setCities(cities);
                        break;
                    case 518:
                        // Opens the drawer unless it has been locked closed.
                        if (drawerLayout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                            drawerLayout.openDrawer(Gravity.START);
                        }
                        break;
                    case 528:
                        // obj carries a color resource id; it becomes tabColorRes, so later tab
                        // switches apply it again.
                        if (mTabGroup != null && message.obj != null) {
                            tabColorRes = (Integer) message.obj;
                            mContainer.setBackgroundResource(tabColorRes);
                        }
                        break;
                    case 529:
                        if (mTabGroup != null && message.obj != null) {
                            tabColorRes = (Integer) message.obj;
                            mContainer.setBackgroundResource(tabColorRes);
                        } else {
                            return;
                        }
                        break;
                    case 545:
                    case 546:
                        if (mTabGroup != null) {
                            // Checks the third tab, index 2; the checked-change listener then
                            // switches the pager, and the code is echoed in 288 after 500 ms.
                            View childAt = mTabGroup.getChildAt(2);
                            ((RadioButton) childAt).setChecked(true);
                            mainHandler.postDelayed(() -> eventBus.post(new Message2(288, Integer.valueOf(message.what))), 500);
                        }
                        break;
                    case 549:
                        // Opens the drawer and then posts 26 with true.
                        if (drawerLayout != null && !drawerLayout.isDrawerOpen(navigationView)) {
                            drawerLayout.openDrawer(Gravity.START);
                        }
                        eventBus.post(new Message2(26, Boolean.valueOf(true)));
                        break;
                    case 550:
                        if (navigationContainer != null) {
                            navigationContainer.setNotificationChecked(true);
                        }
                        break;
                    case 790:
                        // Clears the widgets tab's highlight, the selected state rather than the
                        // checked state, when widget wallpaper is off.
                        int updateWidgetRadioButtonIndex = mTabGroup.indexOfChild(mTabGroup.findViewById(R.id.radiobtn_widgets));
                        View radioButton = mTabGroup.getChildAt(updateWidgetRadioButtonIndex);
                        boolean isChecked = radioButton.isSelected();
                        if (isChecked && !AppPreferences.isWidgetWallpaperEnabled()) {
                            radioButton.setSelected(false);
                        }
                        break;
                    case 883:
                        markStartupComplete();
                        break;
                    case 884:
                        // obj is the product id for the ad-free purchase flow.
                        if (message.obj == null) {
                            return;
                        }
                        String purchaseType = (String) message.obj;
                        purchaseAdFreeMode(purchaseType);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
        });

    }


    /**
     * Updates the drawer switch before posting 288 with 277, so listeners hear of the change after
     * the UI shows it.
     */
    private void onPushToggle(boolean enabled) {
        if (navigationContainer != null) {
            navigationContainer.setPushEnabled(enabled);
        }
        eventBus.post(new Message2(288, Integer.valueOf(277)));
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses a running instance and delivers the intent to onNewIntent;
     * NEW_TASK lets contexts that are not activities, such as widgets or receivers, start it.
     */
    public static Intent createIntent(Context context, String action) {
        final Intent intent = new Intent(context, WAMainActivity.class);
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(flags);
        intent.setAction(action);

        return intent;
    }

    /**
     * Same order as onPushToggle: drawer switch first, then 288 with 276.
     */
    private void onNotificationToggle(boolean enabled) {
        WANavigationViewContainer container = this.navigationContainer;
        if (container != null) {
            container.setNotificationEnabled(enabled);
        }
        eventBus.post(new Message2(288, Integer.valueOf(276)));
    }

    /**
     * Tapping a city in the drawer posts 515 with its id.
     */
    private void setupNavigation(LinearLayout view) {
        navigationContainer = new WANavigationViewContainer(this, view, drawerLayout);
        navigationContainer.setCityClickListener(cityId -> {
            eventBus.post(new Message2(515, Integer.valueOf(cityId)));
        });
    }


    /**
     * Users who are already ad-free get only a toast and a 93 refresh. Otherwise owned purchases
     * are loaded from Google Play first, so an earlier purchase is restored instead of bought
     * again; only when not owned does the purchase flow start, and its result comes through
     * onActivityResult to onProductPurchased. restoreInProgress is set first so billing errors
     * toast.
     */
    private void buyRemoveAds() {
        if (AppPreferences.isRemoveAdsPro()) {
            ToastCompat.makeText(this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
            eventBus.post(new Message2(93));
            return;
        }
        try {
            this.restoreInProgress = true;
            if (checkBillingAvailable()) {
                billingClient.loadOwnedPurchasesFromGoogle();
                boolean isOwned = billingClient.isPurchased("removeads");
                AppPreferences.setWeatherRemoveAdsPro(isOwned);
                AppPreferences.setAdClosed(isOwned);
                if (isOwned) {
                    eventBus.post(new Message2(93));
                    ToastCompat.makeText(this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
                } else {
                    this.billingClient.purchase(this, "removeads");
                }
            }
        } catch (Exception e) {
            ReportUtil.reportQuietly("移除广告异常", "异常原因v2", TAG + ":toBuyToCloseAD():" + e.getMessage());
        }
    }

    /**
     * Same flow as buyRemoveAds for any product id, except ownership is stored through
     * setAdClosedOff instead of the two removeads flags.
     */
    private void purchaseAdFreeMode(String purchaseType) {
        WAMainActivity.currentCustomAction = purchaseType;
        if (AppPreferences.isRemoveAdsPro()) {
            ToastCompat.makeText(this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
            eventBus.post(new Message2(93));
            return;
        }
        try {
            this.restoreInProgress = true;
            if (checkBillingAvailable()) {
                billingClient.loadOwnedPurchasesFromGoogle();
                boolean isOwned = billingClient.isPurchased(purchaseType);
                AppPreferences.setAdClosedOff(isOwned);
                if (isOwned) {
                    eventBus.post(new Message2(93));
                    ToastCompat.makeText(this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
                } else {
                    this.billingClient.purchase(this, purchaseType);
                }
            }
        } catch (Exception e) {
            ReportUtil.reportQuietly("移除广告异常", "异常原因v2", TAG + ":toBuyOffToCloseAd():" + e.getMessage());
        }
    }


    /**
     * Restore-only: it never starts a purchase. It writes both ad-free flags from the loaded
     * record, then reports and toasts either success or no record.
     */
    private void restoreRemoveAds() {
        if (AppPreferences.isRemoveAdsPro()) {
            ToastCompat.makeText(this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
            eventBus.post(new Message2(93));
            return;
        }
        try {
            this.restoreInProgress = true;
            if (checkBillingAvailable()) {
                billingClient.loadOwnedPurchasesFromGoogle();
                boolean isOwned = billingClient.isPurchased("removeads");
                AppPreferences.setWeatherRemoveAdsPro(isOwned);
                AppPreferences.setAdClosed(isOwned);
                if (isOwned) {
                    eventBus.post(new Message2(93));
                    if (isOwned) {
                        ReportUtil.reportQuietly("移除广告", "用户恢复购买", "成功v2");
                    }
                    ReportUtil.reportQuietly("移除广告回复购买 点击", "状态", "恢复购买成功v2");
                    ToastCompat.makeText(this, R.string.msg_ad_removed, Toast.LENGTH_SHORT).show();
                } else {
                    ReportUtil.reportQuietly("移除广告", "用户恢复购买", "无购买记录v2");
                    ReportUtil.reportQuietly("移除广告回复购买 点击", "状态", "无购买记录v2");
                    ToastCompat.makeText(this, R.string.msg_ad_restore_no_record, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            ReportUtil.reportQuietly("移除广告异常", "异常原因v2", TAG + ":restoreToCloseAD():" + e.getMessage());
        }
    }


    /**
     * Both accessibility descriptions use the blank string; opening the drawer is logged.
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, R.string.blank,
                R.string.blank) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                ReportUtil.logEvent("侧边栏打开");
            }
        };
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes so the toggle's indicator matches the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Uses bound views and injected fields, so it runs after ButterKnife.bind and injection. The
     * presenter is attached and the drawer toggle and navigation container are built before the
     * pager and tab listeners.
     */
    private void setupViews3() {
        presenter.attachView(this);

        try {
            drawerToggle = createDrawerToggle();
            drawerLayout.addDrawerListener(drawerToggle);
        } catch (Exception e) {

        }
        setupNavigation(navigationView);
        // Pages for the forecast and radar tabs, while the offscreen limit is the number of tabs.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(mTabGroup.getChildCount());
        // The checked button's position in the group, not its view id, picks the page; the same
        // index drives the per-tab bookkeeping and an unanimated setCurrentItem. Each branch
        // reapplies tabColorRes.
        mTabGroup.setOnCheckedChangeListener((group, id) -> {
            View rb = group.findViewById(id);
            int position = group.indexOfChild(rb);
            switch (position) {
                case 0:
                    mContainer.setBackgroundResource(tabColorRes);
                    ReportUtil.logEvent("Tab Forecast");
                    break;
                case 1:
                    // Opening the radar tab clears the stored radar widget flag and the tab's
                    // highlight.
                    AppPreferences.setWidgetRadar(false);
                    View radarRadioButton = mTabGroup.getChildAt(position);
                    boolean isSelectedRadarTab = radarRadioButton.isSelected();
                    if (isSelectedRadarTab) {
                        radarRadioButton.setSelected(false);
                    }
                    mContainer.setBackgroundResource(tabColorRes);
                    ReportUtil.logEvent("Tab Radar");
                    break;
                case 2:
                    // Marks the widgets tab as seen, keeps its highlight only while widget
                    // wallpaper is enabled, and stores the latest update time, so onWidgetUpdate
                    // highlights the tab again only for a newer update.
                    AppPreferences.PushTipPreferences.setDisplayWidgetsTab();
                    View widgetRadioButton = mTabGroup.getChildAt(position);
                    boolean isSelectedWidgetTab = widgetRadioButton.isSelected();
                    boolean isSelectedWidget = AppPreferences.isWidgetWallpaperEnabled();
                    if (isSelectedWidgetTab && !isSelectedWidget) {
                        widgetRadioButton.setSelected(false);
                    }
                    mContainer.setBackgroundResource(tabColorRes);
                    ReportUtil.logEvent("Tab Widget");
                    if (latestWidgetUpdate != null) {
                        AppPreferences.setWidgetTime(latestWidgetUpdate.getUpdateTime());
                    }
                    break;
                default:
                    break;
            }
            viewPager.setCurrentItem(position, false);
        });

        // Click listeners are added on top of the checked-change listener because tapping an
        // already checked radio button does not fire a checked change, and onClick needs repeat
        // taps.
        int tabCount = mTabGroup.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            mTabGroup.getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * Prompts at most once per instance, and only while the prompt count is below rate_maxshow and
     * exits reach rate_main_exit. Example: rate_maxshow 3, rate_main_exit 2, shown once, exited
     * twice: 1 < 3 and 2 >= 2, so the prompt appears and the back press is consumed.
     */
    private boolean shouldShowRateDialog() {
        if (rateDialogShown) {
            return false;
        }
        RemoteConfigBean config = RemoteConfigManager.getInstance().getConfig();
        int weatherShownTimes = AppPreferences.getWeatherRateShowTimes();
        if (weatherShownTimes < config.rate_maxshow && AppPreferences.getMainExitTimes() >= config.rate_main_exit) {
            AppActivityTracker.showRatingPrompt();
            rateDialogShown = true;
            return true;
        }
        return false;
    }

    // Counts taps on the forecast tab; the count is reset after 300 ms
    private void registerTabTap() {
        tabTapCount++;
        // Only the first tap of a burst arms the reset timer: taps at 0 and 150 ms reach 2, so
        // onClick posts 521, while a tap at 400 ms starts again at 1 after the 300 ms reset.
        if (tabTapCount == 1) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    tabTapCount = 0;
                }
            }, 300);
        }
    }

    /**
     * Back press order: rate prompt first, then an immediate finish when finishWithoutPrompt is
     * set, else a double-press exit. The first press toasts and opens a 2-second window; a second
     * press inside it counts an exit for the rate rule and finishes.
     */
    private void handleBackPress() {
        //check whether the app should prompt user to rate
        if (shouldShowRateDialog()) {
            return;
        }

        if (finishWithoutPrompt) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (!exitPending) {
            exitPending = true;
            ToastCompat.makeText(WAMainActivity.this,
                    R.string.press_again_exit_application, Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            AppPreferences.incrementMainExitTimes();
            finish();
        }
    }

    /**
     * Runs once per instance and never after destruction. When the unlock-type tip is unset, the
     * stored install version is below 44, the lock screen is on and its pattern is 1, it only
     * marks the tip and returns. Otherwise OPEN_APP_NUM in default preferences goes up by one,
     * e.g. 4 to 5, saved with apply.
     */
    private void trackAppOpen() {
        if (openCountChecked || isActivityDestroyed()) {
            return;
        }
        openCountChecked = true;

        if (!AppPreferences.PushTipPreferences.isShowUnlockTypeTip() && AppPreferences.PushTipPreferences.getUserInstallVersion() < 44) {
            if (AppPreferences.isLockScreenEnabled()) {
                if (AppPreferences.LockScreenPreferences.getLockScreenPattern() == 1) {
                    try {
                        AppPreferences.PushTipPreferences.setShowUnlockTypeTip();
                    } catch (Exception e) {

                    }
                    return;
                }
            }
        }

        new DialogManager();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int openAppNum = pref.getInt("OPEN_APP_NUM", 0);
        openAppNum++;
        pref.edit().putInt("OPEN_APP_NUM", openAppNum).apply();
    }

    /**
     * Without overlay rights it records STATE_WRITE_SETTINGS and opens the overlay page;
     * onActivityResult then continues to the write-settings check, so both pages are visited in
     * turn.
     */
    private void ensureOverlayPermission() {
        if (hasOverlayPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasWriteSettingsPermission()) {
                    // 已拥有所有权限，执行启动快捷工具栏
                    applyQuickToolsState(true);
                } else {
                    // 提示用户授权 Write Settings 权限
                    requestWriteSettingsPermission();
                }
            } else {
                // 对于 Android 5，不需要额外的 WRITE_SETTINGS 权限，因此可以执行启动快捷工具栏
                applyQuickToolsState(true);
            }
        } else {
            // 设置状态为 STATE_WRITE_SETTINGS，以便处理 onActivityResult 结果
            pendingPermissionState = STATE_WRITE_SETTINGS;
            requestOverlayPermission(); // 请求 Overlay 权限
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // stopped is false from onResume until onStop.
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore failures are printed and swallowed so a bad saved state does not stop the
        // launch.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: drawerLayout and viewContainer are fetched by id first because showSplash
     * needs them before ButterKnife binds the rest, and the layout stays GONE until dismissSplash.
     * setupViews3 has to come before subscribeEvents so navigationContainer exists when events
     * arrive. presenter and eventBus come from the injection in setupViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        viewContainer = (ViewGroup) findViewById(R.id.view_container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        startTime = System.currentTimeMillis();

        splashDismissed = false;
        drawerLayout.setVisibility(View.GONE);
        showSplash();

        ButterKnife.bind(this);

        initAds();
        ReportUtil.startSession("开启weather主app");
        TimeUtils.init();

        setupViews3();
        subscribeEvents();

        schedulePeriodicRefresh();
        setupExtras();

        // An int extra action_main_app is posted as a Message2 code after 500 ms, so other screens
        // can trigger any dispatcher case; extras without that key post code 0.
        if (getIntent().getExtras() != null) {
            final int actionType0 = getIntent().getIntExtra("action_main_app", 0);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eventBus.post(new Message2(actionType0));
                }
            }, 500);
        }

        handleLaunchIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            final int actionType = intent.getIntExtra("action_main_app", 0);
            // A reused instance handles the extra the same way; the action is not reported here.
            mainHandler.postDelayed(() -> eventBus.post(new Message2(actionType)), 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets WFMainFragment's static start page, releases the ad singletons, re-arms alarms
        // through schedulePeriodicRefresh, releases billing, detaches the presenter and clears
        // Glide's memory cache.
        StackTraceLogUtils.debug("refreshInterstitialAd", "onDestory......");
        WFMainFragment.sInitialPage = 0;
        try {
            super.onDestroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        SmallAdView.getInstance().release();
        TopAdView.getInstance().release();

        schedulePeriodicRefresh();
        ReportUtil.endSession("开启weather主app");

        // Called without a null check; setupViews3 in onCreate is what creates it.
        navigationContainer.release();
        try {
            if (billingClient != null) {
                billingClient.release();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        presenter.detachView();

        CommonUtils.releaseContext((Context) this);
        Glide.get(WApplication.getInstance()).clearMemory();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first, otherwise goes through handleBackPress; the menu key
        // is swallowed. Both return true, so the default back handling never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
                return true;
            } else {
                handleBackPress();
                return true;
            }
        } else if (KeyEvent.KEYCODE_MENU == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Runs any queued fragment transactions while the activity is still resumed.
        getSupportFragmentManager().executePendingTransactions();
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Only the first tab reacts: a second tap within 300 ms posts 521.
        int position = mTabGroup.indexOfChild(v);
        switch (position) {
            case 0:
                registerTabTap();
                if (tabTapCount == 2) {
                    eventBus.post(new Message2(521));
                }
                break;
            default:
        }
    }

    public void createActivityModule() {

    }

    @Override
    protected void setupViews() {
        // Injects presenter and eventBus from the activity component.
        createActivityComponent().inject(this);
    }

    @Override
    public void onWidgetUpdate(WidgetUpdate update) {
        // Highlights the widgets tab, index 2, only for an update newer than the time stored when
        // that tab was last opened; a null update is just stored.
        latestWidgetUpdate = update;
        if (update != null && update.getUpdateTime() > AppPreferences.getWidgetTime()) {
            if (mTabGroup != null) {
                View widgetRadioButton = mTabGroup.getChildAt(2);
                widgetRadioButton.setSelected(true);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showConfirm(String message, String actionText, Runnable onAction) {
        // Long snackbar on mBg; an action button is added only for non-empty actionText, and with
        // a null onAction it just dismisses.
        Snackbar snackbar = Snackbar.make(mBg, message, Snackbar.LENGTH_LONG);
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.setAction(actionText, view -> {
                if (onAction != null) {
                    onAction.run();
                }
            });
        }
        snackbar.show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Opens the overlay page for this package; the result returns as REQUEST_OVERLAY_PERMISSION.
     * Does nothing below API 23, and launch failures are ignored.
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the write-settings page only when the permission is still missing; the result returns
     * as REQUEST_WRITE_SETTINGS.
     */
    private void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @SuppressLint("NewApi")
    public void openUsageAccessSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(intent, REQUEST_USAGE_ACCESS);
        } catch (Exception ignored) {
        }
    }


    private void applyQuickToolsState(boolean flag) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Billing sees every result first so purchase flows can finish, then the request code
        // selects the permission follow-up.
        if (billingClient != null && billingClient.isInitialized()) {
            billingClient.handleActivityResult(requestCode, resultCode, result);
        }

        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            case REQUEST_OVERLAY_PERMISSION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After the overlay page, pendingPermissionState decides: STATE_OVERLAY turns
                    // on the lock screen if granted, STATE_WRITE_SETTINGS continues the quick
                    // tools chain, and STATE_ALARM_OVERLAY only warns when it is denied.
                    if (pendingPermissionState == STATE_OVERLAY) {
                        if (Settings.canDrawOverlays(this)) {
                            AppPreferences.setLockScreenEnabled(true);
                        } else {
                            ToastCompat.makeText(this, R.string.wearing_request_locker_have_not_permission, Toast.LENGTH_SHORT).show();
                        }
                    } else if (pendingPermissionState == STATE_USAGE_ACCESS) {
                        boolean hasUsagePermission = Settings.canDrawOverlays(this);
                    } else if (pendingPermissionState == STATE_WRITE_SETTINGS) {
                        if (Settings.canDrawOverlays(this)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (hasWriteSettingsPermission()) {
                                    // 执行启动快捷工具栏
                                    applyQuickToolsState(true);
                                } else {
                                    // 提示用户授权 Write Settings 权限
                                    requestWriteSettingsPermission();
                                }
                            } else {
                                // 对于 Android 5，不需要额外的 WRITE_SETTINGS 权限，因此可以执行启动快捷工具栏
                                applyQuickToolsState(true);
                            }
                        } else {
                            // 用户未授予 Overlay 权限
                            ToastCompat.makeText(this, R.string.quick_tools_have_not_permission, Toast.LENGTH_SHORT).show();
                        }
                    } else if (pendingPermissionState == STATE_ALARM_OVERLAY) {
                        if (!Settings.canDrawOverlays(this)) {
                            ToastCompat.makeText(this, R.string.alarm_clock_have_not_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case REQUEST_USAGE_ACCESS:
                break;
            case REQUEST_WRITE_SETTINGS:
                // Quick tools are enabled on return whatever the outcome, with a warning toast
                // when write access is still missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    applyQuickToolsState(true);
                    if (!Settings.System.canWrite(this)) {
                        ToastCompat.makeText(this, R.string.quick_tools_less_permission, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                String logMsg = "requestCode:" + requestCode;
                break;
        }

    }

    /**
     * Pager adapter with a fixed page count, set to 2 by setupViews3.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {
        public static final String ADAPTER_NAME = "MainAdapter";
        /**
         * Set whenever position 0 is created and returned from getItem.
         */
        private Fragment currentFragment;
        private int pageCount = 0;

        /**
         * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
         * position yet, so after recreation the restored fragments are reused.
         */
        MainPagerAdapter(FragmentManager fragmentManager, int count) {
            super(fragmentManager);
            this.pageCount = count;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 creates a new WFMainFragment and position 1 the radar tab's page.
            if (position == 0) {
                currentFragment = new WFMainFragment();
            } else if (position == 1) {
                return new WFRadarFragmentWindyTV();
            }
            return currentFragment;
        }

    }

    /**
     * Source retention: the annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabRole {
    }

}
