/*
 * Loads fonts from the app's assets by path and keeps each loaded Typeface in a static map for the
 * life of the process, so later requests for the same path return the same object. The named
 * loaders pass fixed asset paths to the same cached loader.
 */
package com.studio.tool.base.utils;

import android.graphics.Typeface;

import com.studio.tool.WApplication;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * assets中加载字体
     */
    public static Typeface load(String path) {
        return loadFromAssets(path);
    }

    /**
     * assets中加载字体
     */
    private static Typeface loadFromAssets(String path) {
        try {
            // Locking the map makes the check, the load and the put one step, so concurrent
            // callers do not load the same font twice or corrupt the HashMap.
            synchronized (cache) {
                if (!cache.containsKey(path)) {
                    Typeface typeface = Typeface.createFromAsset(WApplication.getInstance().getAssets(), path);
                    cache.put(path, typeface);
                }
                return cache.get(path);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Typeface loadRobotoBold() {
        return loadFromAssets("app_fonts/Roboto-Bold.ttf");
    }

    public static Typeface loadRobotoLight() {
        return loadFromAssets("app_fonts/Roboto-Light.ttf");
    }

    public static Typeface loadRobotoMedium() {
        return loadFromAssets("app_fonts/Roboto-Medium.ttf");
    }

    public static Typeface loadRobotoRegular() {
        return loadFromAssets("app_fonts/Roboto-Regular.ttf");
    }

    public static Typeface loadHelveticaNeueUltraLight() {
        return loadFromAssets("app_fonts/HelveticaNeue-UltraLight.otf");
    }

    public static Typeface loadHelveticaNeueLight() {
        return loadFromAssets("app_fonts/HelveticaNeue-Light.otf");
    }
}
