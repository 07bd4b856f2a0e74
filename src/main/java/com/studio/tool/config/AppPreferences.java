/*
 * Persists the app's settings, feature switches, one-shot tip flags, counters and timestamps as
 * key-value entries, and reads them back with fixed defaults. Most entries go through SharedPrefs
 * with WApplication.getInstance() as the context; widget and saved-location values go straight to
 * two named platform SharedPreferences tables. Several setters also send ReportUtil events, and
 * some cascade: turning the lock screen off turns gesture unlock off, which clears the stored
 * password, and then tells the single static SettingChangeListener. Nested classes group the lock
 * screen, notification and push-tip entries. Every member is static, and one remove-ads override
 * lives only in memory.
 */
package com.studio.tool.config;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.gorun.model.ApiParam;
import com.studio.tool.view.appwidget.AWWeatherWidget;
import com.studio.tool.view.appwidget.AWWeatherWidgetSense;
import com.studio.tool.view.appwidget.AWWeatherWidgetSmall;
import com.studio.tool.view.appwidget.AWWeatherWidgetTouming;
import com.studio.tool.view.appwidget.AWWeatherWidgetTransparent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state and is never instantiated in the code shown, so every call reaches
 * storage through WApplication.getInstance(). That application object must therefore exist before
 * any method here runs.
 */
public class AppPreferences {

    /**
     * Each string value below is the actual storage key. Changing a value does not move any data,
     * so entries already saved under the old text would no longer be found and the getter would
     * fall back to its default.
     */
    private static final String KEY_APPWIDGET_ENABLE = "appwidge_enable";

    /**
     * These four ad-closed flags are written separately but read together: isAdClosed returns true
     * when any one of them is true.
     */
    private static final String KEY_AD_CLOSED = "ad_closed";//关闭广告
    private static final String KEY_AD_CLOSED_OFF = "ad_closed_off";//关闭广告
    private static final String KEY_AD_CLOSED_LUCKY_VIP = "ad_closed_lucky_vip";//关闭广告
    private static final String KEY_AD_CLOSED_SUBSCRIPTION = "ad_closed_subscription";//关闭广告
//=====================================位置信息=========================================================
    /**
     * 未设置
     */
    public static final int LOCATION_MODE_UNSET = -1;
    /**
     * 自动地址位置
     */
    public static final int LOCATION_MODE_AUTO = 0;
    /**
     * 指定地址位置
     */
    public static final int LOCATION_MODE_MANUAL = 1;
    /**
     * getLocationMode falls back to LOCATION_MODE_AUTO, not LOCATION_MODE_UNSET. It returns -1
     * only if a caller has stored that value with setLocationMode.
     */
    private static final String KEY_LOCATION_MODE = "location_mode";
//=====================================锁屏相关=========================================================
    private static final String KEY_LOCKER_GAMES = "locker_games";//锁屏显示的游戏
    private static final String KEY_FUNCTION_GUIDE_CLOSED = "function_guide_closed";
    /**
     * 锁屏游戏点击次数
     */
    private static final String KEY_LOCKER_GAME_CLICK = "locker_game_click";
    /**
     * Each guide-close key has a setX/isX pair below. The reader defaults to false, so a guide
     * counts as not closed until its setter stores true.
     */
    private static final String KEY_LOCK_SCREEN_GUIDE_CLOSE = "feature_lock_screen_guide_close";
    private static final String KEY_QUICK_TOOLS_GUIDE_CLOSE = "feature_quick_tools_guide_close";
    private static final String KEY_WEATHER_NOTIFICATION_GUIDE_CLOSE = "feature_weather_notification_guide_close";
    private static final String KEY_INFORMATION_PUSH_GUIDE_CLOSE = "feature_information_push_guide_close";
    private static final String KEY_WEATHER_BALL_GUIDE_CLOSE = "feature_weather_ball_guide_close";
    private static final String KEY_WEATHER_ALARM_GUIDE_CLOSE = "feature_weather_alarm_guide_close";
    private static final String KEY_CHARGING_LOCK_SCREEN_GUIDE_CLOSE = "feature_charging_lock_screen_guide_close";
    private static final String KEY_REMOVE_ADS_GUIDE_CLOSE = "feature_remove_ads_guide_close";
    private static final String KEY_NEWS_VIDEO_DATA = "key_news_video_data";
    /**
     * Used only as a prefix. setGoRunData and getGoRunData append the country, latitude and
     * longitude from an ApiParam, so each location gets its own cached body.
     */
    private static final String KEY_GO_RUN_DATA = "key_go_run_data";
    private static final String KEY_FUNCTION_GUIDE_TEMP = "key_function_guide_temp";
    private static final String KEY_JAPAN_EARTHQUAKE_TEMP = "key_japan_earthquake_temp";
    private static final String KEY_CONSTELLATION_CLOSED = "key_contellation_closed";
    private static final String KEY_LOCKER_THEME = "key_locker_theme";
    private static final String KEY_REMOVE_ACTIVITY_CLICKED = "key_remove_activity_clicked";
    private static final String KEY_LOCKER_THEME_USED = "key_locker_theme_used";
    private static final String KEY_LAST_PLAY_GAMES = "key_last_play_games";
    /**
     * Used only as a prefix joined directly to the md5 argument, giving one counter per distinct
     * argument string.
     */
    private static final String KEY_GAMES_PLAY_COUNT = "key_games_play_count";
    private static final String KEY_LAST_PLAY_TIME = "key_last_play_time";
    private static final String KEY_PLAY_GAMES_CHANGE = "key_play_games_change";
    private static final String KEY_LAST_PLAY_GAME_NAME = "key_last_play_game_name";
    /**
     * The two lucky keys are independent: setLuckyLastPlayTime does not touch the count, and
     * incrementLuckyLastPlayCount does not touch the time.
     */
    private static final String KEY_LUCKY_LAST_PLAY_TIME = "key_lucky_last_play_time";
    private static final String KEY_LUCKY_LAST_PLAY_COUNT = "key_lucky_last_play_count";
//=====================================其他=========================================================
    /**
     * 去除广告PRO
     */
    private static final String KEY_WEATHER_REMOVE_ADS_PRO = "key_weather_remove_ads_pro";
    /**
     * getWeatherRadar returns "wind" while nothing has been stored under this key.
     */
    private static final String KEY_WEATHER_RADAR = "key_weather_radar";
    /**
     * 天气引导箭头显示/关闭
     */
    private static final String KEY_WEATHER_GUIDE_ARROW = "key_weather_guide_arrow";
    /**
     * 锁屏功能
     */
    public static final String FEATURE_LOCK_SCREEN = "feature_lock_screen";
    /**
     * 底部工具栏功能
     */
    public static final String FEATURE_QUICK_TOOLS = "feature_quick_tools";
    /**
     * 用户手动隐藏底部工具栏
     */
    public static final String USER_CLOSE_QUICK_TOOLS = "user_close_quick_tools";
    /**
     * 信息推送
     */
    public static final String FEATURE_INFORMATION_PUSH = "feature_information_push";
    /**
     * 天气球
     */
    public static final String FEATURE_WEATHER_BALL = "feature_weather_ball";
    /**
     * 天气闹钟
     */
    public static final String FEATURE_WEATHER_ALARM = "feature_weather_alarm";
    /**
     * 充电锁屏
     */
    public static final String FEATURE_CHARGING_LOCK_SCREEN = "feature_charging_lock_screen";
    /**
     * 天气简报
     */
    public static final String FEATURE_WEATHER_BRIEFING = "feature_weather_briefing";
    /**
     * Unlike the other public FEATURE_ keys above it, this one has no doc comment. It is read and
     * written only by the system-lock pair below.
     */
    public static final String FEATURE_WEATHER_SYSTEM_LOCK = "feature_weather_system_lock";
    /**
     * 天气单位
     */
    private static final String KEY_TEMP_UNIT = "key_temp_unit";
    /**
     * 风速单位
     */
    private static final String KEY_WIND_UNIT = "key_weed_unit";
    /**
     * 上一次检查app更新的时间
     */
    private static final String KEY_LAST_CHECK_APP_UPDATE_TIME = "lastest_check_app_update_time";
    /**
     * 消息推送时间，小时
     */
    private static final String KEY_INFO_PUSH_TIME_HOURS = "info_push_time_hours";
    /**
     * 消息推送时间，分钟
     */
    private static final String KEY_INFO_PUSH_TIME_MINUTES = "info_push_time_minutes";
    /**
     * The radar and main exit counters start from 1 rather than 0 when unset, because their
     * getters pass 1 as the default.
     */
    private static final String KEY_RADAR_EXIT_TIMES = "weather_RADAR_EXIT_TIMES_sp_key";
    private static final String KEY_MAIN_EXIT_TIMES = "weather_MAIN_EXIT_TIMES_sp_key";
    /**
     * Held only in memory and never persisted, so it starts false each time the class is loaded.
     * When true it makes isRemoveAdsPro return true whatever is stored.
     */
    private static boolean removeAdsOverride = false;
    /**
     * A single listener slot. Each call to setSettingChangeListener replaces the previous
     * listener, and passing null removes it. In this class only setLockScreenEnabled notifies it.
     */
    private static SettingChangeListener settingChangeListener;

