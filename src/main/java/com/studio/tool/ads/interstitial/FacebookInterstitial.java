/*
 * Wraps the Audience Network InterstitialAd as an InterstitialBase. The requested flag tracks an
 * in-flight load: load() sets it before calling the SDK, and the error and loaded callbacks clear
 * it, so load() starts no second request while one is pending. Dismissal, load and error events
 * reach the base-class listener; display, click and impression events are ignored.
 */
package com.studio.tool.ads.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitial extends InterstitialBase {

    private InterstitialAd interstitial;
    private boolean requested = false;

    public FacebookInterstitial(Context context, String adUnitId, int size) {
        super(context, adUnitId, size);

        interstitial = new InterstitialAd(context, adUnitId);

        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                if (listener != null) {
                    listener.onClosed(FacebookInterstitial.this);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Clearing the flag lets the next load() try again after a failure.
                requested = false;

                if (listener != null) {
                    listener.onFailed(FacebookInterstitial.this, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                requested = false;

                if (listener != null) {
                    listener.onLoaded(FacebookInterstitial.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    @Override
    public boolean isReady() {
        // A loaded ad that the SDK has since invalidated counts as not ready, so load() will
        // request a fresh one.
        return interstitial.isAdLoaded() && !interstitial.isAdInvalidated();
    }

    @Override
    public void load() {
        // Nothing is requested while a valid ad waits to be shown or a request is still pending.
        if (isReady()) {
            return;
        }

        if (requested) {
            return;
        }

        requested = true;

        interstitial.loadAd();
    }

    @Override
    public void showAd() {
        interstitial.show();
    }

    @Override
    public void destroy() {
        interstitial.destroy();

        listener = null;
    }
}
