/*
 * Wraps a Google Mobile Ads AdView as a BannerAd. The constructor picks the ad size from the size
 * code, sets the unit id and bridges the SDK's listener callbacks to the BannerListener held in
 * the base class. Callers attach the view to a container and then call load(), and results arrive
 * later through the listener. destroy() releases the view and drops the listener, so later SDK
 * callbacks find no listener unless setListener is called again.
 */
package com.studio.tool.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends BannerAd {

    private AdView adView;

    public AdMobBanner(Context context, String unitId, int size) {
        super(context, unitId, size);

        adView = new AdView(context);

        // Maps the BannerAd size codes onto SDK sizes; SIZE_SMART and any unknown code reach the
        // default, so size 4 and size 0 both give SMART_BANNER.
        switch (size) {
        case SIZE_BANNER:
            adView.setAdSize(AdSize.BANNER);
            break;
        case SIZE_LARGE:
            adView.setAdSize(AdSize.LARGE_BANNER);
            break;
        case SIZE_RECTANGLE:
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            break;
        default:
            adView.setAdSize(AdSize.SMART_BANNER);
            break;
        }

        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdUnitId(unitId);
        // Each callback reads the base-class listener field when it fires, so a listener set after
        // construction still receives events, and a null listener drops them.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onLoaded(AdMobBanner.this);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (listener != null) {
                    // The int error code is boxed to an Integer and passed on as the Object code.
                    listener.onFailed(AdMobBanner.this, i);
                }
            }

            // Opening the ad is not reported as a click, because onAdClicked() reports the same tap.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                if (listener != null) {
                    listener.onClicked(AdMobBanner.this);
                }
            }
        });
    }

    @Override
    public void attach(ViewGroup parent) {
        // A null parent leaves the view where it is.
        if (parent == null) return;

        ViewGroup vg = (ViewGroup) adView.getParent();

        // Already in this container: returning here avoids clearing it and re-adding the same
        // view.
        if (parent == vg) {
            return;
        }

        // A view can have only one parent, so it must leave its old container first or addView
        // would throw.
        if (vg != null) {
            vg.removeView(adView);
        }

        if (adView.getParent() == null) {
            // Emptying the container first makes the banner its only child, replacing whatever was
            // shown there.
            parent.removeAllViews();
            parent.addView(adView);
        }
    }

    @Override
    public void load() {
        // A fresh request with no targeting options is built on each call.
        AdRequest.Builder builder = new AdRequest.Builder();

        AdRequest adRequest = builder.build();

        adView.loadAd(adRequest);
    }

    @Override
    public void destroy() {
        adView.destroy();
        listener = null;
    }
}
