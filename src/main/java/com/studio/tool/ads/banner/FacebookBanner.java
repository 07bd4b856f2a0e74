/*
 * Wraps the Audience Network (com.facebook.ads) AdView as a BannerAd. It chooses the view's height
 * from the size code and forwards the view's error, load and click callbacks to the base-class
 * listener. The caller attaches the view to a container and calls load(). destroy() releases the
 * SDK view and drops the listener.
 */
package com.studio.tool.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class FacebookBanner extends BannerAd {

    private com.facebook.ads.AdView adView;

    public FacebookBanner(Context context, String adUnitId, int size) {
        super(context, adUnitId, size);

        // The SDK takes the size at construction, so the view is created inside the switch;
        // SIZE_BANNER, SIZE_SMART and unknown codes all get BANNER_HEIGHT_50.
        switch (size) {
        case SIZE_LARGE:
            adView = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            break;
        case SIZE_RECTANGLE:
            adView = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
            break;
        default:
            adView = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            break;
        }

        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener != null) {
                    // The AdError object itself is passed as the failure code, unlike the integer
                    // the AdMob wrapper passes.
                    listener.onFailed(FacebookBanner.this, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onLoaded(FacebookBanner.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener != null) {
                    listener.onClicked(FacebookBanner.this);
                }
            }
        });
    }

    @Override
    public void attach(ViewGroup parent) {
        if (parent == null) return;

        // Same reparenting rule as the AdMob banner: nothing happens if the view is already in
        // parent; otherwise it leaves its old container and becomes parent's only child.
        ViewGroup vg = (ViewGroup) adView.getParent();

        if (parent == vg) {
            return;
        }

        if (vg != null) {
            vg.removeView(adView);
        }

        if (adView.getParent() == null) {
            parent.removeAllViews();
            parent.addView(adView);
        }
    }

    @Override
    public void load() {
        // Unit id and size were given to the view at construction, so no request object is needed.
        adView.loadAd();
    }

    @Override
    public void destroy() {
        adView.destroy();
        listener = null;
    }
}
