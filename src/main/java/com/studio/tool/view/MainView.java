/*
 * Calls a presenter may make on the main screen: widget data, loading state, toasts and
 * confirmations with an action.
 */
package com.studio.tool.view;

import com.studio.tool.data.apione.model.WidgetUpdate;

public interface MainView extends ItemView {
    void onWidgetUpdate(WidgetUpdate update);

    void showLoading();

    void hideLoading2();

    void showToast(String msg);

    void showConfirm(String message, String actionText, Runnable onAction);
}
