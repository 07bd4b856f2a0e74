/*
 * Shows text as a short toast (duration 0) via ToastCompat on the application instance.
 */
package com.studio.tool.gorun;

import com.studio.tool.WApplication;

public class ToastUtils {
    public static void showToast(String content) {

        WApplication context = WApplication.getInstance();
        me.drakeet.support.toast.ToastCompat.makeText(context, content, 0).show();
    }
}
