package com.studio.tool.gorun;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store app, or on the store web site when no store app is installed.
 */
public class StoreHelper {

    public static void openStorePage(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The package whose store page the user rates: this app.
     */
    public static String getRateTarget(Context context) {
        return context.getPackageName();
    }

    public static void openRatePage(String target, Context context) {
        openStorePage(target, context);
    }
}
