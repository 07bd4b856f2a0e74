package com.studio.tool.mobileads.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Spinner shown for a moment before an interstitial ad.
 */
public class AdLoadingDialog extends Dialog {

    public AdLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
