/*
 * Intent action strings for the weather app widget, all built by appending a suffix to one shared
 * prefix. Intent actions are matched as exact strings. Any sender, receiver or intent filter that
 * uses an old value stops matching if a constant is changed.
 */
package com.studio.tool.view.appwidget;

public class WeatherWidgetActions {

    /**
     * The prefix already ends with a dot. Each action is the prefix plus its suffix, so
     * ACTION_CLICK_WIDGET is the prefix followed by "ACTION_CLICK_WIDGET".
     */
    private static final String ACTION_PREFIX = "com.studio.tools.view.appwidget.action.";
    public static final String ACTION_UPDATE_CURRENT_WEATHER = ACTION_PREFIX + "ACTION_UPDATE_CURRENT_WEATHER";
    public static final String ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY = ACTION_PREFIX + "ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY";
    public static final String ACTION_UPDATE_CURRENT_WEATHER_ERROR = ACTION_PREFIX + "ACTION_UPDATE_CURRENT_WEATHER_ERROR";
    public static final String ACTION_UPDATE_CURRENT_WEATHER_LOADING = ACTION_PREFIX + "ACTION_UPDATE_CURRENT_WEATHER_LOADING";
    public static final String ACTION_CLICK_WIDGET = ACTION_PREFIX + "ACTION_CLICK_WIDGET";
    public static final String ACTION_CLICK_REFRESH = ACTION_PREFIX + "ACTION_CLICK_REFRESH";
    public static final String ACTION_CLICK_REFRESH_CHRISTMAS = ACTION_PREFIX + "ACTION_CLICK_REFRESH_CHRISTMAS";
    public static final String ACTION_CLICK_REFRESH_SMALL = ACTION_PREFIX + "ACTION_CLICK_REFRESH_SMALL";
    public static final String ACTION_CLICK_LOCATION = ACTION_PREFIX + "ACTION_CLICK_LOCATION";
    public static final String ACTION_CLICK_REFRESH_TOUMING = ACTION_PREFIX + "ACTION_CLICK_REFRESH_TOUMING";
    public static final String ACTION_CLICK_REFRESH_SEARCH = ACTION_PREFIX + "ACTION_CLICK_REFRESH_SEARCH";
    public static final String ACTION_CLICK_REFRESH_TRANSPARENT = ACTION_PREFIX + "ACTION_CLICK_REFRESH_TRANSPARENT";
    public static final String ACTION_CLICK_REFRESH_SENSE = ACTION_PREFIX + "ACTION_CLICK_REFRESH_SENSE";
    public static final String ACTION_CLICK_REFRESH_FINISH = ACTION_PREFIX + "ACTION_CLICK_REFRESH_FINISH";
    /**
     * Unlike its neighbours, this suffix has no "ACTION_" part. The value is the prefix plus
     * "SHOW_SEARCH_PAGE".
     */
    public static final String ACTION_SHOW_SEARCH_PAGE = ACTION_PREFIX + "SHOW_SEARCH_PAGE";

    /**
     * These suffixes begin with a dot of their own. Joined to the prefix's trailing dot, they give
     * values such as "...action..ACTION_UPDATE_WEATHER".
     */
    public static final String LEGACY_ACTION_UPDATE_WEATHER = ACTION_PREFIX + ".ACTION_UPDATE_WEATHER";
    public static final String LEGACY_ACTION_CLICK_REFRESH = ACTION_PREFIX + ".CLICK_REFRESH";
    public static final String LEGACY_ACTION_CLICK_WIDGET = ACTION_PREFIX + ".CLICK_WIDGET";
}
