/*
 * Formats and reads times through Calendar and SimpleDateFormat, set to the zone that zone()
 * picks: the model's zone, or else the device default. The 12/24-hour choice is cached in hour12.
 * is12HourFormat fills it on first use, or init fills it eagerly, and init must be called again
 * for a changed device setting to take effect. Each format call builds a new SimpleDateFormat, so
 * no formatter is shared.
 */
package com.studio.tool.base.utils;

import android.text.format.DateFormat;

import com.studio.tool.WApplication;
import com.studio.tool.data.apione.model.TimeZoneModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts in a place's time zone (the device zone when none is given).
 */
public class TimeUtils {

    /**
     * 86,400,000 ms, a fixed length that takes no account of daylight-saving days.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Boxed so that null can mean the setting has not been read yet.
     */
    private static Boolean hour12;

    /**
     * Reads the device's 12/24-hour setting again.
     */
    public static void init() {
        hour12 = !DateFormat.is24HourFormat(WApplication.getInstance());
    }

    public static boolean is12HourFormat() {
        // The first read goes through WApplication.getInstance, so that instance must exist before
        // any time is formatted.
        if (hour12 == null) init();
        return hour12;
    }

    private static TimeZone zone(TimeZoneModel timeZoneModel) {
        TimeZone zone = timeZoneModel != null ? timeZoneModel.getTimeZone() : null;
        // A model whose getTimeZone returns null also falls back to the device zone.
        return zone != null ? zone : TimeZone.getDefault();
    }

    private static Calendar calendar(long millis, TimeZoneModel timeZoneModel) {
        Calendar calendar = Calendar.getInstance(zone(timeZoneModel));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static String formatTime(long millis, String pattern, TimeZoneModel timeZoneModel) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone(timeZoneModel));
        return format.format(new Date(millis));
    }

    public static String formatTime(long millis, TimeZoneModel timeZoneModel) {
        // In 12-hour mode, 13:05 shows as "1:05 PM" in an English locale; otherwise it shows as
        // "13:05".
        return formatTime(millis, is12HourFormat() ? "h:mm a" : "HH:mm", timeZoneModel);
    }

    /**
     * Hour text without AM/PM; getAmPm gives that part.
     */
    public static String formatHour(long millis, TimeZoneModel timeZoneModel) {
        return formatTime(millis, is12HourFormat() ? "h:mm" : "HH:mm", timeZoneModel);
    }

    public static String getAmPm(long millis, TimeZoneModel timeZoneModel) {
        return formatTime(millis, "a", timeZoneModel);
    }

    public static String formatDate(long millis, TimeZoneModel timeZoneModel) {
        return formatTime(millis, "MM/dd", timeZoneModel);
    }

    public static String formatDate(long millis) {
        return formatDate(millis, null);
    }

    /**
     * Weekday name; style is a Calendar display style (Calendar.SHORT = 1, Calendar.LONG = 2).
     */
    public static String formatWeekDay(long millis, int style, TimeZoneModel timeZoneModel) {
        // The name is localized to the device's default locale, whatever zone the model gives.
        return calendar(millis, timeZoneModel).getDisplayName(Calendar.DAY_OF_WEEK, style, Locale.getDefault());
    }

    public static String formatWeekDay(long millis, TimeZoneModel timeZoneModel) {
        return formatWeekDay(millis, Calendar.SHORT, timeZoneModel);
    }

    public static String formatWeekDay(long millis) {
        return formatWeekDay(millis, null);
    }

    public static int getHourOfDay(long millis, TimeZoneModel timeZoneModel) {
        return calendar(millis, timeZoneModel).get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentHour(TimeZoneModel timeZoneModel) {
        return getHourOfDay(System.currentTimeMillis(), timeZoneModel);
    }

    public static int getCurrentMinute(TimeZoneModel timeZoneModel) {
        return calendar(System.currentTimeMillis(), timeZoneModel).get(Calendar.MINUTE);
    }

    /**
     * True when both times fall on the same calendar day of the device.
     */
    public static boolean isWithinDay(long first, long second) {
        Calendar a = calendar(first, null);
        Calendar b = calendar(second, null);
        // The year is compared too, so the same day of the year in two different years is not a
        // match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when a day or more has passed from last to now.
     */
    public static boolean isExpired(long last, long now) {
        // Example: last 0 and now 86,400,000 give true, and one millisecond less gives false. A
        // last later than now gives a negative difference, so false.
        return now - last >= DAY_MILLIS;
    }

    public static long parse(String text) throws ParseException {
        // No zone is set on this formatter, so the text is read in the device's default zone.
        // Locale.US keeps the parsing independent of the device locale. Text that does not match
        // the pattern throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
    }
}
