/*
 * Maps a weather condition code string and a day/night flag to bundled asset image URLs and to
 * integer effect numbers. One shared instance, created on the first getInstance call, fills six
 * private HashMaps in its constructor, and no method writes to them afterwards. Every public
 * getter first passes the raw code through normalizeCode, which turns empty input into "01",
 * left-pads one-digit codes and adds "n" to ten listed codes at night. The getter then looks the
 * result up in its own map. URL getters return an empty string for unknown keys, effect getters
 * fall back to 0, and two of them pass that integer on to WeatherEffectMapper.
 */
package com.studio.tool.weather.api;

import android.text.TextUtils;

import com.studio.tool.data.apione.WeatherEffectMapper;
import com.studio.tool.data.apione.WeatherEffect;
import com.studio.tool.data.apione.model.WeatherEffectModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one lookup table per visual variant, all keyed by the same normalized code strings, so a
 * single code selects a matching icon, background and effect. The key sets differ between tables:
 * only effectCodes has "27" and "28", and no table has keys such as "09", "10" or "45", so those
 * give "" from the URL getters and 0 from the effect getters.
 */
public class WeatherResources {

    /**
     * Code to icon asset URL under weather_icon_new; read only by getIconUrl.
     */
    private Map<String, String> iconUrls;
    /**
     * Same keys as iconUrls, with files in the weather_widget_icon_white folder; read only by
     * getWhiteIconUrl.
     */
    private Map<String, String> whiteIconUrls;
    /**
     * Widget icon URLs with the same keys as iconUrls, but several codes share fewer images here,
     * such as showers shown as rain and flurries shown as snow.
     */
    private Map<String, String> widgetIconUrls;
    /**
     * Large widget background JPEGs; unlike the icon maps, several "n" keys point at separate
     * night_ images.
     */
    private Map<String, String> widgetBackgroundUrls;
    /**
     * Small widget backgrounds, with the same keys and file names as widgetBackgroundUrls but in
     * the weather_widget_small_bg folder.
     */
    private Map<String, String> smallWidgetBackgroundUrls;
    /**
     * Code to effect integer, shared by getEffectType, getEffectValue and getEffectModel; the
     * Integer type lets a missing key come back as null, which all three turn into 0.
     */
    private Map<String, Integer> effectCodes;

    /**
     * The ten codes below are the only ones normalizeCode extends with "n" at night, and every map
     * holds both the plain key and the "n" key for each of them. A caller's code must equal one of
     * these exactly after padding for the suffix to apply.
     */
    public static final String CODE_BROKEN_CLOUDS = "07";
    public static final String CODE_CLOUDY = "08";
    public static final String CODE_FOG = "11";
    public static final String CODE_RAIN = "18";
    public static final String CODE_FLURRIES = "19";
    public static final String CODE_SNOW = "22";
    public static final String CODE_SNOW_SHOWERS = "24";
    public static final String CODE_CLEAR_NIGHT = "30";
    public static final String CODE_CLEAR_DAY = "31";
    public static final String CODE_MOSTLY_CLEAR = "32";

