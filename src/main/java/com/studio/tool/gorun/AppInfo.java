/*
 * Reads the version name of the app's own installed package through PackageManager.
 */
package com.studio.tool.gorun;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {

    /**
     * Empty when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