    /**
     * The one-argument getWindUnit overload accepts any default. Passing WIND_UNIT_UNSET (-1) lets
     * a caller tell that nothing has been stored yet, whereas getWindUnit() quietly returns
     * WIND_UNIT_PRIMARY in that case.
     */
    public static final int WIND_UNIT_UNSET = -1;
    public static final int WIND_UNIT_PRIMARY = 0;
    public static final int WIND_UNIT_SECONDARY = 1;
    public static final int WIND_UNIT_TERTIARY = 2;
    public static final int TEMP_UNIT_PRIMARY = 0;
    public static final int TEMP_UNIT_SECONDARY = 1;
    /**
     * 位置表
     */
    public static final String PREFS_LOCATION = "Table_Location";
    /**
     * 纬度
     */
    public static final String KEY_LOCATION_LAT = "Location_Lac";
    /**
     * 经度
     */
    public static final String KEY_LOCATION_LON = "Location_Lon";
    /**
     * 城市
     */
    public static final String KEY_LOCATION_CITY = "Locatin_City";

    /**
     * The widget values live in their own platform SharedPreferences table named by this constant.
     * They are read and written directly, not through SharedPrefs.
     */
    public static final String PREFS_WIDGET = "Table_widget";
    public static final String KEY_WIDGET_TIME = "Widget_time";
    public static final String KEY_WIDGET_RADAR = "Widget_radar";
    public static final String KEY_WIDGET_WALLPAPER = "Widget_widgets_wapllpaper";

    //天气评分上次的时间
    public static final String KEY_WEATHER_RATE_LAST_TIME = "weather_rate_last_time";
    /**
     * Both rate keys are public but are also fully wrapped by getWeatherRateLastTime/ShowTimes and
     * their setters below.
     */
    public static final String KEY_WEATHER_RATE_SHOW_TIMES = "weather_rate_show_times";


