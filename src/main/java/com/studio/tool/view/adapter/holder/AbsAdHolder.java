/*
 * Ad row holder whose closeAd deactivates the row and hides its child views, but only when the
 * AppPreferences remove-ads check returns true.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;

import com.studio.tool.config.AppPreferences;

public class AbsAdHolder extends WHAbsWeatherItemHolder {

    public AbsAdHolder(View view) {
        super(view);
    }

    public void closeAd() {
        if (AppPreferences.isRemoveAdsPro()) {
            // Exceptions from unActive or hindViews are printed and swallowed, so closeAd itself
            // does not throw from them.
            try {
                unActive();
                hindViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
