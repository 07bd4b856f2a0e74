/*
 * Defines the common contract for an ad that can be loaded and shown. Subclasses supply load,
 * isLoaded, show and destroy, report events through the listener given to setListener, and set
 * rewarded when a reward is earned. The flag starts false and stays set until resetRewarded.
 */
package com.studio.tool.ads;

import android.content.Context;

public abstract class BaseAd {

    protected AdListener2 listener;
    protected boolean rewarded;
    protected Context context;
    protected String adUnitId;

    public BaseAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        rewarded = false;
    }

    public abstract void destroy();

    public abstract boolean isLoaded();

    public abstract void load();

    public void pause() {
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    protected abstract void show();

    public void resume() {
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void resetRewarded() {
        rewarded = false;
    }

    /**
     * Shows only when loaded, and any Throwable from isLoaded or show is swallowed, so a failed
     * show reaches no caller.
     */
    public void tryShow() {
        try {
            if (isLoaded()) show();
        } catch (Throwable throwable) {
        }
    }
}
