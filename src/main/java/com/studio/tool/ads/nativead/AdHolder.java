/*
 * Base for one native ad. It holds the context, the placement id and the listener that subclasses
 * notify of load, failure, click and impression events. Subclasses supply loading, the loaded
 * check, binding into a view and access to the underlying ad object.
 */
package com.studio.tool.ads.nativead;

import android.content.Context;
import android.view.View;

public abstract class AdHolder {
    protected AdEventListener listener;
    protected String placementId;
    protected Context context;

    public AdHolder(Context context,String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Returns this, so a holder can be built, given a listener and loaded in one chained
     * expression.
     */
    public AdHolder setListener(AdEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both subclasses override this to also destroy their ad, and AdWaterfall calls it to discard
     * failed or released ads.
     */
    public void clearListener(){
        listener=null;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public abstract void loadAd();

    public abstract boolean isLoaded();
    public abstract View bindAdView(View nativeAdContainer, int clickLevel);
    public abstract Object getAd();
}
