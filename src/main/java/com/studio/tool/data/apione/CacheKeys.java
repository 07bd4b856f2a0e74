/*
 * Defines string constants, named for weather, wallpaper, widget, location, horoscope and similar
 * data, for use as cache keys, plus a helper that builds a key by appending values to one of them.
 * As static final String literals, the constants are inlined into the classes that use them, so a
 * changed value reaches those classes only after they are recompiled.
 */
package com.studio.tool.data.apione;

public class CacheKeys {
	public static final String CURRENT_WEATHER = "current_weather_cache_key";
	public static final String HOURS_WEATHER = "hours_weather_cache_key";
	public static final String DAILY_WEATHER = "daily_weather_cache_key";

	public static final String WALLPAPER_LIST = "wallpaper_list_cache_key_new";
	public static final String WEATHER_REPORT = "weather_report_cache_key_new";
	public static final String TIME_ZONE = "time_zone_cache_key";

	public static final String LOCATION_PREFIX = "location_prefix";
	public static final String UV_INDEX_PREFIX = "uv_index_prefix";
	public static final String AQI_INDEX_PREFIX = "aqi_index_prefix";
	public static final String WALLPAPER_CATEGORIES = "key_wallpaper_cates_new";
	public static final String WIDGET_CATEGORY_LIST = "key_widget_category_list";
	public static final String WIDGETS_LIST = "key_widgets_list";
	public static final String SYSTEM_WALLPAPER_LIST = "key_system_wallpaper_list";
	public static final String LATEST_LOCATION = "key_lastest_location";
	public static final String CONSTELLATION_LIST = "constellation_list";
	public static final String HOROSCOPE_PREFIX = "horoscope_new_prefix";
	public static final String GEO_LOCATION_PREFIX = "geo_location_prefix" ;
	public static final String AC_WEATHER_DATA = "ac_weather_data_key" ;
	public static final String STATE_AIRPORT = "weather_state_airport" ;
	public static final String AIRPORT_INFO = "weather_airport_info" ;
	public static final String SKI_INFO = "weather_ski_info" ;
	public static final String SKI_PARK = "weather_ski_park" ;
	public static final String SAKURA_PARK = "weather_sakura_park" ;
	public static final String SAKURA_OTHER_AREA = "weather_sakura_other_area" ;
	public static final String TYPHOON = "weather_typhoon" ;
	public static final String TSUNAMI = "weather_tsunami";
    /**
     * Joins prefix and the String.valueOf form of each argument with no separator, so
     * buildKey(LOCATION_PREFIX, 12, "a") gives "location_prefix12a". No arguments or a null array
     * yields the prefix alone, and a null element appends "null". A null prefix makes the
     * StringBuilder constructor throw NullPointerException. This is an instance method, so callers
     * need a CacheKeys object.
     */
    public String buildKey(String prefix, Object... args) {
        StringBuilder keyBuilder = new StringBuilder(prefix);
        if (args != null) {
            for (Object arg : args) {
                keyBuilder.append(arg);
            }
        }
        return keyBuilder.toString();
    }    
}
