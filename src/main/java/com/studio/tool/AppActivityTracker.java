/*
 * Tracks the activity lifecycle: it counts activities between start and stop, remembers the one
 * most recently started, and records the class of each destroyed activity. When an activity whose
 * class name contains the app package is destroyed, it may open the rating screen, based on
 * remote-config limits and stored counters. If no prompt opens, showAdIfNeeded runs 300 ms later.
 * shouldShowAd reads the state that the start, stop and destroy callbacks leave behind, so the ad
 * decision reflects whatever is on screen after that delay.
 */
package com.studio.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.studio.tool.ads2.AdRepository;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.view.acitivity.WADailyDetailActivity;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.acitivity.WAGoRunDetailActivity;
import com.studio.tool.view.acitivity.WAOtherSettingActivity;
import com.studio.tool.view.acitivity.WARadarActivityWindyTV;
import com.studio.tool.view.acitivity.WARatingActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class AppActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Built without a looper argument, so it posts to the constructing thread's looper;
     * WApplication creates the tracker in onCreate, on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Goes up by one in onActivityStarted and down by one in onActivityStopped.
     */
    private int startedCount = 0;
    /**
     * Not updated when a later activity stops while others remain started, so it can point at an
     * already stopped activity until the count reaches zero.
     */
    private Activity currentActivity;
    /**
     * Set on every destroy and never cleared; it decides whether the delayed ad check fires.
     */
    private Class<? extends Activity> lastActivityClass;

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            showAdIfNeeded();
        }
    };

    private void showAdIfNeeded() {
        if (shouldShowAd()) {
            AdRepository repository = AdRepository.getInstance();
            if (repository.isExitReady()) {
                repository.loadExit();
            } else {
                repository.showExit(currentActivity);
            }
        }
    }

    private boolean shouldShowAd() {
        // No ad for ad-free users, while no activity is started, or before any activity has been
        // destroyed.
        if (AppPreferences.isRemoveAdsPro() || startedCount < 1 || currentActivity == null || lastActivityClass == null) {
            return false;
        }
        // Only leaving one of these five screens can trigger the exit ad; any other class returns
        // false.
        if (lastActivityClass == WAEditLocationsActivity.class) return true;
        if (lastActivityClass == WAGoRunDetailActivity.class) return true;
        if (lastActivityClass == WADailyDetailActivity.class) return true;
        if (lastActivityClass == WARadarActivityWindyTV.class) return true;
        if (lastActivityClass == WAOtherSettingActivity.class) return true;
        return false;
    }

    public static void showRatingPrompt() {
        // Counted before the screen opens, so the rate_maxshow check in onActivityDestroyed sees
        // the new total.
        AppPreferences.setWeatherRateShowTimes(AppPreferences.getWeatherRateShowTimes() + 1);
        Intent intent = new Intent(WApplication.getInstance(), WARatingActivity.class);
        // The application context has no task, so without the new-task flag startActivity can
        // throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WApplication.getInstance().startActivity(intent);
    }

    boolean hasStartedActivity() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Android starts the next activity before stopping the previous one, so the count stays
        // above zero across screen changes.
        startedCount++;
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            currentActivity = null;
        }
    }

    Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    // Clears the static mContext of the ActivityManager class when it still points to the destroyed activity.
    private void clearManagerContext(Activity activity) throws
            NoSuchFieldException,
            IllegalAccessException {

        ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(Activity.ACTIVITY_SERVICE);
        Class<?> activityManagerClass = activityManager.getClass();
        Field field = activityManagerClass.getDeclaredField("mContext");
        int modifiers = field.getModifiers();
        // OR-ing in the static bit changes the value only when the bit was absent, e.g. a private
        // instance field 0x2 becomes 0xA, so non-static fields return before get(null).
        if ((modifiers | Modifier.STATIC) != modifiers) {
            return;
        }
        field.setAccessible(true);
        if (field.get(null) == activity) {
            field.set(null, null);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Recorded first, so the delayed ad check sees this class even if the rating logic below
        // throws.
        lastActivityClass = activity.getClass();
        try {
            clearManagerContext(activity);
        } catch (NoSuchFieldException
                | IllegalAccessException ignore) {}
        String currentName = activity.getComponentName().getClassName();
        if (!currentName.contains("com.studio.tool")) {
            return;
        }
        boolean show = false;
        try {
            RemoteConfigBean bean = RemoteConfigManager.getInstance().getConfig();
            // Stops once rate_maxshow prompts have been shown, and considers only the radar and
            // run-detail screens.
            if (AppPreferences.getWeatherRateShowTimes() < bean.rate_maxshow &&
                    (currentName.contains("WARadarActivityWindyTV") ||
                            currentName.contains("RadarActivityWindyTV") ||
                            currentName.contains("GoRunDetailActivity"))) {
                long currentTime = System.currentTimeMillis();
                long lastTime = AppPreferences.getWeatherRateLastTime();
                // The first prompt waits rate_firstdays after the stored time; later prompts wait
                // rate_interval. One day is 86,400,000 ms, in long (in int, 25 days and more overflowed).
                if ((AppPreferences.getWeatherRateShowTimes() == 0 && currentTime - lastTime > bean.rate_firstdays * 24L * 60 * 60 * 1000)
                        || (lastTime > 0 && currentTime - lastTime > bean.rate_interval * 24L * 60 * 60 * 1000)) {
                    showRatingPrompt();
                    AppPreferences.setWeatherRateLastTime(currentTime);
                    show = true;
                } else if (currentName.contains("WARadarActivityWindyTV") || currentName.contains("RadarActivityWindyTV")) {
                    // Compared before incrementing: with rate_radar_exit 3 and a counter starting
                    // at 0, exits one to three see 0 to 2, and the fourth sees 3 and prompts. This
                    // path does not update the stored last time.
                    if (AppPreferences.getRadarExitTimes() >= bean.rate_radar_exit) {
                        showRatingPrompt();
                        show = true;
                    }
                    AppPreferences.incrementRadarExitTimes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!show) {
            // Removing the pending run first collapses several destroys within 300 ms into one
            // check on the final state.
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, 300);
        }
    }
}
