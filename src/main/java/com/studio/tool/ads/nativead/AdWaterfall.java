/*
 * Loads one native ad by trying a list of placements in order, stopping at the first that loads.
 * load() starts a round only when no ad is held loaded and no round is running. loadNext() asks
 * AdLoader2 for the placement at index and, on failure, moves index on and recurses from the
 * failure callback. The loading flag, index and currentAd are shared between load() and those
 * callbacks.
 */
package com.studio.tool.ads.nativead;

import android.content.Context;

import com.studio.tool.ads2.AdLoader2;
import com.studio.tool.ads.placement.AdPlacement;

import java.util.List;

public class AdWaterfall {
    private final List<AdPlacement> ads;
    /**
     * Set only when a placement reports onLoaded; release() clears it.
     */
    AdHolder currentAd = null;
    private int index = 0;
    private boolean loading=false;

    public AdWaterfall(List<AdPlacement> ads) {
        this.ads = ads;
    }

    /**
     * Rewinds to the first placement and drops any previous ad, so every round starts fresh.
     */
    private void reset() {
        index = 0;
        release();
    }

    private boolean isLoading(){
        return loading;
    }

    public boolean hasLoadedAd() {
        return currentAd!=null && currentAd.isLoaded();
    }

    public void release() {
        if (currentAd != null) {
            currentAd.clearListener();
            currentAd=null;
        }
    }

    // Tries the placements in order until one of them loads.
    private void loadNext(Context context, AdEventListener listener) {
        // Also covers an empty list: size() - 1 is -1, so index 0 ends the round at once with no
        // ad.
        if (index > ads.size() - 1) {
            loading=false;
            return;
        }

        AdLoader2.getInstance().loadNativeAd(context, ads.get(index).kind, ads.get(index).adUnitId, new AdEventListener() {
            @Override
            public void onImpression(AdHolder ad) {
                if (listener!=null){
                    listener.onImpression(currentAd);
                }
            }

            @Override
            public void onLoaded(AdHolder ad) {
                loading=false;
                currentAd = ad;
                if (listener!=null){
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onClicked(AdHolder ad) {
                if (listener!=null){
                    listener.onClicked(ad);
                }
            }

            @Override
            public void onLoadFailed(AdHolder ad, Object error) {
                // Destroys the failed holder before the next try. With three placements, a failure
                // at index 0 moves to index 1; if all three fail, index reaches 3, loading clears
                // and currentAd stays null, so canLoad() allows a new round.
                ad.clearListener();
                index++;
                if (index < ads.size()) {
                    loadNext(context, listener);
                } else {
                    loading=false;
                }
            }
        });
    }

    public void load(Context context, AdEventListener listener){
        if (!AdLoader2.enabled){
            return;
        }
        if (canLoad()){
            // Set before the first request so that a second load() during the round is refused by
            // canLoad().
            loading = true;
            reset();
            loadNext(context,listener);
        }
    }

    public boolean canLoad(){
        return !hasLoadedAd() && ! isLoading();
    }
}
