package com.studio.tool.view;

import android.content.Context;

/**
 * What every presenter may call on its view.
 */
public interface BaseView {
    Context getViewContext();

    void closeScreen();
}
