/*
 * Wraps the Google Mobile Ads InterstitialAd as an InterstitialBase. load() starts a request
 * unless one is in flight or an ad is already loaded, isReady() reports whether one is loaded, and
 * showAd() displays it. Load, failure and close events go to the base-class listener.
 */
package com.studio.tool.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends InterstitialBase {

    private InterstitialAd interstitial;

    public AdMobInterstitial(Context context, String adUnitId, int size) {
        super(context, adUnitId, size);

        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (listener != null) {
                    listener.onClosed(AdMobInterstitial.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The int error code becomes the Object code passed to the listener.
                super.onAdFailedToLoad(i);

                if (listener != null) {
                    listener.onFailed(AdMobInterstitial.this, i);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (listener != null) {
                    listener.onLoaded(AdMobInterstitial.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Only the listener is dropped, so later SDK callbacks are not forwarded.
        listener = null;
    }

    @Override
    public boolean isReady() {
        return interstitial.isLoaded();
    }

    @Override
    public void load() {
        // Checking both states keeps repeated load() calls from sending overlapping requests or
        // replacing a ready ad.
        if (interstitial.isLoading() || interstitial.isLoaded()) {
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void showAd() {
        interstitial.show();
    }
}
