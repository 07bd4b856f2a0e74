/*
 * Shared base for interstitial wrappers: it keeps the context, unit id, size value and listener,
 * and runs a short loading dialog before showing. show() opens the dialog only when an ad is
 * ready. After 1500 ms the main-thread handler dismisses it, and the dismiss listener then calls
 * showIfReady(), which calls the subclass's showAd().
 */
package com.studio.tool.ads.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.studio.tool.mobileads.views.AdLoadingDialog;
import com.studio.tool.weather.R;

public abstract class InterstitialBase {

    private int size;

    protected String adUnitId;
    protected Context context;

    protected InterstitialListener listener;

    private AdLoadingDialog loadingDialog;

    /**
     * Bound to the main looper so the delayed dismissal runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    InterstitialBase(Context context, String adUnitId, int size) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.size = size;
    }

    public abstract boolean isReady();

    public abstract void load();

    public void show() {
        showLoading(context);
    }

    public int getSize() {
        return size;
    }

    public void showIfReady() {
        try {
            // Readiness is checked again because the ad may have changed while the dialog was up;
            // any exception from showing is caught so it does not reach the caller.
            if (isReady()) {
                showAd();
            }
        } catch (Throwable e) {
        }
    }

    protected abstract void showAd();

    public abstract void destroy();

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void showLoading(Context context) {
        try {
            // A non-null loadingDialog means one is already up, so repeated calls within the 1500
            // ms window open no second dialog; with no ready ad nothing is shown.
            if (loadingDialog == null && isReady()) {
                loadingDialog = new AdLoadingDialog(context, R.style.loadingdialog);
                loadingDialog.setCancelable(false);
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showIfReady();
                    }
                });
                loadingDialog.show();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                // Clearing the field lets the next showLoading open a new dialog.
                                loadingDialog = null;
                            }
                        } catch (Throwable e) {
                        }
                    }
                }, 1500);
            }
        } catch (Throwable e) {
            // On failure the field is reset so a later call can try again.
            loadingDialog = null;
        }
    }
}