    /**
     * Reports the function guide as open (false) until setFunctionGuideClosed(true) has been
     * stored.
     */
    public static boolean isFunctionGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_FUNCTION_GUIDE_CLOSED, false);
    }

    public static void setFunctionGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_FUNCTION_GUIDE_CLOSED, b);
    }

    public static boolean isWeatherBriefingEnabled() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_WEATHER_BRIEFING, false);
    }

    public static void setWeatherBriefingEnabled(boolean b) {
        // The flag is stored first, and two ReportUtil calls follow. The endSession label takes
        // one of two forms depending on b.
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_WEATHER_BRIEFING, b);
        ReportUtil.reportQuietly("天气简报", "开关", b);

        ReportUtil.endSession("天气简报" + (b ? "打开" : "关闭") + "用户");
    }

    public static void setWeatherSystemLockEnabled(boolean b) {
        // Unlike the briefing setter, this reports before storing. If a ReportUtil call throws,
        // the flag would not be written.
        ReportUtil.reportQuietly("系统锁屏天气", "开关", b);

        ReportUtil.endSession("系统锁屏天气" + (b ? "打开" : "关闭") + "用户");
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_WEATHER_SYSTEM_LOCK, b);

    }

    public static boolean isWeatherSystemLockEnabled() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_WEATHER_SYSTEM_LOCK, false);
    }

    /**
     * Replaces any earlier listener rather than adding to it.
     */
    public static void setSettingChangeListener(SettingChangeListener listener) {
        AppPreferences.settingChangeListener = listener;
    }

    public static boolean isLockScreenEnabled() {
        // Defaults to false, so the lock screen counts as off until it is explicitly turned on.
        return SharedPrefs.getBoolean2(WApplication.getInstance(), FEATURE_LOCK_SCREEN, false);
    }

    public static void setLockScreenEnabled(boolean b) {
        // The order matters here. The flag is stored first, then the off-only reports run; their
        // label depends on getLockScreenPattern, with 1 giving one label and any other value the
        // other. After that the general report is sent, gesture unlock is cascaded off, and only
        // then is the listener told.
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_LOCK_SCREEN, b);
        if (!b) {
            ReportUtil.endSession("锁屏开关关闭");
            if (LockScreenPreferences.getLockScreenPattern() == 1) {
                ReportUtil.endSession("右滑模式关闭锁屏");
            } else {
                ReportUtil.endSession("上滑模式关闭锁屏");
            }
        }
        ReportUtil.reportQuietly("锁屏", "锁屏开关", b ? "开" : "关");
        if (!b) {
            // Turning the lock screen off also calls setGestureUnlockEnabled(false), which in turn
            // clears the stored password. Re-enabling the lock screen does not restore either of
            // them.
            LockScreenPreferences.setGestureUnlockEnabled(false);
        }
        // Copies the static field into a local before the null check, so the listener that was
        // checked is the same one that gets called, even if the field changes between the two
        // steps.
        SettingChangeListener listener = AppPreferences.settingChangeListener;
        if (listener != null) {
            listener.onSettingChanged(FEATURE_LOCK_SCREEN, b);
        }
    }

    /**
     * 锁屏的功能
     */
    public static class LockScreenPreferences {
        /**
         * Some of these keys are read and written in this nested class; the password and image
         * keys go through the Sysconfig string helpers.
         */
        private static final String KEY_LOCK_SCREEN_TYPE = "key_lock_screen_type";
        private static final String KEY_LOCK_SCREEN_PASSWORD = "key_lock_screen_password";
        private static final String KEY_LOCK_SCREEN_PATTERN = "key_lock_screen_pattern";
        private static final String FEATURE_GESTURE_UNLOCK = "feature_gesture_unlock";
        private static final String FEATURE_LOCK_SCREEN_VOICE = "feature_lock_screen_voice";
        private static final String FEATURE_LOCK_SCREEN_GAME = "feature_lock_screen_game";
        private static final String FEATURE_LOCK_SCREEN_NEWS = "feature_lock_screen_news";
        private static final String FEATURE_LOCK_SCREEN_WEATHER = "feature_lock_screen_weather";
        private static final String FEATURE_LOCK_SCREEN_SEARCH = "feature_lock_screen_search";

        private static final String KEY_LOCK_SCREEN_IMAGE = "key_lock_screen_image";
        public static final int LOCK_SCREEN_TYPE_UNSET = -1;
        public static final int LOCK_SCREEN_TYPE_DEFAULT = 0;
        public static final int LOCK_SCREEN_TYPE_CUSTOM = 1;
        private static final String KEY_LOCKER_RECOMMEND_MESSAGE_OPEN_STATE = "feature_locker_recommend_message_open_state";
        private static final String KEY_LOCKER_RECOMMEND_MESSAGE_SHOW_TIMES = "feature_locker_recommend_message_show_times";
        private static final String KEY_LOCKER_SHOW_TIMES = "FEATURE_LOCKER_SHOW_TIMES";
        private static final String KEY_LOCKER_CLEAR_TIMES = "FEATURE_LOCKER_CLEAR_TIMES";
        private static final String KEY_LOCKER_CLEAR_DATE_TIME = "FEATURE_LOCKER_CLEAR_DATE_TIME";
        private static final String KEY_LOCKER_LAST_SHOW_MESSAGE_BOX_AD_DATE_TIME = "FEATURE_LOCKER_LASST_SHOW_MESSAGEBOXAD_DATE_TIME";

        /**
         * Each value equals the decimal number in its name; for example 0x70 is 112 and 0x10 is
         * 16. No method in the code shown takes these constants by type.
         */
        public static final int POSITION_112 = 0x70;
        public static final int POSITION_96 = 0x60;
        public static final int POSITION_80 = 0x50;
        public static final int POSITION_64 = 0x40;
        public static final int POSITION_48 = 0x30;
        public static final int POSITION_32 = 0x20;
        public static final int POSITION_16 = 0x10;

        /**
         * Stores any int with no range check. setLockScreenEnabled(false) only checks whether the
         * stored value is exactly 1.
         */
        public static void setLockScreenPattern(int pattern) {
            SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCK_SCREEN_PATTERN, pattern);
        }

        public static boolean isGestureUnlockEnabled() {
            return SharedPrefs.getBoolean2(WApplication.getInstance(), FEATURE_GESTURE_UNLOCK, false);
        }

        public static void setGestureUnlockEnabled(boolean b) {
            // Turning gesture unlock off also overwrites the password with the empty string, so
            // getLockScreenPassword then returns "".
            SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_GESTURE_UNLOCK, b);
            if (!b){
                setLockScreenPassword("");
            }
        }

        public static boolean isLockScreenVoiceEnabled() {
            return SharedPrefs.getBoolean2(WApplication.getInstance(), FEATURE_LOCK_SCREEN_VOICE, false);
        }

        public static void setLockScreenVoiceEnabled(boolean b) {
            SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_LOCK_SCREEN_VOICE, b);
        }

        public static boolean isLockScreenGameEnabled() {
            // Defaults to true, so the lock-screen game counts as on until it is explicitly turned
            // off; the same holds for lock-screen weather below.
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_LOCK_SCREEN_GAME, true);
        }

        public static void setLockScreenGameEnabled(boolean b) {
            // Picks the endSession label from b before storing the new state.
            if (b) {
                ReportUtil.endSession("打开锁屏游戏");
            } else {
                ReportUtil.endSession("关闭锁屏游戏");
            }
            SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_LOCK_SCREEN_GAME, b);
        }

        public static boolean isLockScreenWeatherEnabled() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_LOCK_SCREEN_WEATHER, true);
        }

        public static void setLockScreenWeatherEnabled(boolean b) {
            if (b) {
                ReportUtil.endSession("打开锁屏天气");
            } else {
                ReportUtil.endSession("关闭锁屏天气");
            }
            SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_LOCK_SCREEN_WEATHER, b);
        }

        public static String getLockScreenPassword() {
            // Returns "" when no password has been stored or after gesture unlock was turned off.
            return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_LOCK_SCREEN_PASSWORD, "");
        }

        public static void setLockScreenPassword(String password) {
            SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_LOCK_SCREEN_PASSWORD, password);
        }

        public static void setLockScreenImage(String path) {
            SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_LOCK_SCREEN_IMAGE, path);
        }

        public static String getLockScreenImage() {
            // Falls back to a bundled asset URI when no image path has been stored.
            return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_LOCK_SCREEN_IMAGE, "file:///android_asset/wallpaper_blur.jpg");
        }

        public static int getLockScreenPattern() {
            // Returns 0 when unset, so setLockScreenEnabled(false) takes its non-1 branch until
            // pattern 1 is stored.
            return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LOCK_SCREEN_PATTERN, 0);
        }

        /**
         * Returns the LOCK_SCREEN_TYPE_DEFAULT constant (0) without reading storage.
         */
        public static int getDefaultLockScreenValue() {//默认值是解锁类型
            return LOCK_SCREEN_TYPE_DEFAULT;
        }

        public static boolean isLockerRecommendMessageOpenState() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_LOCKER_RECOMMEND_MESSAGE_OPEN_STATE, false);
        }

        public static void setLockerRecommendMessageOpenState(boolean state) {
            SharedPrefs.putBoolean(WApplication.getInstance(), KEY_LOCKER_RECOMMEND_MESSAGE_OPEN_STATE, state);
        }

        public static int getLockerRecommendMessageShowTimes() {
            return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LOCKER_RECOMMEND_MESSAGE_SHOW_TIMES, 0);
        }

        /**
         * Read-then-write. From unset, the first call stores 1 and the second stores 2.
         */
        public static void incrementLockerRecommendMessageShowTimes() {
            int count = getLockerRecommendMessageShowTimes();
            count++;
            SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCKER_RECOMMEND_MESSAGE_SHOW_TIMES, count);
        }

        /**
         * Same read-then-write pattern as above. The counter starts from 0 via getLockerShowTimes.
         */
        public static void incrementLockerShowTimes() {
            int count = getLockerShowTimes();
            count++;
            SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCKER_SHOW_TIMES, count);
        }

        public static int getLockerShowTimes() {
            return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LOCKER_SHOW_TIMES, 0);
        }

        public static void incrementLockerClearTimes(int positon) {
            // The key is the prefix followed by the decimal text of positon. For example, positon
            // 16 gives FEATURE_LOCKER_CLEAR_TIMES16, so each position keeps its own count.
            String firstKey = KEY_LOCKER_CLEAR_TIMES + String.valueOf(positon);
            int count = getLockerClearTimes(positon);
            count++;
            SharedPrefs.putInt(WApplication.getInstance(), firstKey, count);
        }

        public static int getLockerClearTimes(int positon) {
            // Must build the key exactly as incrementLockerClearTimes does; otherwise the two
            // would address different entries.
            String firstKey = KEY_LOCKER_CLEAR_TIMES + String.valueOf(positon);
            return SharedPrefs.getInt2(WApplication.getInstance(), firstKey, 0);
        }

        public static void setLockerClearDateTime(int positon) {
            String firstKey = KEY_LOCKER_CLEAR_DATE_TIME + String.valueOf(positon);
            // Stores the current wall-clock milliseconds under a per-position key. A position that
            // was never cleared reads back as 0.
            SharedPrefs.putLong(WApplication.getInstance(), firstKey, System.currentTimeMillis());
        }

        public static long getLockerClearDateTime(int positon) {
            String firstKey = KEY_LOCKER_CLEAR_DATE_TIME + String.valueOf(positon);
            return SharedPrefs.getLong2(WApplication.getInstance(), firstKey, 0L);
        }

        public static long getMessageBoxAdDateTime(int positon) {
            // Uses the same per-position suffix scheme with its own prefix, and returns 0 when
            // nothing is stored for that position.
            String messageBoxdKey = KEY_LOCKER_LAST_SHOW_MESSAGE_BOX_AD_DATE_TIME + String.valueOf(positon);
            return SharedPrefs.getLong2(WApplication.getInstance(), messageBoxdKey, 0L);
        }

        /**
         * SOURCE retention keeps this annotation out of class files, and it declares no members,
         * so it serves only as a marker in source.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LockScreenTypeAnnotation {
        }
    }

    /**
     * 通知栏的功能
     */
    public static class NotificationPreferences {
        /**
         * 天气通知栏
         */
        private static final String FEATURE_WEATHER_NOTIFICATION = "feature_weather_notification";
        /**
         * 样式
         */
        private static final String FEATURE_WEATHER_SELECT_STYLE = "feature_weather_select_style";
        /**
         * 跑步通知栏
         */
        private static final String FEATURE_GORUN_NOTIFICATION = "feature_gorun_notification";

        /**
         * 通知栏风格
         */
        public static final int NOTIFICATION_STYLE_1 = 0x01;
        /**
         * The styles run from 1 to 5. getWeatherSelectStyle defaults to NOTIFICATION_STYLE_1, and
         * setWeatherSelectStyle accepts any int without checking.
         */
        public static final int NOTIFICATION_STYLE_2 = 0x02;
        public static final int NOTIFICATION_STYLE_3 = 0x03;
        public static final int NOTIFICATION_STYLE_4 = 0x04;
        public static final int NOTIFICATION_STYLE_5 = 0x05;

        public static boolean isWeatherNotificationEnabled() {
            return SharedPrefs.getBoolean2(WApplication.getInstance(), FEATURE_WEATHER_NOTIFICATION, false);
        }

        public static void setWeatherNotificationEnabled(boolean b) {
            // Reports the switch, stores it, then sends one of two endSession labels chosen by b.
            // The GoRun setter below follows the same order.
            ReportUtil.reportQuietly("天气通知栏", "开关", b);
            SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_WEATHER_NOTIFICATION, b);
            if (b) {
                ReportUtil.endSession("天气通知栏开启开关人数");
            } else {
                ReportUtil.endSession("天气通知栏关闭开关人数");
            }
        }

        public static boolean isGoRunNotificationEnabled() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_GORUN_NOTIFICATION, false);
        }

        public static void setGoRunNotificationEnabled(boolean b) {
            ReportUtil.reportQuietly("跑步通知栏", "开关", b);
            SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_GORUN_NOTIFICATION, b);
            if (b) {
                ReportUtil.endSession("跑步通知栏开启开关人数");
            } else {
                ReportUtil.endSession("跑步通知栏关闭开关人数");
            }
        }

        public static int getWeatherSelectStyle() {
            // Returns NOTIFICATION_STYLE_1 (1) until a style has been stored.
            return SharedPrefs.getInt2(WApplication.getInstance(), FEATURE_WEATHER_SELECT_STYLE, NOTIFICATION_STYLE_1);
        }

        public static void setWeatherSelectStyle(int style) {
            SharedPrefs.putInt(WApplication.getInstance(), FEATURE_WEATHER_SELECT_STYLE, style);
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface NotificationStyleAnnotation {
        }
    }

    /**
     * 推送Tip
     */
    public static class PushTipPreferences {
        /**
         * The four push keys each hold the wall-clock time of the last recorded push for that
         * slot. They are written by the record* methods and compared by the matching is*Due
         * method.
         */
        private static final String KEY_PUSH_NOTIFICATION_AM = "key_lastest_triggered_push_notification_am";
        private static final String KEY_PUSH_NOTIFICATION_AM_SECOND = "key_lastest_triggered_push_notification_amsecond";
        private static final String KEY_PUSH_NOTIFICATION_PM = "key_lastest_triggered_push_notification_pm";
        private static final String KEY_PUSH_NOTIFICATION_PM_FIRST = "key_lastest_triggered_push_notification_pmfirst";
        private static final String KEY_ENABLE_ALARM_CLOCK_NUM = "key_enable_alarm_clock_num";
        private static final String KEY_SHOW_LOCKER_TIP = "key_show_locker_tip";
        private static final String KEY_SHOW_TOOL_TIP = "key_show_tool_tip";
        private static final String KEY_SHOW_ALARM_TIP = "key_show_alarm_tip";
        private static final String KEY_USED_ALARM = "key_used_alarm";
        private static final String KEY_SHOW_CHARGING = "key_show_charging";
        private static final String KEY_SHOW_FIVE_RATE = "key_show_five_rate";
        private static final String KEY_SHOW_UNLOCK_TYPE_TIP = "key_show_unlock_type_tip";
        private static final String KEY_USER_INSTALL_VERSION = "key_user_install_version";
        private static final String KEY_USER_LATEST_VERSION = "key_user_lastest_version";
        private static final String KEY_WALLPAPER_CURRENT_VERSION = "key_wallpaper_current_version";
        private static final String KEY_WALLPAPER_RECOMMEND_URL = "key_wallpaper_recommend_url";
        private static final String KEY_WALLPAPER_RECOMMEND_THUMBNAIL_URL = "key_wallpaper_recommend_thumbnal_url";
        private static final String KEY_DISPLAY_ALARM_NAVIGATION = "key_display_alarm_navigation";
        private static final String KEY_DISPLAY_WIDGETS_TAB = "key_display_widgets_tab";
        private static final String KEY_LATEST_TIME_PUSH_NOTIFICATION = "key_lastest_time_push_notification";

        private static final String KEY_LATEST_CHECK_APP_VERSION = "key_lastest_check_app_version";

        /**
         * The one-shot setters here only ever store true, and nothing in this class sets these
         * flags back to false.
         */
        public static void setShowCharging() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_SHOW_CHARGING, true);
        }

        public static void setUsedAlarm() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_USED_ALARM, true);
        }

        public static boolean isShowAlarmTip() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_SHOW_ALARM_TIP, false);
        }

        public static void setShowAlarmTip() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_SHOW_ALARM_TIP, true);
        }

        public static boolean isShowCharging() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_SHOW_CHARGING, false);
        }

        public static boolean isUsedAlarm() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_USED_ALARM, false);
        }

        public static boolean isShowLockerTip() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_SHOW_LOCKER_TIP, false);
        }

        public static void setShowLockerTip() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_SHOW_LOCKER_TIP, true);
        }

        public static boolean isShowFiveRate() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_SHOW_FIVE_RATE, false);
        }

        public static void setShowFiveRate() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_SHOW_FIVE_RATE, true);
        }

        public static boolean isShowToolTip() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_SHOW_TOOL_TIP, false);
        }

        public static boolean isShowUnlockTypeTip() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_SHOW_UNLOCK_TYPE_TIP, false);
        }

        public static void setShowUnlockTypeTip() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_SHOW_UNLOCK_TYPE_TIP, true);
        }

        public static boolean isDisplayWidgetsTab() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_DISPLAY_WIDGETS_TAB, false);
        }

        public static void setDisplayWidgetsTab() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_DISPLAY_WIDGETS_TAB, true);
        }

        public static void setShowToolTip() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_SHOW_TOOL_TIP, true);
        }

        /**
         * Stores the caller's count as given, with no check on its sign.
         */
        public static void setEnableAlarmClockNum(int number) {
            SharedPrefs.putInt(WApplication.getInstance(),
                    KEY_ENABLE_ALARM_CLOCK_NUM, number);
        }

        public static int getEnableAlarmClockNum() {
            return SharedPrefs.getInt2(WApplication.getInstance(),
                    KEY_ENABLE_ALARM_CLOCK_NUM, 0);
        }

        public static void recordPushNotificationAmSecond() {
            // Captures the current time once and stores it. The matching getter returns 0 until
            // the first record.
            long value = System.currentTimeMillis();
            SharedPrefs.putLong(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_AM_SECOND, value);
        }

        public static long getPushNotificationAmSecond() {
            return SharedPrefs.getLong2(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_AM_SECOND, 0);
        }

        public static void recordPushNotificationAm() {
            long value = System.currentTimeMillis();
            SharedPrefs.putLong(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_AM, value);
        }

        public static long getPushNotificationAm() {
            return SharedPrefs.getLong2(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_AM, 0);
        }

        public static void recordPushNotificationPmFirst() {
            long value = System.currentTimeMillis();
            SharedPrefs.putLong(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_PM_FIRST, value);
        }

        public static long getPushNotificationPmFirst() {
            return SharedPrefs.getLong2(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_PM_FIRST, 0);
        }

        public static void recordPushNotificationPm() {
            long value = System.currentTimeMillis();
            SharedPrefs.putLong(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_PM, value);
        }

        public static long getPushNotificationPm() {
            return SharedPrefs.getLong2(WApplication.getInstance(), KEY_PUSH_NOTIFICATION_PM, 0);
        }

        public static void recordLatestCheckAppVersion() {
            // This only records the time. isAppVersionCheckExpired reads it but never updates it,
            // so callers must call this after each check themselves.
            long value = System.currentTimeMillis();
            SharedPrefs.putLong(WApplication.getInstance(), KEY_LATEST_CHECK_APP_VERSION, value);
        }

        public static long getLatestCheckAppVersion() {
            return SharedPrefs.getLong2(WApplication.getInstance(),
                    KEY_LATEST_CHECK_APP_VERSION, 0);
        }

        public static void setUserInstallVersion() {
            // Writes only while the stored value is 0, so the version recorded first is kept
            // through later upgrades. If getVersionCode itself returns 0, a later call will try
            // again.
            int userInstallVersion = SharedPrefs.getInt2(WApplication.getInstance(),
                    KEY_USER_INSTALL_VERSION, 0);
            if (userInstallVersion == 0) {
                SharedPrefs.putInt(WApplication.getInstance(),
                        KEY_USER_INSTALL_VERSION, CommonUtils.getVersionCode(WApplication.getInstance()));
            }
        }

        public static int getUserInstallVersion() {
            return SharedPrefs.getInt2(WApplication.getInstance(),
                    KEY_USER_INSTALL_VERSION, 0);
        }

        public static void setUserLatestVersion() {
            // Unlike setUserInstallVersion, this overwrites on every call with the running version
            // code.
            SharedPrefs.putInt(WApplication.getInstance(),
                    KEY_USER_LATEST_VERSION, CommonUtils.getVersionCode(WApplication.getInstance()));
        }

        public static int getUserLatestVersion() {
            return SharedPrefs.getInt2(WApplication.getInstance(),
                    KEY_USER_LATEST_VERSION, 0);
        }

        public static void setWallpaperRecommendUrl(String recommendUrl) {
            SharedPrefs.putSysconfigString(WApplication.getInstance(),
                    KEY_WALLPAPER_RECOMMEND_URL, recommendUrl);
        }

        public static String getWallpaperRecommendUrl() {
            return SharedPrefs.getSysconfigString(WApplication.getInstance(),
                    KEY_WALLPAPER_RECOMMEND_URL, "");
        }

        public static String getWallpaperRecommendThumbnailUrl() {
            return SharedPrefs.getSysconfigString(WApplication.getInstance(),
                    KEY_WALLPAPER_RECOMMEND_THUMBNAIL_URL, "");
        }

        public static void setWallpaperRecommendThumbnailUrl(String url) {
            SharedPrefs.putSysconfigString(WApplication.getInstance(),
                    KEY_WALLPAPER_RECOMMEND_THUMBNAIL_URL, url);
        }

        public static String getInstallationId() {
            // Returns whatever SharedPrefs.getUuidString yields for the key "installationId" with
            // the extra argument "weather".
            return SharedPrefs.getUuidString(WApplication.getInstance(),
                    "installationId", "weather");
        }

        public static void setWallpaperCurrentVersion(long version) {
            SharedPrefs.putLong(WApplication.getInstance(),
                    KEY_WALLPAPER_CURRENT_VERSION, version);
        }

        public static long getWallpaperCurrentVersion() {
            return SharedPrefs.getLong2(WApplication.getInstance(),
                    KEY_WALLPAPER_CURRENT_VERSION, 0);
        }

        /**
         * Stores false against a default of true, so the alarm navigation shows until this method
         * is called.
         */
        public static void disableDisplayAlarmNavigation() {
            SharedPrefs.putBoolean(WApplication.getInstance(),
                    KEY_DISPLAY_ALARM_NAVIGATION, false);
        }

        public static boolean isDisplayAlarmNavigation() {
            return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(),
                    KEY_DISPLAY_ALARM_NAVIGATION, true);
        }

        public static boolean isAppVersionCheckExpired() {
            // Passes 0 as the last time when no check was ever recorded, and leaves the expiry
            // rule to TimeUtils.isExpired.
            long lastUpdateCheckTime = getLatestCheckAppVersion();
            long currentTime = System.currentTimeMillis();
            return TimeUtils.isExpired(lastUpdateCheckTime, currentTime);
        }

        public static boolean isPushAmDue() {
            // Returns TimeUtils.isWithinDay of the last AM push time against now. A push never
            // recorded is compared as 0. The other three is*Due methods do the same with their own
            // keys.
            long lastPushTime = getPushNotificationAm();
            long currentTime = System.currentTimeMillis();
            return TimeUtils.isWithinDay(lastPushTime, currentTime);
        }

        public static boolean isPushAmSecondDue() {
            long lastPushTime = getPushNotificationAmSecond();
            long currentTime = System.currentTimeMillis();
            return TimeUtils.isWithinDay(lastPushTime, currentTime);
        }

        public static boolean isPushPmFirstDue() {
            long lastPushTime = getPushNotificationPmFirst();
            long currentTime = System.currentTimeMillis();
            return TimeUtils.isWithinDay(lastPushTime, currentTime);
        }

        public static boolean isPushPmDue() {
            long lastPushTime = getPushNotificationPm();
            long currentTime = System.currentTimeMillis();
            return TimeUtils.isWithinDay(lastPushTime, currentTime);
        }
    }

    private static boolean isWidgetInstalled(Class<? extends AppWidgetProvider> clazz) {
        // Asks AppWidgetManager for the ids bound to this provider class. Any non-empty array
        // counts as installed.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WApplication.getInstance());
        ComponentName componentName = new ComponentName(WApplication.getInstance(), clazz);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
        return widgetIds.length > 0;
    }

    public static boolean hasWeatherWidgetInstalled() {
        // Checks five provider classes in order and returns at the first one that has widgets.
        List<Class<? extends AppWidgetProvider>> candidates = new ArrayList<>();
        candidates.add(AWWeatherWidget.class);
        candidates.add(AWWeatherWidgetSmall.class);
        candidates.add(AWWeatherWidgetTouming.class);
        candidates.add(AWWeatherWidgetTransparent.class);
        candidates.add(AWWeatherWidgetSense.class);
        try {
            for (Class<? extends AppWidgetProvider> candidate : candidates) {
                if (AppPreferences.isWidgetInstalled(candidate)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public static void setAppWidgetEnabled(boolean b) {
        // Writes the enable flag through SharedPrefs; the per-widget options below use the
        // separate widget table instead.
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_APPWIDGET_ENABLE, b);
    }

    public static boolean isWidgetRadarEnabled() {
        // Reads the platform table directly with Context.MODE_APPEND. Radar and wallpaper both
        // default to true, and the widget time defaults to 0.
        return WApplication.getInstance().getSharedPreferences(PREFS_WIDGET, Context.MODE_APPEND).getBoolean(KEY_WIDGET_RADAR, true);
    }

    public static void setWidgetRadar(boolean b) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after this sees the new value.
        WApplication.getInstance().getSharedPreferences(PREFS_WIDGET, Context.MODE_APPEND).edit().putBoolean(KEY_WIDGET_RADAR, b).apply();
    }

    public static boolean isWidgetWallpaperEnabled() {
        return WApplication.getInstance().getSharedPreferences(PREFS_WIDGET, Context.MODE_APPEND).getBoolean(KEY_WIDGET_WALLPAPER, true);
    }

    public static long getWidgetTime() {
        return WApplication.getInstance().getSharedPreferences(PREFS_WIDGET, Context.MODE_APPEND).getLong(KEY_WIDGET_TIME, 0);
    }

    public static void setWidgetTime(long l) {
        WApplication.getInstance().getSharedPreferences(PREFS_WIDGET, Context.MODE_APPEND).edit().putLong(KEY_WIDGET_TIME, l).apply();
    }

    public static void setWidgetWallpaper(boolean b) {
        WApplication.getInstance().getSharedPreferences(PREFS_WIDGET, Context.MODE_APPEND).edit().putBoolean(KEY_WIDGET_WALLPAPER, b).apply();
    }

    /**
     * Lint limits the argument to 0..1 through the two constants. At run time any int is stored.
     */
    public static void setTempUnit(@IntRange(from = TEMP_UNIT_PRIMARY, to = TEMP_UNIT_SECONDARY) int unit) {
        SharedPrefs.putInt(WApplication.getInstance(), KEY_TEMP_UNIT, unit);
    }

    public static int getTempUnit() {
        // Delegates with TEMP_UNIT_PRIMARY, so an unset unit reads as 0. Use the overload to
        // choose another fallback.
        return getTempUnit(TEMP_UNIT_PRIMARY);
    }

    public static int getTempUnit(int defValue) {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_TEMP_UNIT, defValue);
    }

    /**
     * The literal upper bound 2 equals WIND_UNIT_TERTIARY, so the lint range covers the three real
     * units but not WIND_UNIT_UNSET.
     */
    public static void setWindUnit(@IntRange(from = WIND_UNIT_PRIMARY, to = 2) int unit) {
        SharedPrefs.putInt(WApplication.getInstance(), KEY_WIND_UNIT, unit);
    }

    public static int getWindUnit() {
        // Delegates with WIND_UNIT_PRIMARY, so an unset unit reads as 0.
        return getWindUnit(WIND_UNIT_PRIMARY);
    }

    public static int getWindUnit(int defValue) {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_WIND_UNIT, defValue);
    }

    public static void setLockScreenGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_LOCK_SCREEN_GUIDE_CLOSE, b);
    }

    public static boolean isLockScreenGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_LOCK_SCREEN_GUIDE_CLOSE, false);
    }

    public static void setQuickToolsGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_QUICK_TOOLS_GUIDE_CLOSE, b);
    }

    public static boolean isQuickToolsGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_QUICK_TOOLS_GUIDE_CLOSE, false);
    }

    public static void setRemoveAdsGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_REMOVE_ADS_GUIDE_CLOSE, b);
    }

    public static boolean isRemoveAdsGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_REMOVE_ADS_GUIDE_CLOSE, false);
    }

    public static void setRemoveActivityClicked(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_REMOVE_ACTIVITY_CLICKED, b);
    }

    public static boolean isRemoveActivityClicked() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_REMOVE_ACTIVITY_CLICKED, false);
    }

    public static void setWeatherNotificationGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_WEATHER_NOTIFICATION_GUIDE_CLOSE, b);
    }

    /**
     * 引导
     */
    public static boolean isWeatherNotificationGuideClosed() {
        // Defaults to false, matching the other guide-close readers.
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_WEATHER_NOTIFICATION_GUIDE_CLOSE, false);
    }

    public static boolean isInformationPushEnabled() {
        // Shares FEATURE_INFORMATION_PUSH with setFloatingPushEnabled below. That setter is the
        // only writer of this key in this class.
        return SharedPrefs.getBoolean2(WApplication.getInstance(), FEATURE_INFORMATION_PUSH, false);
    }

    public static void setFloatingPushEnabled(boolean b) {
        // Reports the switch and sends an endSession label chosen by b, then stores the flag under
        // FEATURE_INFORMATION_PUSH.
        ReportUtil.reportQuietly("悬浮推送开关", "开关", b);
        if (b) {
            ReportUtil.endSession("打开悬浮推送次数");
        } else {
            ReportUtil.endSession("关闭悬浮推送次数");
        }
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_INFORMATION_PUSH, b);
    }

    public static void setInformationPushGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_INFORMATION_PUSH_GUIDE_CLOSE, b);
    }

    public static boolean isInformationPushGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_INFORMATION_PUSH_GUIDE_CLOSE, false);
    }

    public static void setInfoPushTime(int hours, int minutes) {
        // Reports the time before storing it. Hours and minutes go into two separate keys with no
        // range check, so a reader needs both entries.
        ReportUtil.reportQuietly("天气消息推送", "时间", "hours:" + hours + ", minutes:" + minutes);
        SharedPrefs.putInt(WApplication.getInstance(), KEY_INFO_PUSH_TIME_HOURS, hours);
        SharedPrefs.putInt(WApplication.getInstance(), KEY_INFO_PUSH_TIME_MINUTES, minutes);
    }

    /**
     * 同一天内只返回一次 true，并记录本次检查时间
     */
    public static boolean shouldCheckAppUpdate() {
        // The first call ever compares against 0L. Whenever TimeUtils.isWithinDay says false, the
        // current time is stored before returning true, so the next call compares against this
        // moment.
        long lastCheckTime = SharedPrefs.getLong2(WApplication.getInstance(), KEY_LAST_CHECK_APP_UPDATE_TIME, 0L);
        long currentTime = System.currentTimeMillis();
        if (!TimeUtils.isWithinDay(lastCheckTime, currentTime)) {
            SharedPrefs.putLong(WApplication.getInstance(), KEY_LAST_CHECK_APP_UPDATE_TIME, currentTime);
            return true;
        }
        return false;
    }

    public static boolean isWeatherBallEnabled() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_WEATHER_BALL, false);
    }

    public static void setWeatherBallEnabled(boolean b) {
        // Reports, sends an endSession label chosen by b, and only then stores the flag.
        ReportUtil.reportQuietly("天气球", "天气球开关", b);
        if (b) {
            ReportUtil.endSession("天气球开启人数");
        } else {
            ReportUtil.endSession("天气球关闭人数");
        }
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_WEATHER_BALL, b);
    }

    public static void setWeatherBallGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_WEATHER_BALL_GUIDE_CLOSE, b);
    }

    public static boolean isWeatherBallGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_WEATHER_BALL_GUIDE_CLOSE, false);
    }

    public static boolean isAnyNotificationEnabled() {
        // True when either the weather notification or the information push switch is on. The
        // GoRun notification flag is not part of this check.
        return NotificationPreferences.isWeatherNotificationEnabled() ||
                AppPreferences.isInformationPushEnabled();
    }

    public static boolean isWeatherAlarmEnabled() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_WEATHER_ALARM, false);
    }

    public static void setWeatherAlarmEnabled(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_WEATHER_ALARM, b);
    }

    public static void setWeatherAlarmGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_WEATHER_ALARM_GUIDE_CLOSE, b);
    }

    public static boolean isWeatherAlarmGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_WEATHER_ALARM_GUIDE_CLOSE, false);
    }

    public static void setChargingLockScreenGuideClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_CHARGING_LOCK_SCREEN_GUIDE_CLOSE, b);
    }

    public static boolean isChargingLockScreenGuideClosed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_CHARGING_LOCK_SCREEN_GUIDE_CLOSE, false);
    }

    public static boolean isChargingLockScreenEnabled() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), FEATURE_CHARGING_LOCK_SCREEN, false);
    }

    public static void setChargingLockScreenEnabledWithReport(boolean b) {
        if (b) {
            // When turning the feature on, the endSession report is sent only while the main lock
            // screen is off. Turning it off always reports. The flag is stored after the report in
            // both cases.
            if (!AppPreferences.isLockScreenEnabled()) {
                ReportUtil.endSession("开启充电锁屏");
            }
        } else {
            ReportUtil.endSession("关闭充电锁屏");
        }
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_CHARGING_LOCK_SCREEN, b);
    }

    public static void setAdClosed(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_AD_CLOSED, b);
    }

    public static void setAdClosedSubscription(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_AD_CLOSED_SUBSCRIPTION, b);
    }

    public static void setAdClosedOff(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_AD_CLOSED_OFF, b);
    }

    public static void setAdClosedLuckyVip(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_AD_CLOSED_LUCKY_VIP, b);
    }

    public static void setWeatherRemoveAdsPro(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_WEATHER_REMOVE_ADS_PRO, b);
    }

    public static boolean isAdClosed() {
        // True when any of the four ad-closed flags is true. For example, only the subscription
        // flag being set is enough; all four default to false.
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_AD_CLOSED, false) || SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_AD_CLOSED_SUBSCRIPTION, false)
                || SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_AD_CLOSED_OFF, false)
                || SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_AD_CLOSED_LUCKY_VIP, false);
    }

    public static boolean isRemoveAdsPro() {
        // The in-memory override wins over storage. With it false, the stored pro flag decides,
        // and that flag defaults to false.
        if (removeAdsOverride) {
            return true;
        }
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_WEATHER_REMOVE_ADS_PRO, false);
    }

    public static void setRemoveAdsOverride(boolean b) {
        // Changes only the static field, so the value lasts until the class is reloaded and is not
        // written to storage.
        removeAdsOverride = b;
    }

    public static String getWeatherRadar() {
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_WEATHER_RADAR, "wind");
    }

    public static void setWeatherRadar(String radar) {
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_WEATHER_RADAR, radar);
    }

    public static boolean isWeatherGuideArrowShown() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_WEATHER_GUIDE_ARROW, true);
    }

    public static void setWeatherGuideArrowShown(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_WEATHER_GUIDE_ARROW, b);
    }

    public static void setGoRunData(String body, ApiParam param) {
        // An empty or null body returns early, so any body already cached for that location stays
        // in place.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // The key joins the prefix and the country, latitude and longitude with underscores. For
        // example, with country JP, latitude 35.6 and longitude 139.7 it reads
        // key_go_run_data_JP_35.6_139.7. param must be non-null.
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_GO_RUN_DATA + "_" + param.getCountry() + "_" + param.getLatitude() + "_" + param.getLongitude(), body);
    }

    public static String getGoRunData(ApiParam param) {
        // Builds the same key as setGoRunData, so it returns the cached body only for identical
        // country and coordinate text, and null when nothing is stored.
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_GO_RUN_DATA + "_" + param.getCountry() + "_" + param.getLatitude() + "_" + param.getLongitude(), null);
    }

    public static void setFunctionGuideTemp(String type) {
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_FUNCTION_GUIDE_TEMP, type);
    }

    public static String getFunctionGuideTemp() {
        // Returns null, not an empty string, when nothing has been stored; the earthquake getter
        // below behaves the same way.
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_FUNCTION_GUIDE_TEMP, null);
    }

    public static void setJapanEarthquakeTemp(String type) {
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_JAPAN_EARTHQUAKE_TEMP, type);
    }

    public static String getJapanEarthquakeTemp() {
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_JAPAN_EARTHQUAKE_TEMP, null);
    }

    public static void setConstellationClosed(boolean b) {
        // Reports the new state first. The stored value is the raw flag, but the getter also
        // checks device support.
        ReportUtil.reportQuietly("星座", "显示开关", b ? "开" : "关");
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_CONSTELLATION_CLOSED, b);
    }

    public static boolean isConstellationClosed() {
        // True only when the stored flag is true and CommonUtils.isConstellationSupported() also
        // returns true. For example, a stored true on an unsupported setup reads as false.
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_CONSTELLATION_CLOSED, false) && CommonUtils.isConstellationSupported();
    }

    public static void setLockerTheme(int theme) {
        SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCKER_THEME, theme);
    }

    public static int getLockerTheme() {
        // Returns 5 while no theme has been stored.
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LOCKER_THEME, 5);
    }

    public static void setLockerThemeUsed(boolean used) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_LOCKER_THEME_USED, used);
    }

    public static boolean isLockerThemeUsed() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_LOCKER_THEME_USED, false);
    }

    public static void setLastPlayGames(String md5) {
        // Ignores null or empty input, so the previous value stays; getLastPlayGames returns null
        // until a non-empty value is saved. setLastPlayGameName and setLockerGames follow the same
        // rule.
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_LAST_PLAY_GAMES, md5);
    }

    public static String getLastPlayGames() {
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_LAST_PLAY_GAMES, null);
    }

    public static void setLastPlayGameName(String md5) {
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_LAST_PLAY_GAME_NAME, md5);
    }

    public static String getLastPlayGameName() {
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_LAST_PLAY_GAME_NAME, null);
    }

    public static void incrementGamesPlayCount(String md5) {
        // The key is KEY_GAMES_PLAY_COUNT joined with the md5 argument. From unset, the first call
        // stores 1 for that argument. A null argument is joined as the text "null".
        int count = getGamesPlayCount(md5);
        count++;
        SharedPrefs.putInt(WApplication.getInstance(), KEY_GAMES_PLAY_COUNT + md5, count);
    }

    public static int getGamesPlayCount(String md5) {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_GAMES_PLAY_COUNT + md5, 0);
    }

    public static void updateLastPlayTime() {
        // Stamps the current wall-clock time; getLastPlayTime returns 0 before the first stamp.
        SharedPrefs.putLong(WApplication.getInstance(), KEY_LAST_PLAY_TIME, System.currentTimeMillis());
    }

    public static long getLastPlayTime() {
        return SharedPrefs.getLong2(WApplication.getInstance(), KEY_LAST_PLAY_TIME, 0);
    }

    public static void setPlayGamesChange(boolean show) {
        SharedPrefs.putBoolean(WApplication.getInstance(), KEY_PLAY_GAMES_CHANGE, show);
    }

    public static boolean isPlayGamesChange() {
        return SharedPrefs.getSysconfigBoolean(WApplication.getInstance(), KEY_PLAY_GAMES_CHANGE, false);
    }

    public static long getLuckyLastPlayTime() {
        return SharedPrefs.getLong2(WApplication.getInstance(), KEY_LUCKY_LAST_PLAY_TIME, 0);
    }

    /**
     * Stores the caller's time as given, unlike updateLastPlayTime, which always uses the clock.
     */
    public static void setLuckyLastPlayTime(long time) {
        SharedPrefs.putLong(WApplication.getInstance(), KEY_LUCKY_LAST_PLAY_TIME, time);
    }

    public static void incrementLuckyLastPlayCount() {
        // Read-then-write from a default of 0; nothing in this class resets this counter.
        int count = getLuckyLastPlayCount();
        count++;
        SharedPrefs.putInt(WApplication.getInstance(), KEY_LUCKY_LAST_PLAY_COUNT, count);
    }

    public static int getLuckyLastPlayCount() {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LUCKY_LAST_PLAY_COUNT, 0);
    }

    public static void incrementLockerGameClick() {
        int count = getLockerGameClick();
        count++;
        SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCKER_GAME_CLICK, count);
    }

    public static void resetLockerGameClick() {
        // Sets the click counter back to 0, which is also its unset default, so the next increment
        // stores 1.
        SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCKER_GAME_CLICK, 0);
    }

    public static int getLockerGameClick() {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LOCKER_GAME_CLICK, 0);
    }

    public static long getWeatherRateLastTime() {
        return SharedPrefs.getLong2(WApplication.getInstance(), KEY_WEATHER_RATE_LAST_TIME, 0);
    }

    public static void setWeatherRateLastTime(long time) {
        SharedPrefs.putLong(WApplication.getInstance(), KEY_WEATHER_RATE_LAST_TIME, time);
    }

    public static int getWeatherRateShowTimes() {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_WEATHER_RATE_SHOW_TIMES, 0);
    }

    /**
     * Overwrites the count with the caller's value; there is no increment helper for it.
     */
    public static void setWeatherRateShowTimes(int times) {
        SharedPrefs.putInt(WApplication.getInstance(), KEY_WEATHER_RATE_SHOW_TIMES, times);
    }

    public static int getRadarExitTimes() {
        // Defaults to 1, so the first incrementRadarExitTimes stores 2 rather than 1. The main
        // exit counter below behaves the same way.
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_RADAR_EXIT_TIMES, 1);
    }

    public static void incrementRadarExitTimes() {
        int count = getRadarExitTimes();
        count++;
        SharedPrefs.putInt(WApplication.getInstance(), KEY_RADAR_EXIT_TIMES, count);
    }

    public static int getMainExitTimes() {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_MAIN_EXIT_TIMES, 1);
    }

    public static void incrementMainExitTimes() {
        int count = getMainExitTimes();
        count++;
        SharedPrefs.putInt(WApplication.getInstance(), KEY_MAIN_EXIT_TIMES, count);
    }

    public static void setLocationMode(int mode) {
        SharedPrefs.putInt(WApplication.getInstance(), KEY_LOCATION_MODE, mode);
    }

    public static int getLocationMode() {
        return SharedPrefs.getInt2(WApplication.getInstance(), KEY_LOCATION_MODE, AppPreferences.LOCATION_MODE_AUTO);
    }

    public static void saveLocation(double lac, double lon, String city) {
        // Writes all three values in one editor and a single apply(), so they are updated
        // together. Both coordinates are stored as strings made by String.valueOf(double).
        SharedPreferences sp = WApplication.getInstance().getSharedPreferences(PREFS_LOCATION, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_LOCATION_LAT, String.valueOf(lac));
        editor.putString(KEY_LOCATION_LON, String.valueOf(lon));
        editor.putString(KEY_LOCATION_CITY, city);
        editor.apply();
    }

    public static Location getSavedLocation() {
        SharedPreferences sp = WApplication.getInstance().getSharedPreferences(PREFS_LOCATION, Context.MODE_APPEND);
        String lacStr = sp.getString(KEY_LOCATION_LAT, null);
        String lonStr = sp.getString(KEY_LOCATION_LON, null);
        String city = sp.getString(KEY_LOCATION_CITY, null);
        // Returns null if either coordinate or the city is missing or empty. For example, saved
        // coordinates with an empty city still give null.
        if (lacStr == null || lonStr == null || lacStr.isEmpty() || lonStr.isEmpty() || city == null || city.isEmpty()) {
            return null;
        }
        // The city name is carried in the Location's provider field. The coordinates are parsed
        // back from the strings that saveLocation wrote with String.valueOf, so they round-trip.
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(lacStr));
        location.setLongitude(Double.parseDouble(lonStr));
        location.setProvider(city);
        return location;
    }

    public static boolean isQuickToolsEnabled() {
        return SharedPrefs.getBoolean2(WApplication.getInstance(), FEATURE_QUICK_TOOLS, false);
    }

    /**
     * Defaults to false, so an untouched install does not count as the user having hidden the
     * tools.
     */
    public static boolean isUserClosedQuickTools() {
        return SharedPrefs.getBoolean2(WApplication.getInstance(), USER_CLOSE_QUICK_TOOLS, false);
    }

    public static void setQuickToolsEnabled(boolean b) {
        // The user-closed flag is written as the inverse of b before the feature flag. For
        // example, b = false stores user-closed true and feature false.
        setUserCloseQuickTools(!b);
        SharedPrefs.putBoolean(WApplication.getInstance(), FEATURE_QUICK_TOOLS, b);
        if (!b) {
            ReportUtil.endSession("底部工具栏开关关闭");
        }
        ReportUtil.reportQuietly("底部工具栏", "开关", b ? "开" : "关");
    }

    public static void setUserCloseQuickTools(boolean b) {
        SharedPrefs.putBoolean(WApplication.getInstance(), USER_CLOSE_QUICK_TOOLS, b);
    }

    public static void recordTime(String key) {
        // Stores the current time under any caller-chosen key; getTimestamp with the same key
        // returns it, or 0 if nothing is stored.
        SharedPrefs.putLong(WApplication.getInstance(), key, System.currentTimeMillis());
    }

    public static long getTimestamp(String key) {
        return SharedPrefs.getLong2(WApplication.getInstance(), key, 0);
    }

    public static String getLockerGames() {
        return SharedPrefs.getSysconfigString(WApplication.getInstance(), KEY_LOCKER_GAMES, null);
    }

    public static void setLockerGames(String games) {
        if (TextUtils.isEmpty(games)) {
            return;
        }
        SharedPrefs.putSysconfigString(WApplication.getInstance(), KEY_LOCKER_GAMES, games);
    }

    /**
     * A single callback with the setting key and its new value. In this class it is called only
     * with FEATURE_LOCK_SCREEN.
     */
    public interface SettingChangeListener {
        void onSettingChanged(String key, boolean value);
    }
}
