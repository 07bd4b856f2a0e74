/*
 * Wraps Android SharedPreferences in static getters and setters. Most work on the file named
 * sysconfig; others use a separate UUID file or take any file name. Each read opens the file
 * through Context.getSharedPreferences and returns the stored value or the given default. Each
 * write uses apply, which updates the in-memory copy at once and writes to disk in the background,
 * so a read right after a write in the same process sees the new value.
 */
package com.studio.tool.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static final String DEFAULT_PREF_NAME = "sysconfig";
    public static final String UUID_PREF_NAME = "weatherad_uuid_config";

    public static SharedPreferences getSysconfigPrefs(Context context) {
        SharedPreferences preferences;
        preferences = context.getSharedPreferences(DEFAULT_PREF_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    public static SharedPreferences getUuidPrefs(Context context) {
        SharedPreferences preferences;
        preferences = context.getSharedPreferences(UUID_PREF_NAME, Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * If the key holds a value of another type, such as a boolean, getString throws
     * ClassCastException; the int, long and boolean getters below behave the same way.
     */
    public static String getSysconfigString(Context context, String pkey, String pdefVal) {
        return getSysconfigPrefs(context).getString(pkey, pdefVal);
    }

    public static String getUuidString(Context context, String pkey, String pdefVal) {
        return getUuidPrefs(context).getString(pkey, pdefVal);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void removeFromFile(Context context, String filename, String key) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void putSysconfigString(Context context, String pkey, String pval) {
        SharedPreferences.Editor editor = getSysconfigPrefs(context).edit();
        editor.putString(pkey, pval);
        editor.apply();
    }

    public static int getInt2(Context context, String pkey, int pdefval) {
        return getSysconfigPrefs(context).getInt(pkey, pdefval);
    }

    public static boolean getSysconfigBoolean(Context context, String pkey, boolean pdefval) {
        return getSysconfigPrefs(context).getBoolean(pkey, pdefval);
    }

    /**
     * Writes to the same sysconfig file as putBoolean, by way of putBooleanInFile, so both setters
     * affect the same keys.
     */
    public static void setSysconfigBoolean(Context context, String pkey, boolean pval) {
        putBooleanInFile(context, SharedPrefs.DEFAULT_PREF_NAME, pkey, pval);
    }

    public static void putBoolean(Context context, String pkey, boolean pval) {
        SharedPreferences.Editor editor = getSysconfigPrefs(context).edit();
        editor.putBoolean(pkey, pval);
        editor.apply();
    }

    public static long getLong2(Context context, String pkey, long pdefval) {
        return getSysconfigPrefs(context).getLong(pkey, pdefval);
    }

    public static void putInt(Context context, String pkey, int pval) {
        SharedPreferences.Editor editor = getSysconfigPrefs(context).edit();
        editor.putInt(pkey, pval);
        editor.apply();
    }

    public static boolean getBooleanFromFile(Context context, String filename, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Same result as getSysconfigBoolean, reached through getBooleanFromFile.
     */
    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getBooleanFromFile(context, DEFAULT_PREF_NAME, key, defValue);
    }

    public static void putLong(Context context, String pkey, long pval) {
        SharedPreferences.Editor editor = getSysconfigPrefs(context).edit();
        editor.putLong(pkey, pval);
        editor.apply();
    }

    public static void putStringInFile(Context context, String filename, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean getBooleanFromFileDefault(Context context, String filename, String key) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static void removeSysconfig(Context context, String key) {
        removeFromFile(context, DEFAULT_PREF_NAME, key);
    }

    /**
     * Returns null rather than a caller-chosen default when the key is absent, so callers must
     * check for null.
     */
    public static String getStringFromFile(Context context, String filename, String key) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static void putBooleanInFile(Context context, String filename, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