    /**
     * Builds iconUrls from scratch; it is called only from the constructor, so the map is complete
     * before getInstance returns the instance.
     */
    private void loadIconUrls() {

        iconUrls = new HashMap<>();
        /*
         * @key: weatherCode
         * @value: icon img url
         */
        iconUrls.put("01", "file:///android_asset/weather_icon_new/clear.webp");
        // Codes that share an image, such as "01" and "02", still need separate keys because the
        // lookup matches the exact normalized string and has no range or fallback logic.
        iconUrls.put("02", "file:///android_asset/weather_icon_new/clear.webp");
        iconUrls.put("03", "file:///android_asset/weather_icon_new/mostlycloudy.webp");
        iconUrls.put("04", "file:///android_asset/weather_icon_new/mostlycloudy.webp");
        iconUrls.put("05", "file:///android_asset/weather_icon_new/hazy.webp");
        iconUrls.put("06", "file:///android_asset/weather_icon_new/mostlycloudy.webp");
        iconUrls.put("07", "file:///android_asset/weather_icon_new/cloudy.webp");
        // The "n" entries exist because normalizeCode rewrites "07" to "07n" when isDayTime is
        // false; here both keys give the same cloudy image, and without the "n" key a night lookup
        // would return "".
        iconUrls.put("07n", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("08", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("08n", "file:///android_asset/weather_icon_new/cloudy.webp");
        iconUrls.put("11", "file:///android_asset/weather_icon_new/fog.webp");
        iconUrls.put("11n", "file:///android_asset/weather_icon_new/fog.webp");
        iconUrls.put("12", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("13", "file:///android_asset/weather_icon_new/sunnyshowers.webp");
        iconUrls.put("14", "file:///android_asset/weather_icon_new/sunnyshowers.webp");
        iconUrls.put("15", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("16", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("17", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("18", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("18n", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("19", "file:///android_asset/weather_icon_new/flurries.webp");
        iconUrls.put("19n", "file:///android_asset/weather_icon_new/flurries.webp");
        iconUrls.put("20", "file:///android_asset/weather_icon_new/flurries.webp");
        iconUrls.put("21", "file:///android_asset/weather_icon_new/flurries.webp");
        iconUrls.put("22", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("22n", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("23", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("24", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("24n", "file:///android_asset/weather_icon_new/snow.webp");
        iconUrls.put("25", "file:///android_asset/weather_icon_new/sleet.webp");
        iconUrls.put("26", "file:///android_asset/weather_icon_new/sleet.webp");
        // Keys "27" and "28" are absent here, so getIconUrl returns "" for either, even though
        // effectCodes has values for them.
        iconUrls.put("29", "file:///android_asset/weather_icon_new/sleet.webp");

        // From here the images differ by day and night: "30", "31" and "32" give clear.webp by day
        // and nt_clear.webp once normalizeCode has added "n".
        iconUrls.put("30", "file:///android_asset/weather_icon_new/clear.webp");
        iconUrls.put("30n", "file:///android_asset/weather_icon_new/nt_clear.webp");
        iconUrls.put("31", "file:///android_asset/weather_icon_new/clear.webp");
        iconUrls.put("31n", "file:///android_asset/weather_icon_new/nt_clear.webp");
        iconUrls.put("32", "file:///android_asset/weather_icon_new/clear.webp");
        iconUrls.put("32n", "file:///android_asset/weather_icon_new/nt_clear.webp");
        // Codes 33 to 38 are not in normalizeCode's switch, so they never get an "n" suffix and
        // always map to nt_ files whatever isDayTime is; getIconUrl("33", true) still returns
        // nt_clear.webp.
        iconUrls.put("33", "file:///android_asset/weather_icon_new/nt_clear.webp");
        iconUrls.put("34", "file:///android_asset/weather_icon_new/nt_clear.webp");
        iconUrls.put("35", "file:///android_asset/weather_icon_new/nt_mostlycloudy.webp");
        iconUrls.put("36", "file:///android_asset/weather_icon_new/nt_mostlycloudy.webp");
        iconUrls.put("37", "file:///android_asset/weather_icon_new/nt_mostlycloudy.webp");
        iconUrls.put("38", "file:///android_asset/weather_icon_new/nt_mostlycloudy.webp");
        iconUrls.put("39", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("40", "file:///android_asset/weather_icon_new/rain.webp");
        iconUrls.put("41", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("42", "file:///android_asset/weather_icon_new/tstorms.webp");
        iconUrls.put("43", "file:///android_asset/weather_icon_new/flurries.webp");
        iconUrls.put("44", "file:///android_asset/weather_icon_new/snow.webp");
    }

    /**
     * Builds whiteIconUrls; its keys and file names match loadIconUrls entry for entry and only
     * the asset folder differs, so keeping the two tables in step means editing both.
     */
    private void loadWhiteIconUrls() {

        whiteIconUrls = new HashMap<>();
        /*
         * @key: weatherCode
         * @value: icon img url
         */
        whiteIconUrls.put("01", "file:///android_asset/weather_widget_icon_white/clear.webp");
        whiteIconUrls.put("02", "file:///android_asset/weather_widget_icon_white/clear.webp");
        whiteIconUrls.put("03", "file:///android_asset/weather_widget_icon_white/mostlycloudy.webp");
        whiteIconUrls.put("04", "file:///android_asset/weather_widget_icon_white/mostlycloudy.webp");
        whiteIconUrls.put("05", "file:///android_asset/weather_widget_icon_white/hazy.webp");
        whiteIconUrls.put("06", "file:///android_asset/weather_widget_icon_white/mostlycloudy.webp");
        whiteIconUrls.put("07", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteIconUrls.put("07n", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteIconUrls.put("08", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteIconUrls.put("08n", "file:///android_asset/weather_widget_icon_white/cloudy.webp");
        whiteIconUrls.put("11", "file:///android_asset/weather_widget_icon_white/fog.webp");
        whiteIconUrls.put("11n", "file:///android_asset/weather_widget_icon_white/fog.webp");
        whiteIconUrls.put("12", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteIconUrls.put("13", "file:///android_asset/weather_widget_icon_white/sunnyshowers.webp");
        whiteIconUrls.put("14", "file:///android_asset/weather_widget_icon_white/sunnyshowers.webp");
        whiteIconUrls.put("15", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteIconUrls.put("16", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteIconUrls.put("17", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteIconUrls.put("18", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteIconUrls.put("18n", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteIconUrls.put("19", "file:///android_asset/weather_widget_icon_white/flurries.webp");
        whiteIconUrls.put("19n", "file:///android_asset/weather_widget_icon_white/flurries.webp");
        whiteIconUrls.put("20", "file:///android_asset/weather_widget_icon_white/flurries.webp");
        whiteIconUrls.put("21", "file:///android_asset/weather_widget_icon_white/flurries.webp");
        whiteIconUrls.put("22", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteIconUrls.put("22n", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteIconUrls.put("23", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteIconUrls.put("24", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteIconUrls.put("24n", "file:///android_asset/weather_widget_icon_white/snow.webp");
        whiteIconUrls.put("25", "file:///android_asset/weather_widget_icon_white/sleet.webp");
        whiteIconUrls.put("26", "file:///android_asset/weather_widget_icon_white/sleet.webp");
        whiteIconUrls.put("29", "file:///android_asset/weather_widget_icon_white/sleet.webp");

        // The night handling mirrors iconUrls: "30n" to "32n" and the unsuffixed "33" and "34" all
        // give nt_clear.webp.
        whiteIconUrls.put("30", "file:///android_asset/weather_widget_icon_white/clear.webp");
        whiteIconUrls.put("30n", "file:///android_asset/weather_widget_icon_white/nt_clear.webp");
        whiteIconUrls.put("31", "file:///android_asset/weather_widget_icon_white/clear.webp");
        whiteIconUrls.put("31n", "file:///android_asset/weather_widget_icon_white/nt_clear.webp");
        whiteIconUrls.put("32", "file:///android_asset/weather_widget_icon_white/clear.webp");
        whiteIconUrls.put("32n", "file:///android_asset/weather_widget_icon_white/nt_clear.webp");
        whiteIconUrls.put("33", "file:///android_asset/weather_widget_icon_white/nt_clear.webp");
        whiteIconUrls.put("34", "file:///android_asset/weather_widget_icon_white/nt_clear.webp");
        whiteIconUrls.put("35", "file:///android_asset/weather_widget_icon_white/nt_mostlycloudy.webp");
        whiteIconUrls.put("36", "file:///android_asset/weather_widget_icon_white/nt_mostlycloudy.webp");
        whiteIconUrls.put("37", "file:///android_asset/weather_widget_icon_white/nt_mostlycloudy.webp");
        whiteIconUrls.put("38", "file:///android_asset/weather_widget_icon_white/nt_mostlycloudy.webp");
        whiteIconUrls.put("39", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteIconUrls.put("40", "file:///android_asset/weather_widget_icon_white/rain.webp");
        whiteIconUrls.put("41", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteIconUrls.put("42", "file:///android_asset/weather_widget_icon_white/tstorms.webp");
        whiteIconUrls.put("43", "file:///android_asset/weather_widget_icon_white/flurries.webp");
        whiteIconUrls.put("44", "file:///android_asset/weather_widget_icon_white/snow.webp");
    }

    /**
     * Builds widgetIconUrls; the keys match iconUrls, but some codes use different images, as the
     * next entries show.
     */
    private void loadWidgetIconUrls() {

        widgetIconUrls = new HashMap<>();
        /*
         * @key: weatherCode
         * @value: icon img url
         */
        widgetIconUrls.put("01", "file:///android_asset/weather_widget_new_icon/clear.webp");
        widgetIconUrls.put("02", "file:///android_asset/weather_widget_new_icon/clear.webp");
        widgetIconUrls.put("03", "file:///android_asset/weather_widget_new_icon/mostlycloudy.webp");
        widgetIconUrls.put("04", "file:///android_asset/weather_widget_new_icon/mostlycloudy.webp");
        widgetIconUrls.put("05", "file:///android_asset/weather_widget_new_icon/hazy.webp");
        widgetIconUrls.put("06", "file:///android_asset/weather_widget_new_icon/mostlycloudy.webp");
        widgetIconUrls.put("07", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIconUrls.put("07n", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIconUrls.put("08", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIconUrls.put("08n", "file:///android_asset/weather_widget_new_icon/cloudy.webp");
        widgetIconUrls.put("11", "file:///android_asset/weather_widget_new_icon/fog.webp");
        widgetIconUrls.put("11n", "file:///android_asset/weather_widget_new_icon/fog.webp");
        widgetIconUrls.put("12", "file:///android_asset/weather_widget_new_icon/rain.webp");
        // "13" and "14" map to rain.webp here, while the other two icon maps use sunnyshowers.webp
        // for them.
        widgetIconUrls.put("13", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIconUrls.put("14", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIconUrls.put("15", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIconUrls.put("16", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIconUrls.put("17", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIconUrls.put("18", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIconUrls.put("18n", "file:///android_asset/weather_widget_new_icon/rain.webp");
        // Codes 19 to 21 and "19n" use snow.webp here instead of flurries.webp, and so does "43"
        // further down.
        widgetIconUrls.put("19", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("19n", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("20", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("21", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("22", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("22n", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("23", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("24", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("24n", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("25", "file:///android_asset/weather_widget_new_icon/sleet.webp");
        widgetIconUrls.put("26", "file:///android_asset/weather_widget_new_icon/sleet.webp");
        widgetIconUrls.put("29", "file:///android_asset/weather_widget_new_icon/sleet.webp");

        widgetIconUrls.put("30", "file:///android_asset/weather_widget_new_icon/clear.webp");
        widgetIconUrls.put("30n", "file:///android_asset/weather_widget_new_icon/nt_clear.webp");
        widgetIconUrls.put("31", "file:///android_asset/weather_widget_new_icon/clear.webp");
        widgetIconUrls.put("31n", "file:///android_asset/weather_widget_new_icon/nt_clear.webp");
        widgetIconUrls.put("32", "file:///android_asset/weather_widget_new_icon/clear.webp");
        widgetIconUrls.put("32n", "file:///android_asset/weather_widget_new_icon/nt_clear.webp");
        widgetIconUrls.put("33", "file:///android_asset/weather_widget_new_icon/nt_clear.webp");
        widgetIconUrls.put("34", "file:///android_asset/weather_widget_new_icon/nt_clear.webp");
        widgetIconUrls.put("35", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.webp");
        widgetIconUrls.put("36", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.webp");
        widgetIconUrls.put("37", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.webp");
        widgetIconUrls.put("38", "file:///android_asset/weather_widget_new_icon/nt_mostlycloudy.webp");
        widgetIconUrls.put("39", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIconUrls.put("40", "file:///android_asset/weather_widget_new_icon/rain.webp");
        widgetIconUrls.put("41", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIconUrls.put("42", "file:///android_asset/weather_widget_new_icon/tstorms.webp");
        widgetIconUrls.put("43", "file:///android_asset/weather_widget_new_icon/snow.webp");
        widgetIconUrls.put("44", "file:///android_asset/weather_widget_new_icon/snow.webp");
    }

    /**
     * Builds effectCodes. This class does not interpret the integers: getEffectValue returns them
     * as they are, and the other two effect methods pass them to WeatherEffectMapper.
     */
    private void loadEffectCodes() {

        effectCodes = new HashMap<>();
        // 0 is also the fallback for any missing key, so an unknown code produces the same effect
        // integer as "01" and "02".
        this.effectCodes.put("01", 0);
        this.effectCodes.put("02", 0);
        this.effectCodes.put("03", 2);
        this.effectCodes.put("04", 2);
        this.effectCodes.put("05", 10);
        this.effectCodes.put("06", 4);
        // Unlike in the icon maps, "07" and "07n" (and likewise "08" and "08n") get different
        // values, 6 and 7, so the night flag changes the effect even where the icon stays the
        // same.
        this.effectCodes.put("07", 6);
        this.effectCodes.put("07n", 7);
        this.effectCodes.put("08", 6);
        this.effectCodes.put("08n", 7);
        this.effectCodes.put("11", 8);
        this.effectCodes.put("11n", 9);
        this.effectCodes.put("12", 11);
        this.effectCodes.put("13", 11);
        this.effectCodes.put("14", 11);
        this.effectCodes.put("15", 14);
        this.effectCodes.put("16", 14);
        this.effectCodes.put("17", 14);
        this.effectCodes.put("18", 11);
        this.effectCodes.put("18n", 11);
        this.effectCodes.put("19", 12);
        this.effectCodes.put("19n", 12);
        this.effectCodes.put("20", 12);
        this.effectCodes.put("21", 12);
        this.effectCodes.put("22", 12);
        this.effectCodes.put("22n", 12);
        this.effectCodes.put("23", 12);
        this.effectCodes.put("24", 12);
        this.effectCodes.put("24n", 12);
        this.effectCodes.put("25", 12);
        this.effectCodes.put("26", 12);
        // "27" and "28" appear only in this map, so for them the effect getters return 12 while
        // every URL getter returns "".
        this.effectCodes.put("27", 12);
        this.effectCodes.put("28", 12);
        this.effectCodes.put("29", 12);
        // The clear codes depend on the flag: getEffectValue("31", true) gives 0, and
        // getEffectValue("31", false) normalizes to "31n" and gives 1.
        this.effectCodes.put("30", 0);
        this.effectCodes.put("30n", 1);
        this.effectCodes.put("31", 0);
        this.effectCodes.put("31n", 1);
        this.effectCodes.put("32", 0);
        this.effectCodes.put("32n", 1);
        // "33" and "34" have no "n" form and return 1 whatever isDayTime is, the same value as the
        // night keys of 30 to 32.
        this.effectCodes.put("33", 1);
        this.effectCodes.put("34", 1);
        // "35" to "38" get values 3, 5, 7 and 7 here, although every icon map gives all four the
        // same image.
        this.effectCodes.put("35", 3);
        this.effectCodes.put("36", 5);
        this.effectCodes.put("37", 7);
        this.effectCodes.put("38", 7);
        this.effectCodes.put("39", 11);
        this.effectCodes.put("40", 11);
        this.effectCodes.put("41", 14);
        this.effectCodes.put("42", 14);
        this.effectCodes.put("43", 12);
        this.effectCodes.put("44", 12);
    }

    /**
     * Builds widgetBackgroundUrls, which uses more distinct night images than the icon maps:
     * "11n", "18n", "19n", "22n" and "24n" point at night_ files, while "07n" and "08n" keep the
     * day image.
     */
    private void loadWidgetBackgroundUrls() {

        widgetBackgroundUrls = new HashMap<>();
        /*
         * @key: weatherCode
         * @value: background img url
         */
        widgetBackgroundUrls.put("01", "file:///android_asset/weather_widget_bg/w_clear.jpg");
        widgetBackgroundUrls.put("02", "file:///android_asset/weather_widget_bg/w_clear.jpg");
        widgetBackgroundUrls.put("03", "file:///android_asset/weather_widget_bg/w_fewclouds.jpg");
        widgetBackgroundUrls.put("04", "file:///android_asset/weather_widget_bg/w_fewclouds.jpg");
        widgetBackgroundUrls.put("05", "file:///android_asset/weather_widget_bg/w_hazy.jpg");
        widgetBackgroundUrls.put("06", "file:///android_asset/weather_widget_bg/w_scattered-clouds.jpg");
        widgetBackgroundUrls.put("07", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("07n", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("08", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("08n", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("11", "file:///android_asset/weather_widget_bg/w_fog.jpg");
        // Fog and rain change background with the flag: "11" gives w_fog.jpg by day and, as "11n",
        // night_fog.jpg at night.
        widgetBackgroundUrls.put("11n", "file:///android_asset/weather_widget_bg/night_fog.jpg");
        widgetBackgroundUrls.put("12", "file:///android_asset/weather_widget_bg/w_shower-rain.jpg");
        widgetBackgroundUrls.put("13", "file:///android_asset/weather_widget_bg/w_shower-rain.jpg");
        widgetBackgroundUrls.put("14", "file:///android_asset/weather_widget_bg/w_shower-rain.jpg");
        widgetBackgroundUrls.put("15", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("16", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("17", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("18", "file:///android_asset/weather_widget_bg/w_rain.jpg");
        widgetBackgroundUrls.put("18n", "file:///android_asset/weather_widget_bg/night_rain.jpg");
        widgetBackgroundUrls.put("19", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgroundUrls.put("19n", "file:///android_asset/weather_widget_bg/night_snow.jpg");
        widgetBackgroundUrls.put("20", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgroundUrls.put("21", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgroundUrls.put("22", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgroundUrls.put("22n", "file:///android_asset/weather_widget_bg/night_snow.jpg");
        widgetBackgroundUrls.put("23", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgroundUrls.put("24", "file:///android_asset/weather_widget_bg/w_snow.jpg");
        widgetBackgroundUrls.put("24n", "file:///android_asset/weather_widget_bg/night_snow.jpg");

        // Sleet codes are not in normalizeCode's switch, so one image serves day and night; "27"
        // and "28" are missing here too and return "".
        widgetBackgroundUrls.put("25", "file:///android_asset/weather_widget_bg/sleet.jpg");
        widgetBackgroundUrls.put("26", "file:///android_asset/weather_widget_bg/sleet.jpg");
        widgetBackgroundUrls.put("29", "file:///android_asset/weather_widget_bg/sleet.jpg");


        // Same day/night split as the icons: "30" to "32" give w_clear.jpg by day and
        // night_clear.jpg at night.
        widgetBackgroundUrls.put("30", "file:///android_asset/weather_widget_bg/w_clear.jpg");
        widgetBackgroundUrls.put("30n", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgroundUrls.put("31", "file:///android_asset/weather_widget_bg/w_clear.jpg");
        widgetBackgroundUrls.put("31n", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgroundUrls.put("32", "file:///android_asset/weather_widget_bg/w_clear.jpg");
        widgetBackgroundUrls.put("32n", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgroundUrls.put("33", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgroundUrls.put("34", "file:///android_asset/weather_widget_bg/night_clear.jpg");
        widgetBackgroundUrls.put("35", "file:///android_asset/weather_widget_bg/night_scatteredclouds.jpg");
        widgetBackgroundUrls.put("36", "file:///android_asset/weather_widget_bg/night_scatteredclouds.jpg");
        widgetBackgroundUrls.put("37", "file:///android_asset/weather_widget_bg/night_hazy.jpg");
        // "38" shares w_brokenclouds.jpg with "07" and "08", and "41" and "42" share the
        // thunderstorm image, so not every code from 33 upward uses a night_ file.
        widgetBackgroundUrls.put("38", "file:///android_asset/weather_widget_bg/w_brokenclouds.jpg");
        widgetBackgroundUrls.put("39", "file:///android_asset/weather_widget_bg/night_rain.jpg");
        widgetBackgroundUrls.put("40", "file:///android_asset/weather_widget_bg/night_rain.jpg");
        widgetBackgroundUrls.put("41", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("42", "file:///android_asset/weather_widget_bg/w_thunderstorm.jpg");
        widgetBackgroundUrls.put("43", "file:///android_asset/weather_widget_bg/night_snow.jpg");
        widgetBackgroundUrls.put("44", "file:///android_asset/weather_widget_bg/night_snow.jpg");

    }

    /**
     * Builds smallWidgetBackgroundUrls with exactly the keys and file names of
     * loadWidgetBackgroundUrls under weather_widget_small_bg; the two tables stay consistent only
     * if they are edited together.
     */
    private void loadSmallWidgetBackgroundUrls() {

        smallWidgetBackgroundUrls = new HashMap<>();
        /*
         * @key: weatherCode
         * @value: background img url
         */
        smallWidgetBackgroundUrls.put("01", "file:///android_asset/weather_widget_small_bg/w_clear.jpg");
        smallWidgetBackgroundUrls.put("02", "file:///android_asset/weather_widget_small_bg/w_clear.jpg");
        smallWidgetBackgroundUrls.put("03", "file:///android_asset/weather_widget_small_bg/w_fewclouds.jpg");
        smallWidgetBackgroundUrls.put("04", "file:///android_asset/weather_widget_small_bg/w_fewclouds.jpg");
        smallWidgetBackgroundUrls.put("05", "file:///android_asset/weather_widget_small_bg/w_hazy.jpg");
        smallWidgetBackgroundUrls.put("06", "file:///android_asset/weather_widget_small_bg/w_scattered-clouds.jpg");
        smallWidgetBackgroundUrls.put("07", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgroundUrls.put("07n", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgroundUrls.put("08", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgroundUrls.put("08n", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgroundUrls.put("11", "file:///android_asset/weather_widget_small_bg/w_fog.jpg");
        smallWidgetBackgroundUrls.put("11n", "file:///android_asset/weather_widget_small_bg/night_fog.jpg");
        smallWidgetBackgroundUrls.put("12", "file:///android_asset/weather_widget_small_bg/w_shower-rain.jpg");
        smallWidgetBackgroundUrls.put("13", "file:///android_asset/weather_widget_small_bg/w_shower-rain.jpg");
        smallWidgetBackgroundUrls.put("14", "file:///android_asset/weather_widget_small_bg/w_shower-rain.jpg");
        smallWidgetBackgroundUrls.put("15", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgroundUrls.put("16", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgroundUrls.put("17", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgroundUrls.put("18", "file:///android_asset/weather_widget_small_bg/w_rain.jpg");
        smallWidgetBackgroundUrls.put("18n", "file:///android_asset/weather_widget_small_bg/night_rain.jpg");
        smallWidgetBackgroundUrls.put("19", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgroundUrls.put("19n", "file:///android_asset/weather_widget_small_bg/night_snow.jpg");
        smallWidgetBackgroundUrls.put("20", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgroundUrls.put("21", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgroundUrls.put("22", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgroundUrls.put("22n", "file:///android_asset/weather_widget_small_bg/night_snow.jpg");
        smallWidgetBackgroundUrls.put("23", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgroundUrls.put("24", "file:///android_asset/weather_widget_small_bg/w_snow.jpg");
        smallWidgetBackgroundUrls.put("24n", "file:///android_asset/weather_widget_small_bg/night_snow.jpg");

        smallWidgetBackgroundUrls.put("25", "file:///android_asset/weather_widget_small_bg/sleet.jpg");
        smallWidgetBackgroundUrls.put("26", "file:///android_asset/weather_widget_small_bg/sleet.jpg");
        smallWidgetBackgroundUrls.put("29", "file:///android_asset/weather_widget_small_bg/sleet.jpg");


        smallWidgetBackgroundUrls.put("30", "file:///android_asset/weather_widget_small_bg/w_clear.jpg");
        smallWidgetBackgroundUrls.put("30n", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgroundUrls.put("31", "file:///android_asset/weather_widget_small_bg/w_clear.jpg");
        smallWidgetBackgroundUrls.put("31n", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgroundUrls.put("32", "file:///android_asset/weather_widget_small_bg/w_clear.jpg");
        smallWidgetBackgroundUrls.put("32n", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgroundUrls.put("33", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgroundUrls.put("34", "file:///android_asset/weather_widget_small_bg/night_clear.jpg");
        smallWidgetBackgroundUrls.put("35", "file:///android_asset/weather_widget_small_bg/night_scatteredclouds.jpg");
        smallWidgetBackgroundUrls.put("36", "file:///android_asset/weather_widget_small_bg/night_scatteredclouds.jpg");
        smallWidgetBackgroundUrls.put("37", "file:///android_asset/weather_widget_small_bg/night_hazy.jpg");
        smallWidgetBackgroundUrls.put("38", "file:///android_asset/weather_widget_small_bg/w_brokenclouds.jpg");
        smallWidgetBackgroundUrls.put("39", "file:///android_asset/weather_widget_small_bg/night_rain.jpg");
        smallWidgetBackgroundUrls.put("40", "file:///android_asset/weather_widget_small_bg/night_rain.jpg");
        smallWidgetBackgroundUrls.put("41", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgroundUrls.put("42", "file:///android_asset/weather_widget_small_bg/w_thunderstorm.jpg");
        smallWidgetBackgroundUrls.put("43", "file:///android_asset/weather_widget_small_bg/night_snow.jpg");
        smallWidgetBackgroundUrls.put("44", "file:///android_asset/weather_widget_small_bg/night_snow.jpg");

    }

    // Pads single-digit codes with a leading zero and appends "n" to codes that have a night variant when it is not daytime.
    private static String normalizeCode(String weatherCode, boolean isDayTime) {
        // TextUtils.isEmpty is true for both null and "", so a missing code becomes "01" before it
        // reaches the switch, where a null String would throw NullPointerException. "01" is in
        // every map and is not in the switch, so empty input gives the clear images and effect 0
        // whatever isDayTime is.
        if (TextUtils.isEmpty(weatherCode)) {
            return "01";
        }

        // Left-pads one-character codes so they match the two-digit keys, turning "7" into "07".
        // Longer input passes through unchanged, so "007" or "7n" finds no key in any map.
        if (weatherCode.length() == 1) {
            weatherCode = "0" + weatherCode;
        }

        // The String switch compares by equals against the ten constants, and all cases fall
        // through to one shared body. There is no default, so any other code, including one that
        // already ends in "n", is returned unchanged.
        switch (weatherCode) {
            case CODE_BROKEN_CLOUDS:
            case CODE_CLOUDY:
            case CODE_FOG:
            case CODE_RAIN:
            case CODE_FLURRIES:
            case CODE_SNOW:
            case CODE_SNOW_SHOWERS:
            case CODE_CLEAR_NIGHT:
            case CODE_CLEAR_DAY:
            case CODE_MOSTLY_CLEAR:
                // Applies only when isDayTime is false: "18" becomes "18n" with false and stays
                // "18" with true, so getWidgetBackgroundUrl("18", false) resolves to
                // night_rain.jpg.
                if (!isDayTime) {
                    weatherCode = weatherCode + "n";
                }
        }

        // The result is only a candidate key; each getter handles a miss itself.
        return weatherCode;
    }

    /**
     * Normalizes the code, then looks it up in iconUrls. getIconUrl("8", false) pads to "08", adds
     * the suffix to get "08n" and returns cloudy.webp, while an unknown code such as "45" returns
     * "" rather than null.
     */
    public String getIconUrl(String originCode, boolean isDayTime) {
        String weatherCode = normalizeCode(originCode, isDayTime);
        // The map lookup runs twice, once for the null test and once for the value; every stored
        // value is a non-null string, so a null result means only that the key is absent.
        return iconUrls.get(weatherCode) != null ? iconUrls.get(weatherCode) : "";
    }

    /**
     * Same normalize-then-lookup steps against the small background map, with "" on a miss.
     */
    public String getSmallWidgetBackgroundUrl(String originCode, boolean isDayTime) {
        String weatherCode = normalizeCode(originCode, isDayTime);
        return smallWidgetBackgroundUrls.get(weatherCode) != null ? smallWidgetBackgroundUrls.get(weatherCode) : "";
    }

    /**
     * Private, so the only instance comes from SingletonHolder. Each load method assigns a new map
     * to its own field and none reads another, so their order does not matter; all six must run
     * here because every getter uses its map without a null check.
     */
    private WeatherResources() {
        loadIconUrls();
        loadWhiteIconUrls();
        loadWidgetIconUrls();
        loadWidgetBackgroundUrls();
        loadSmallWidgetBackgroundUrls();
        loadEffectCodes();
    }

    /**
     * The JVM initializes this holder class, and so builds INSTANCE, on the first getInstance
     * call, and class initialization runs only once even when several threads call at the same
     * time.
     */
    private static class SingletonHolder {
        private static final WeatherResources INSTANCE = new WeatherResources();
    }

    /**
     * Returns the shared instance; the first call bears the cost of filling all six maps.
     */
    public static WeatherResources getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * White icon lookup; normalization and the "" fallback work as in getIconUrl.
     */
    public String getWhiteIconUrl(String originCode, boolean isDayTime) {
        String weatherCode = normalizeCode(originCode, isDayTime);
        return whiteIconUrls.get(weatherCode) != null ? whiteIconUrls.get(weatherCode) : "";
    }

    /**
     * Widget icon lookup: getWidgetIconUrl("19", false) normalizes to "19n" and returns snow.webp,
     * where getIconUrl returns flurries.webp for the same input.
     */
    public String getWidgetIconUrl(String originCode, boolean isDayTime) {
        String weatherCode = normalizeCode(originCode, isDayTime);
        return widgetIconUrls.get(weatherCode) != null ? widgetIconUrls.get(weatherCode) : "";
    }

    /**
     * Converts the code to an effect integer and passes it to
     * WeatherEffectMapper.getFloatBallStyle; a missing key is sent as 0, the same value as "01".
     * WeatherEffectMapper decides what comes back for each integer.
     */
    public WeatherEffect getEffectType(String originCode, boolean isDayTime) {

        String weatherCode = normalizeCode(originCode, isDayTime);
        Integer value = effectCodes.get(weatherCode);
        return WeatherEffectMapper.getFloatBallStyle(value == null ? 0 : value.intValue());
    }

    /**
     * Returns the integer that the other two effect methods pass on: "7" with isDayTime false
     * becomes "07n" and gives 7, "27" gives 12, and "45" gives 0.
     */
    public int getEffectValue(String originCode, boolean isDayTime) {

        String weatherCode = normalizeCode(originCode, isDayTime);
        Integer value = effectCodes.get(weatherCode);
        return value == null ? 0 : value.intValue();
    }

    /**
     * Large widget background lookup; night lookups reach the night_ images only for the codes
     * normalizeCode extends and whose "n" key holds such a file.
     */
    public String getWidgetBackgroundUrl(String originCode, boolean isDayTime) {
        String weatherCode = normalizeCode(originCode, isDayTime);
        return widgetBackgroundUrls.get(weatherCode) != null ? widgetBackgroundUrls.get(weatherCode) : "";
    }

    /**
     * Like getEffectType, but passes the integer to WeatherEffectMapper.getWeatherEffect and
     * returns a WeatherEffectModel; the integer is always the one getEffectValue returns for the
     * same arguments.
     */
    public WeatherEffectModel getEffectModel(String originCode, boolean isDayTime) {
        String weatherCode = normalizeCode(originCode, isDayTime);
        Integer value = effectCodes.get(weatherCode);
        return WeatherEffectMapper.getWeatherEffect(value == null ? 0 : value.intValue());
    }

}
