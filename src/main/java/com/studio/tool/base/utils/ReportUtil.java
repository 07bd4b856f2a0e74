/*
 * Offers static analytics hooks. The session, lifecycle and logEvent methods have empty bodies.
 * report, reportQuietly and track each put one entry into a local map, mapping the key to
 * String.valueOf of the value, and then return. report prints any caught exception's stack trace,
 * while the other two swallow it.
 */
package com.studio.tool.base.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * 埋点
 */
public class ReportUtil {
    public static void logEvent(String str) {
    }

    public static void startSession(String str) {
    }

    public static void endSession(String str) {
    }

    public static void initialize(Context context) {
    }

    public static void release(Context context) {

    }

    public static void report(String event, String key, Object value) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // String.valueOf turns a null value into the text "null", and HashMap accepts a null
            // key, so null arguments do not throw here.
            params.put(key, String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportQuietly(String event, String key, Object value) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(key, String.valueOf(value));
        } catch (Exception ignored) {
        }
    }

    public static void track(String event, String path, Object title) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(path, String.valueOf(title));
        } catch (Exception ignored) {
        }
    }
}
