/*
 * Coordinates interstitial loading over a list of placements in two modes. load() requests every
 * placement at once, reports the first load, and reports a failure only once every placement has
 * failed. showAt() tries placements one after another and can restart the list. Loaded ads go into
 * loadedAds keyed by each ad's getSize() value; showReady() and showLoading() look entries up per
 * placement and act on the first ready one. The loading flag and canShow() stop showAt() from
 * starting while a sequential load runs or an ad is already ready.
 */
package com.studio.tool.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.studio.tool.ads.placement.AdPlacement;
import com.studio.tool.ads2.AdLoader2;

import java.util.List;

public class InterstitialManager {

    /**
     * Two ads with the same getSize() value replace each other; clear() destroys every stored ad.
     */
    private SparseArray<InterstitialBase> loadedAds = new SparseArray<>();

    private InterstitialBase currentAd;

    private final List<AdPlacement> adUnits;

    /**
     * Position in adUnits of the placement being tried; load() sets it to the list size, so a
     * second load() does nothing until reset() sets it back to 0.
     */
    private int index = 0;

    /**
     * Count of failed placements in parallel mode, compared with the list size to detect that all
     * have failed.
     */
    private int failures = 0;

    private boolean loading = false;

    public InterstitialManager(List<AdPlacement> adUnits) {
        this.adUnits = adUnits;
    }

    private void reset() {
        index = 0;
        failures = 0;

        clear();
    }

    private boolean isLoading() {
        return loading;
    }

    public void load(Activity activity, final InterstitialListener listener) {
        if (!AdLoader2.enabled) {
            return;
        }

        // Returns at once after a parallel load has run (index at the list size) or when adUnits
        // is empty.
        if (index > adUnits.size() - 1) {
            return;
        }

        // Destroys ads from an earlier round before the new requests.
        clear();

        for (AdPlacement adpl : adUnits) {
            AdLoader2.getInstance().loadInterstitialAd(activity, adpl.kind, adpl.adUnitId, new InterstitialListener() {
                @Override
                public void onLoaded(InterstitialBase ad) {
                    loadedAds.put(ad.getSize(), ad);

                    if (listener != null) {
                        // The listener is called only while the map holds exactly one entry,
                        // normally just for the first ad that loads; later loads are stored
                        // without a callback.
                        if (loadedAds.size() == 1) {
                            listener.onLoaded(ad);
                        }
                    }
                }

                @Override
                public void onFailed(InterstitialBase ad, Object code) {
                    ad.destroy();

                    failures++;

                    if (listener != null) {
                        // With three placements, the failure is reported only on the third failed
                        // callback, carrying that last ad and code.
                        if (failures == adUnits.size()) {
                            listener.onFailed(ad, code);
                        }
                    }
                }

                @Override
                public void onClosed(InterstitialBase ad) {
                    if (listener != null) {
                        listener.onClosed(ad);
                    }
                }
            });
        }

        index = adUnits.size();
    }

    public void clear() {
        for (int i = 0; i < loadedAds.size(); i++) {
            loadedAds.valueAt(i).destroy();
        }

        loadedAds.clear();

        // Forgets any placement still being requested in sequential mode.
        currentAd = null;
    }

    public void showReady() {
        for (AdPlacement adpl : adUnits) {
            // Placements are checked in list order, and only the first ready ad is shown.
            if (isReady(loadedAds.get(adpl.kind))) {
                loadedAds.get(adpl.kind).showIfReady();
                break;
            }
        }
    }

    public boolean show(Activity activity, InterstitialListener listener) {
        return showAt(activity, 0, listener);
    }

    public boolean showAt(Activity activity, int lv, InterstitialListener listener) {
        if (!AdLoader2.enabled) {
            return false;
        }

        // Starts only when no stored ad is ready and no sequential load is running; true means a
        // load began, not that an ad was shown.
        if (canShow()) {
            // loading stays true until loadNext records a load, a final failure, the end of the
            // list or a null return.
            loading = true;

            reset();

            loadNext(activity, lv, listener);

            return true;
        }


        return false;
    }

    private void loadNext(final Activity activity, final int lv, final InterstitialListener listener) {
        // Running off the end of the list ends the sequential load without notifying the listener.
        if (index > adUnits.size() - 1) {
            loading = false;
            return;
        }

        currentAd = AdLoader2.getInstance().loadInterstitialAd(activity, adUnits.get(index).kind, adUnits.get(index).adUnitId, new InterstitialListener() {
            @Override
            public void onLoaded(InterstitialBase ad) {
                loading = false;

                loadedAds.put(ad.getSize(), ad);
                currentAd = null;

                if (listener != null) {
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onFailed(InterstitialBase ad, Object code) {
                ad.destroy();

                // Moves to the next placement. With placements A and B and lv 1, failures of A and
                // B reset index to 0 and retry both with lv 0; if both fail again, onFailed gets
                // the last ad and code.
                index++;
                currentAd = null;

                if (index < adUnits.size()) {
                    loadNext(activity, lv, listener);
                } else if (lv > 0) {
                    // reset also destroys every stored ad and zeroes index and failures before the
                    // retry pass.
                    reset();
                    loadNext(activity, lv - 1, listener);
                } else {
                    loading = false;
                    if (listener != null) {
                        listener.onFailed(ad, code);
                    }
                }
            }

            @Override
            public void onClosed(InterstitialBase ad) {
                if (listener != null) {
                    listener.onClosed(ad);
                }
            }
        });

        // A null return from loadInterstitialAd clears the loading flag here, so canShow() can let
        // a later showAt() through.
        if (currentAd == null) {
            loading = false;
        }
    }

    public void showLoading(Context context) {
        for (AdPlacement adpl : adUnits) {
            if (isReady(loadedAds.get(adpl.kind))) {
                loadedAds.get(adpl.kind).showLoading(context);
                break;
            }
        }
    }

    public boolean isAnyReady() {
        for (int i = 0; i < loadedAds.size(); i++) {
            if (isReady(loadedAds.valueAt(i))) {
                return true;
            }
        }

        return false;
    }

    public boolean canShow() {
        return !isAnyReady() && !isLoading();
    }

    /**
     * Accepts null, because SparseArray.get returns null for a placement with no stored ad.
     */
    private boolean isReady(InterstitialBase ad) {
        return ad != null && ad.isReady();
    }
}
