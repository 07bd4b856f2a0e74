/*
 * Maps a condition key such as "01d" or "13n", together with a numeric condition code, to asset
 * URLs for the main icon, the widget icon, the white widget icon and the large and small widget
 * backgrounds, and to an integer code that selects a weather effect. One shared instance, created
 * on first use through a holder class, fills six lookup maps in its constructor, and the code
 * never writes to them afterwards. Icon lookups first pass the key through normalizeKey, which
 * swaps in a dedicated key for certain condition codes. Background lookups swap only the sleet
 * range. Any lookup that finds nothing returns an empty string instead of null.
 */
package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.WeatherEffectModel;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMapper {

    /**
     * When a method receives this id, it ignores the key: getCode returns 10, and both effect
     * methods ask for style 10, which is the value codes holds for "haze".
     */
    private static final int UNKNOWN_CODE = 721;
    /**
     * Extra map keys, beside the two-digit day/night codes, that normalizeKey produces from
     * condition codes; not every map holds all of them.
     */
    private static final String SLEET_KEY = "sleet";
    private static final String FLURRIES_KEY = "flurries";
    private static final String RAIN_LIGHT_KEY = "rain_light";
    private static final String RAIN_MODERATE_KEY = "rain_moderate";
    private static final String RAIN_HEAVY_KEY = "rain_heavy";
    private static final String HAZE_KEY = "haze";

    /**
     * Main icon URLs keyed by day/night code and by the rain intensity, sleet and flurries keys.
     */
    private Map<String, String> iconUrls;
    /**
     * Same key set as iconUrls, pointing into the white widget icon folder, including the separate
     * flurries and rain intensity images.
     */
    private Map<String, String> whiteWidgetIcons;
    /**
     * Widget icons; here flurries falls back to snow.webp and every rain intensity key falls back
     * to rain.webp, so intensity makes no visible difference in this set.
     */
    private Map<String, String> widgetIcons;
    /**
     * Large widget backgrounds, holding day/night codes plus sleet only; flurries and rain
     * intensity keys have no entry here.
     */
    private Map<String, String> widgetBackgrounds;
    private Map<String, String> smallWidgetBackgrounds;
    /**
     * Effect index per key; several keys share a value, for example all four rain codes give 11.
     */
    private Map<String, Integer> codes;

    /**
     * Day and night variants share one image for most codes from 03 upward; only 01 and 02 have
     * separate night images.
     */
    private void initIcons() {
        iconUrls = new HashMap<>();
        iconUrls.put("01d", "file:///android_asset/weather_icon_new/clear.webp");
        iconUrls.put("01n", "file:///android_asset/weather_icon_new/nt_clear.webp");
        iconUrls.put("02d", "file:///android_asset/weather_icon_new/mostlycloudy.webp");
        iconUrls.put("02n", "file:///android_asset/weather_icon_new/nt_mostlycloudy.webp");
        iconUrls.put("03d", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("03n", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("04d", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("04n", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("09d", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("09n", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("10d", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("10n", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("11d", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("11n", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("13d", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("13n", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("50d", "file:///android_asset/weather_icon_new/fog.webp");
        iconUrls.put("50n", "file:///android_asset/weather_icon_new/fog.webp");
        iconUrls.put(SLEET_KEY,  "file:///android_asset/weather_icon_new/sleet.webp");
        iconUrls.put(FLURRIES_KEY, "file:///android_asset/weather_icon_new/flurries.webp");
        iconUrls.put(RAIN_LIGHT_KEY, "file:///android_asset/weather_icon_new/rain_light.webp");
        iconUrls.put(RAIN_MODERATE_KEY, "file:///android_asset/weather_icon_new/rain_moderate.webp");
        iconUrls.put(RAIN_HEAVY_KEY, "file:///android_asset/weather_icon_new/rain_heavy.webp");
    }

    private void initWidgetIcons() {
        widgetIcons = new HashMap<>();
        widgetIcons.put("01d", "file:///android_asset/weather_widget_new_icon/clear.webp");
        widgetIcons.put("01n", "file:///android_asset/weather_widget_new_icon/nt_clear.webp");
        widgetIcons.put("02d", "file:///android_asset/weather_widget_new_icon/mostlycloudy.webp");
        widgetIcons.put("02n", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.webp");
        widgetIcons.put("03d", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIcons.put("03n", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIcons.put("04d", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIcons.put("04n", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIcons.put("09d", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIcons.put("09n", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIcons.put("10d", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIcons.put("10n", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIcons.put("11d", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIcons.put("11n", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIcons.put("13d", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIcons.put("13n", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIcons.put("50d", "file:///android_asset/weather_widget_new_icon/fog.webp");
        widgetIcons.put("50n", "file:///android_asset/weather_widget_new_icon/fog.webp");
        widgetIcons.put(SLEET_KEY,  "file:///android_asset/weather_widget_new_icon/sleet.webp");
        widgetIcons.put(FLURRIES_KEY, "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIcons.put(RAIN_LIGHT_KEY, "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIcons.put(RAIN_MODERATE_KEY, "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIcons.put(RAIN_HEAVY_KEY, "file:///android_asset/weather_widget_new_icon/rain.webp");
    }

    private void initWhiteWidgetIcons() {
        whiteWidgetIcons = new HashMap<>();
        whiteWidgetIcons.put("01d", "file:///android_asset/weather_widget_icon_white/clear.webp");
        whiteWidgetIcons.put("01n", "file:///android_asset/weather_widget_icon_white/nt_clear.webp");
        whiteWidgetIcons.put("02d", "file:///android_asset/weather_widget_icon_white/mostlycloudy.webp");
        whiteWidgetIcons.put("02n", "file:///android_asset/weather_widget_icon_white/nt_mostlycloudy.webp");
        whiteWidgetIcons.put("03d", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteWidgetIcons.put("03n", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteWidgetIcons.put("04d", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteWidgetIcons.put("04n", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteWidgetIcons.put("09d", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteWidgetIcons.put("09n", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteWidgetIcons.put("10d", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteWidgetIcons.put("10n", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteWidgetIcons.put("11d", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteWidgetIcons.put("11n", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteWidgetIcons.put("13d", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteWidgetIcons.put("13n", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteWidgetIcons.put("50d", "file:///android_asset/weather_widget_icon_white/fog.webp");
        whiteWidgetIcons.put("50n", "file:///android_asset/weather_widget_icon_white/fog.webp");
        whiteWidgetIcons.put(SLEET_KEY,  "file:///android_asset/weather_widget_icon_white/sleet.webp");
        whiteWidgetIcons.put(FLURRIES_KEY, "file:///android_asset/weather_widget_icon_white/flurries.webp");
        whiteWidgetIcons.put(RAIN_LIGHT_KEY, "file:///android_asset/weather_widget_icon_white/rain_light.webp");
        whiteWidgetIcons.put(RAIN_MODERATE_KEY, "file:///android_asset/weather_widget_icon_white/rain_moderate.webp");
        whiteWidgetIcons.put(RAIN_HEAVY_KEY, "file:///android_asset/weather_widget_icon_white/rain_heavy.webp");
    }

    /**
     * Rain keys 09d to 10n all collapse to 11 and thunderstorm keys to 14, while snow and fog keep
     * separate day and night values (12/13 and 8/9).
     */
    private void initCodes() {
        codes = new HashMap<>();
        codes.put("01d", 0);
        codes.put("01n", 1);
        codes.put("02d", 2);
        codes.put("02n", 3);
        codes.put("03d", 4);
        codes.put("03n", 5);
        codes.put("04d", 6);
        codes.put("04n", 7);
        codes.put("09d", 11);
        codes.put("09n", 11);
        codes.put("10d", 11);
        codes.put("10n", 11);
        codes.put("11d", 14);
        codes.put("11n", 14);
        codes.put("13d", 12);
        codes.put("13n", 13);
        codes.put("50d", 8);
        codes.put("50n", 9);
        codes.put("haze", 10);
    }

    /**
     * Keys 04n and 11n reuse the day images, while the other night codes have night_ images.
     */
    private void initWidgetBackgrounds() {
        widgetBackgrounds = new HashMap<>();
        widgetBackgrounds.put("01d", "file:///android_asset/weather_widget_bg/w_clear.jpg");
        widgetBackgrounds.put("01n", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgrounds.put("02d", "file:///android_asset/weather_widget_bg/w_fewclouds.jpg");
        widgetBackgrounds.put("02n", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgrounds.put("03d", "file:///android_asset/weather_widget_bg/w_scattered-clouds.jpg");
        widgetBackgrounds.put("03n", "file:///android_asset/weather_widget_bg/night_scatteredclouds.jpg");
        widgetBackgrounds.put("04d", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgrounds.put("04n", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgrounds.put("09d", "file:///android_asset/weather_widget_bg/w_shower-rain.jpg");
        widgetBackgrounds.put("09n", "file:///android_asset/weather_widget_bg/night_rain.jpg");
        widgetBackgrounds.put("10d", "file:///android_asset/weather_widget_bg/w_rain.jpg");
        widgetBackgrounds.put("10n", "file:///android_asset/weather_widget_bg/night_rain.jpg");
        widgetBackgrounds.put("11d", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgrounds.put("11n", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgrounds.put("13d", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgrounds.put("13n", "file:///android_asset/weather_widget_bg/night_snow.jpg");
        widgetBackgrounds.put("50d", "file:///android_asset/weather_widget_bg/w_fog.jpg");
        widgetBackgrounds.put("50n", "file:///android_asset/weather_widget_bg/night_fog.jpg");
        widgetBackgrounds.put(SLEET_KEY,  "file:///android_asset/weather_widget_bg/sleet.jpg");
    }

    /**
     * Mirrors initWidgetBackgrounds entry for entry, pointing into the small background folder, so
     * a key found in one map is found in the other.
     */
    private void initSmallWidgetBackgrounds() {
        smallWidgetBackgrounds = new HashMap<>();
        smallWidgetBackgrounds.put("01d", "file:///android_asset/weather_widget_small_bg/w_clear.jpg");
        smallWidgetBackgrounds.put("01n", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgrounds.put("02d", "file:///android_asset/weather_widget_small_bg/w_fewclouds.jpg");
        smallWidgetBackgrounds.put("02n", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgrounds.put("03d", "file:///android_asset/weather_widget_small_bg/w_scattered-clouds.jpg");
        smallWidgetBackgrounds.put("03n", "file:///android_asset/weather_widget_small_bg/night_scatteredclouds.jpg");
        smallWidgetBackgrounds.put("04d", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgrounds.put("04n", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgrounds.put("09d", "file:///android_asset/weather_widget_small_bg/w_shower-rain.jpg");
        smallWidgetBackgrounds.put("09n", "file:///android_asset/weather_widget_small_bg/night_rain.jpg");
        smallWidgetBackgrounds.put("10d", "file:///android_asset/weather_widget_small_bg/w_rain.jpg");
        smallWidgetBackgrounds.put("10n", "file:///android_asset/weather_widget_small_bg/night_rain.jpg");
        smallWidgetBackgrounds.put("11d", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgrounds.put("11n", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgrounds.put("13d", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgrounds.put("13n", "file:///android_asset/weather_widget_small_bg/night_snow.jpg");
        smallWidgetBackgrounds.put("50d", "file:///android_asset/weather_widget_small_bg/w_fog.jpg");
        smallWidgetBackgrounds.put("50n", "file:///android_asset/weather_widget_small_bg/night_fog.jpg");
        smallWidgetBackgrounds.put(SLEET_KEY,  "file:///android_asset/weather_widget_small_bg/sleet.jpg");
    }

    /**
     * Example: key "10d" with code 500 normalizes to rain_light and returns rain_light.webp, while
     * code 0 keeps "10d" and returns rain.webp.
     */
    public String getIconUrl(String key, int conditionCode) {
        String intensity = normalizeKey(key, conditionCode);

        // A key absent from the map, including null, gives null here and falls through to the
        // empty string.
        if (iconUrls.get(intensity) != null) {
            return iconUrls.get(intensity);
        }

        return "";
    }

    /**
     * Does not call normalizeKey, so codes 500, 501 and 600 keep the original key; for example
     * "13d" with code 600 gives w_snow.jpg.
     */
    public String getSmallWidgetBackground(String key, int conditionCode) {
        // condition codes 611-622 share the sleet background
        if (conditionCode >= 611 && conditionCode <= 622) {
            key = SLEET_KEY;
        }

        if (smallWidgetBackgrounds.get(key) != null) {
            return smallWidgetBackgrounds.get(key);
        }

        return "";
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates; all maps are filled before
     * getInstance can return it, and the init calls do not depend on each other's order.
     */
    private WeatherIconMapper() {
        initIcons();
        initWhiteWidgetIcons();
        initWidgetIcons();
        initWidgetBackgrounds();
        initSmallWidgetBackgrounds();
        initCodes();
    }

    /**
     * The JVM initializes this nested class, and so builds INSTANCE, only on the first getInstance
     * call, and class initialization runs once even under concurrent callers.
     */
    private static class SingletonHolder {
        private static final WeatherIconMapper INSTANCE = new WeatherIconMapper();
    }

    public static final WeatherIconMapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The effect index comes from codes unless id is UNKNOWN_CODE; a key missing from codes makes
     * the lookup yield null.
     */
    public WeatherEffectModel getEffectModel(String key, int id) {
        if (id == UNKNOWN_CODE)
            return WeatherEffectMapper.getWeatherEffect(10);

        return WeatherEffectMapper.getWeatherEffect(codes.get(key));
    }

    /**
     * The key must be present in codes when id is not UNKNOWN_CODE: get returns null for an absent
     * key, and unboxing that null to int throws NullPointerException. Example: ("50n", 800)
     * returns 9, and ("50n", 721) returns 10.
     */
    public int getCode(String key, int id) {
        if (id == UNKNOWN_CODE)
            return 10;

        return codes.get(key);
    }

    /**
     * Same rule as getSmallWidgetBackground but reads the large background map; example: key "01d"
     * with code 615 is replaced by sleet and returns sleet.jpg.
     */
    public String getWidgetBackground(String key, int conditionCode) {
        // condition codes 611-622 share the sleet background
        if (conditionCode >= 611 && conditionCode <= 622) {
            key = SLEET_KEY;
        }

        if (widgetBackgrounds.get(key) != null) {
            return widgetBackgrounds.get(key);
        }

        return "";
    }

    /**
     * Unlike widgetIcons, this map has distinct images for flurries and each rain intensity, so
     * ("13d", 600) returns flurries.webp here but snow.webp from getWidgetIcon.
     */
    public String getWhiteWidgetIcon(String key, int conditionCode) {
        String intensity = normalizeKey(key, conditionCode);

        if (whiteWidgetIcons.get(intensity) != null) {
            return whiteWidgetIcons.get(intensity);
        }

        return "";
    }

    /**
     * Example: ("09n", 501) normalizes to rain_moderate, which this map points at rain.webp.
     */
    public String getWidgetIcon(String key, int conditionCode) {
        String intensity = normalizeKey(key, conditionCode);

        if (widgetIcons.get(intensity) != null) {
            return widgetIcons.get(intensity);
        }

        return "";
    }

    /**
     * Uses the same index choice as getEffectModel but passes it to getFloatBallStyle instead.
     */
    public WeatherEffect getEffect(String key, int id) {
        if (id == UNKNOWN_CODE)
            return WeatherEffectMapper.getFloatBallStyle(10);

        return WeatherEffectMapper.getFloatBallStyle(codes.get(key));
    }

    // Maps specific condition codes to the dedicated icon keys, otherwise keeps the given key
    public static final String normalizeKey(String key, int conditionCode) {
        String intensity = key;

        // Only the exact values 500 and 501 get intensity keys; for example 502 keeps the original
        // key such as "10d".
        if (conditionCode == 500) {
            intensity = RAIN_LIGHT_KEY;
        } else if (conditionCode == 501) {
            intensity = RAIN_MODERATE_KEY;
        }  else if (conditionCode == 600) {
            intensity = FLURRIES_KEY;
        } else if (conditionCode >= 611 && conditionCode <= 622) {
            intensity = SLEET_KEY;
        }

        return intensity;
    }
}
