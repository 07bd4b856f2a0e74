/*
 * Wraps an AdMob unified native ad. One constructor takes an ad that has already been loaded. The
 * other builds an AdLoader whose callbacks store the ad and forward load, failure, click and
 * impression events to the listener. bindAdView() puts the ad into a layout by ids, wraps the
 * layout in a UnifiedNativeAdView when needed, registers each asset view that has content, then
 * attaches the ad. clearListener() destroys the ad, after which isLoaded() is false.
 */
package com.studio.tool.ads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.studio.tool.weather.R;

public class AdmobNativeAd extends AdHolder {
    private UnifiedNativeAd nativeAd;
    private AdLoader loader;

    /**
     * For an ad that is already loaded; no loader is built here.
     */
    public AdmobNativeAd(Context context, String placementId, UnifiedNativeAd nativeAd) {
        super(context, placementId);
        this.nativeAd = nativeAd;
    }

    @Override
    public Object getAd() {
        return nativeAd;
    }

    /**
     * Fills the container with a match-parent ImageView showing the ad icon, if the ad has one.
     */
    private View addIconView(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        parent.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
        if (nativeAd.getIcon() != null) {
            imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        return imageView;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd!=null;
    }

    @Override
    public void loadAd() {
        loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The loader is built once here; each loadAd() sends a new request through it, and results
     * arrive in the callbacks below.
     */
    public AdmobNativeAd(Context context, String placementId) {
        super(context, placementId);
        loader = new AdLoader.Builder(context, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Stored before the listener is told, so the listener can bind or query
                        // the ad straight away.
                        nativeAd = unifiedNativeAd;
                        if (listener != null) {
                            listener.onLoaded(AdmobNativeAd.this);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onClicked(AdmobNativeAd.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (listener != null) {
                            listener.onLoadFailed(AdmobNativeAd.this, i);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        if (listener != null) {
                            listener.onImpression(AdmobNativeAd.this);
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
    }

    public String getBody() {
        return nativeAd.getBody();
    }

    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    public String getHeadline() {
        return nativeAd.getHeadline();
    }

    /**
     * Adds an empty match-parent MediaView; the ad fills it once setNativeAd() runs.
     */
    private View addMediaView(ViewGroup coverContainer) {
        MediaView mediaView = new MediaView(coverContainer.getContext());
        coverContainer.addView(mediaView, new ViewGroup.LayoutParams(-1, -1));
        return mediaView;
    }

    @Override
    public View bindAdView(View adLayout, int clickLevel) {
        // Returns null rather than binding when there is no ad or no layout.
        if (getAd() == null || adLayout == null) {
            return null;
        }
        UnifiedNativeAdView adView;
        if (adLayout instanceof UnifiedNativeAdView) {
            adView = (UnifiedNativeAdView) adLayout;
        } else {
            // Wrap the layout in a UnifiedNativeAdView, taking its place in the parent.
            adView = new UnifiedNativeAdView(adLayout.getContext());
            // The wrapper takes the layout's old params and its place in the parent, while the
            // layout fills the wrapper; with no parent, the caller must attach the returned view.
            ViewGroup parent = (ViewGroup) adLayout.getParent();
            ViewGroup.LayoutParams oldParams = adLayout.getLayoutParams();
            if (oldParams == null) {
                oldParams = new ViewGroup.LayoutParams(-1, -1);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            if (parent != null) {
                parent.removeView(adLayout);
                adView.addView(adLayout, params);
                parent.addView(adView, oldParams);
            } else {
                adView.addView(adLayout, params);
            }
        }
        // Lookups use the original layout, which is still the view holding these ids whether or
        // not it was wrapped.
        ViewGroup iconContainer = adLayout.findViewById(R.id.ad_icon_container);
        TextView titleView = adLayout.findViewById(R.id.ad_title_tv);
        TextView bodyView = adLayout.findViewById(R.id.ad_body_tv);
        ViewGroup coverContainer = adLayout.findViewById(R.id.ad_cover_container);
        TextView actionView = adLayout.findViewById(R.id.ad_action_tv);
        // Each asset view is registered only when it exists and has content, so an empty headline
        // leaves the title view unregistered.
        if (iconContainer != null && nativeAd.getIcon() != null) {
            iconContainer.removeAllViews();
            View iconView = addIconView(iconContainer);
            adView.setIconView(iconView);
        }
        if (titleView != null && !TextUtils.isEmpty(getHeadline())) {
            titleView.setText(getHeadline());
            adView.setHeadlineView(titleView);
        }
        if (bodyView != null && !TextUtils.isEmpty(getBody())) {
            bodyView.setText(getBody());
            adView.setBodyView(bodyView);
        }
        if (actionView != null && !TextUtils.isEmpty(getCallToAction())) {
            actionView.setText(getCallToAction());
            adView.setCallToActionView(actionView);
        }
        if (coverContainer != null) {
            coverContainer.removeAllViews();
            View coverView = addMediaView(coverContainer);
            adView.setMediaView((MediaView) coverView);
        }
        // Called last, after all asset views are registered on adView.
        adView.setNativeAd(nativeAd);
        return adView;
    }

    @Override
    public void clearListener() {
        super.clearListener();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
