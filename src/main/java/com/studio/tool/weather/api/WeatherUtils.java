/*
 * Weather display helpers: date parsing, wind-direction labels, capitalizing a string, and two
 * unit conversions. Date parsing goes through one shared SimpleDateFormat. parseDate is
 * synchronized because it rewrites that formatter's pattern and time zone before every parse.
 * Wind-direction codes are mapped to localized string resources through the application instance.
 */
package com.studio.tool.weather.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.weather.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherUtils {

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("", Locale.ENGLISH);

    public static final String DIR_NORTH = "N";
    public static final String DIR_WEST = "W";
    public static final String DIR_SOUTH = "S";
    public static final String DIR_EAST = "E";

    public static final String DIR_SOUTH_EAST = "SE";
    public static final String DIR_SOUTH_WEST = "SW";
    public static final String DIR_NORTH_WEST = "NW";
    public static final String DIR_NORTH_EAST = "NE";


    /**
     * Source-retention marker for parameters expected to hold one of the DIR_ constants. It has no
     * runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WindDirectionDef {}


    /**
     * Patterns for parseDate. "hh" with "a" reads a 12-hour clock and "HH" a 24-hour clock, so
     * "02:30 PM" under TIME_12H_PATTERN gives 14:30.
     */
    public static final String DATE_PATTERN_HOUR_AM_PM = "MM/dd/yyyy hh a";
    public static final String DATE_TIME_12H_PATTERN = "MM/dd/yyyy hh:mm a";
    public static final String DATE_TIME_24H_PATTERN = "MM/dd/yyyy HH:mm";
    public static final String DATE_TIME_SECONDS_PATTERN = "MM/dd/yyyy hh:mm:ss a";
    public static final String DATE_PATTERN = "MM/dd/yyyy";
    public static final String HOUR_AM_PM_PATTERN = "hh a";
    public static final String TIME_12H_PATTERN = "hh:mm a";

    public static synchronized long parseDate(String pattern, String date, TimeZone timeZone) {
        DATE_FORMAT.applyLocalizedPattern(pattern);
        // A null zone means the device's default zone, so the same string can yield different
        // instants on different devices.
        if (timeZone != null) {
            DATE_FORMAT.setTimeZone(timeZone);
        } else {
            DATE_FORMAT.setTimeZone(TimeZone.getDefault());
        }
        try {
            Date parse = DATE_FORMAT.parse(date);

            // Milliseconds since the epoch for the wall time read in the chosen zone.
            long time = parse.getTime();
            return time;
        } catch (ParseException e) {
            ReportUtil.reportQuietly("api2错误","小时时间",pattern+":"+date);
        }
        // On a parse failure the error is reported and the current time is returned, so callers
        // cannot tell a failure from a genuine "now".
        return new Date().getTime();
    }



    public static String getWindDirectionName(@WindDirectionDef String wd) {
        // A null or empty code gives an empty label.
        if (TextUtils.isEmpty(wd)) {
            return "";
        }
        int res = 0;
        switch (wd) {
            case WeatherUtils.DIR_EAST:
                res = R.string.wind_east;
                break;
            case WeatherUtils.DIR_NORTH:
                res = R.string.wind_north;
                break;
            case WeatherUtils.DIR_SOUTH:
                res = R.string.wind_south;
                break;
            case WeatherUtils.DIR_WEST:
                res = R.string.wind_west;
                break;
            case WeatherUtils.DIR_NORTH_EAST:
                res = R.string.wind_ne;
                break;
            case WeatherUtils.DIR_NORTH_WEST:
                res = R.string.wind_nw;
                break;
            case WeatherUtils.DIR_SOUTH_EAST:
                res = R.string.wind_se;
                break;
            case WeatherUtils.DIR_SOUTH_WEST:
                res = R.string.wind_sw;
                break;
        }

        // Android resource ids are never 0, so 0 marks "no match". An unknown code such as "NNE"
        // is returned unchanged.
        if (res == 0) {
            return wd;
        }
        return WApplication.getInstance().getString(res);
    }


    public static String capitalize(String date) {

        try {
            if (!TextUtils.isEmpty(date)) {
                // Uppercases only the first character, using the default locale: "monday" becomes
                // "Monday". On any exception the input is returned as is.
                date = date.substring(0, 1).toUpperCase() + date.substring(1, date.length());
            }
        } catch (Exception e) {
            // 忽略异常,返回原值
        }
        return date;

    }


    /**
     * Converts kilometers value to miles value.
     *
     * @param kilometers value to be converted
     *
     * @return converted value
     */
    public static float kilometersToMiles(float kilometers) {
        // One mile is 1.609344 km, so 10 km gives about 6.214 miles.
        return kilometers/1.609344f;
    }

    /**
     * Converts kilometers per hour value to meters per second value.
     *
     * @param kilometersPerHour value to be converted
     *
     * @return converted value
     */
    public static float kilometersPerHourToMetersPerSecond(float kilometersPerHour) {
        // 1 km/h is 1000 m per 3600 s, so 36 km/h gives 10 m/s.
        return (kilometersPerHour * 1000) / (3600);
    }
}
