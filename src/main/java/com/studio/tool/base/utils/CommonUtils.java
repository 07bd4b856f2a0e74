/*
 * Static helpers that read from a Context: dp and sp to pixels, screen width, version code, device
 * id, notification permission, a country check, and keyboard and settings actions. None of them
 * keeps state between calls. releaseContext reaches private fields of the input method manager
 * through reflection and silently skips any field it cannot read or set.
 */
package com.studio.tool.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.util.Locale;

public class CommonUtils {

    /**
     * applyDimension multiplies dp by the display density, and Math.round rounds to the nearest
     * pixel: at density 1.5, 3dp gives 4.5, which rounds to 5.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isPushAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isLocaleCountry(Locale locale, String country) {
        return locale.getCountry().equalsIgnoreCase(country);
    }

    /**
     * Horoscope content exists for Japan only.
     */
    public static boolean isConstellationSupported() {
        // Locale.JAPAN supplies the country code that the device's default country is compared
        // against, ignoring case.
        return isLocaleCountry(Locale.JAPAN, Locale.getDefault().getCountry());
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service or a null view makes this a no-op.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the
        // application.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Drops the views of a closing screen that the input method manager still holds.
     */
    public static void releaseContext(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Each field name is tried on its own. A field absent on the running platform version
        // throws, and the empty catch ignores that, so the remaining names are still checked.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Only a view created from this same context is cleared, so views of other screens
                // stay in place.
                if (view instanceof View && ((View) view).getContext() == context) field.set(imm, null);
            } catch (Throwable ignored) {
            }
        }
    }
}
