/*
 * Sets up each process the app runs in. Firebase and crash reporting start in every process. Only
 * when /proc shows the process name equal to the package name does it register activity tracking,
 * set the static instance, seed preferences, build the dependency graph, schedule refreshes, fetch
 * remote config and start the ad SDKs. getInstance, getCurrentActivity, hasStartedActivity and
 * getAppComponent rely on that main-process branch having run.
 */
package com.studio.tool;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.studio.tool.boardcast.WRConnectionChangeReceiver;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.component.AppComponent;
import com.studio.tool.component.AppComponentImpl;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.dagger.modules.ApiModule;
import com.studio.tool.dagger.modules.AppModule;
import com.studio.tool.gorun.AppInfo;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.weather.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class WApplication extends MultiDexApplication {

    /**
     * Assigned only in the main-process branch of onCreate, so other processes see null.
     */
    private static WApplication instance;

    private boolean dataReady = false;

    public static boolean initialized;

    private AppActivityTracker activityTracker;
    private AppComponent appComponent;

    public String appChannel;

    /**
     * 通过进程ID获取当前进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the name followed by NUL bytes; trim removes them, because it drops
            // every character at or below a space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after a failure, which has already been logged.
        return null;
    }

    public static WApplication getInstance() {
        return instance;
    }

    private void scheduleRefresh() {
        // Each alarm is scheduled only when its notification type is enabled in preferences.
        if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
            WRPeriodicRefreshReceiver.scheduleNotificationAlarm(this);
        }

        if (AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
            WRPeriodicRefreshReceiver.scheduleGoRunAlarm(this);
        }
        // CONNECTIVITY_ACTION reaches only receivers registered at run time (API 24+)
        registerReceiver(new WRConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Uploads only from the main process, or when the process name could not be read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel("GooglePlay");
        strategy.setAppVersion(AppInfo.getVersionName(this) + "(" + CommonUtils.getVersionCode(this) + ")");
        strategy.setAppPackageName(packageName);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void initConfig() {
        AppPreferences.PushTipPreferences.setUserInstallVersion();
        AppPreferences.PushTipPreferences.setUserLatestVersion();
    }

    private void initLocaleDefaults() {
        // -1 is passed as the default, so it comes back only when no unit has been saved yet.
        if (AppPreferences.getTempUnit(-1) == -1) {//第一次启动
            String country = Locale.getDefault().getCountry();
            // A country equal to that of Locale.US or Locale.ENGLISH gets unit 1, every other
            // country gets 0.
            if (country.equals(Locale.US.getCountry()) || country.equals(Locale.ENGLISH.getCountry())) {
                AppPreferences.setTempUnit(1);
            } else {
                AppPreferences.setTempUnit(0);
            }
        }
        if (AppPreferences.getWindUnit(-1) == -1) {
            // English-language locales get wind unit 1, "ru" gets 2, and all others get 0; the
            // unit is saved once, so later locale changes leave it as it is.
            if (Locale.getDefault().getLanguage().startsWith(Locale.ENGLISH.getLanguage())) {
                AppPreferences.setWindUnit(1);
            } else if ("ru".equals(Locale.getDefault().getLanguage())) {
                AppPreferences.setWindUnit(2);
            } else {
                AppPreferences.setWindUnit(0);
            }
        }
    }

    private void initDagger() {
        appComponent =
                AppComponentImpl.builder()
                        .appModule(new AppModule(this))
                        .apiModule(new ApiModule(this))
                        .build();
    }

    @Override
    protected final void attachBaseContext(Context base) {
        // MultiDexApplication installs its secondary dex files in this super call, so the call
        // must stay.
        super.attachBaseContext(base);
    }

    public Activity getCurrentActivity() {
        // activityTracker is created only in the main process; anywhere else this throws
        // NullPointerException.
        return activityTracker.getCurrentActivity();
    }

    public boolean hasStartedActivity() {
        return activityTracker.hasStartedActivity();
    }

    private boolean isMainProcess() {
        boolean result = false;
        int pid = android.os.Process.myPid();
        FileInputStream fr = null;
        InputStreamReader bs = null;
        try {
            fr = new FileInputStream("/proc/" + pid + "/cmdline");
            bs = new InputStreamReader(fr);
            StringBuilder stringBuilder = new StringBuilder();
            int tmp;
            // read returns 0 at the first NUL and -1 at end of stream, so the loop keeps only the
            // name.
            while ((tmp = bs.read()) > 0) {
                stringBuilder.append((char) tmp);
            }
            // Any read failure leaves result false, so an unreadable cmdline counts as a secondary
            // process.
            result = stringBuilder.toString().equals(getPackageName());
        } catch (Exception ignored) {
        } finally {
            closeQuietly(bs);
            closeQuietly(fr);
        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Both run before the process check, so every process reports crashes.
        initCrashReport();

        if (isMainProcess()) {
            activityTracker = new AppActivityTracker();
            // Registered before any activity can start, so the start count stays in step.
            registerActivityLifecycleCallbacks(activityTracker);

            instance = this;
            initConfig();
            initDagger();
            initLocaleDefaults();
            scheduleRefresh();
            RemoteConfigManager.getInstance().fetchConfig();

            // Stamps the first launch, so the rate_firstdays wait in AppActivityTracker counts
            // from this moment.
            if (AppPreferences.getWeatherRateLastTime() == 0) {
                AppPreferences.setWeatherRateLastTime(System.currentTimeMillis());
            }

            MobileAds.initialize(this, getString(R.string.admob_app_id));
            AudienceNetworkAds.initialize(this);
            if (AudienceNetworkAds.isInAdsProcess(this)) {

            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppPreferences.setSettingChangeListener((AppPreferences.SettingChangeListener) null);
    }

    private static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and a failed close is only logged.
        if (closeable == null)
            return;

        try {
            closeable.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public AppComponent getAppComponent() {
        // Null until initDagger runs, which happens only in the main process.
        return appComponent;
    }
}
