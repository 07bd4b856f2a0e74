/*
 * Wraps a Facebook Audience Network native ad. One constructor takes an existing ad and uses its
 * id as the placement id. The other creates the ad and forwards its error, load, click and
 * impression callbacks to the listener. bindAdView() fills a layout by ids, builds icon, media and
 * AdChoices views, registers the clickable views for the chosen click level, then wraps the layout
 * in a NativeAdLayout when needed.
 */
package com.studio.tool.ads.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAd extends AdHolder {
    private NativeAd nativeAd;
    /**
     * Set by addIconView() and addMediaView(), then handed to registerViewForInteraction() in
     * registerViews().
     */
    private AdIconView iconView;
    private MediaView mediaView;

    public FacebookNativeAd(Context context, NativeAd nativeAd) {
        super(context, nativeAd.getId());
        this.nativeAd = nativeAd;
    }

    @Override
    public Object getAd() {
        return nativeAd;
    }

    @Override
    public boolean isLoaded() {
        return nativeAd.isAdLoaded();
    }

    @Override
    public void loadAd() {
        // Skips the request when this ad is already loaded, as with an ad passed to the first
        // constructor.
        if (!nativeAd.isAdLoaded()){
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
        }
    }

    public FacebookNativeAd(Context context, String placementId) {
        super(context, placementId);
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // The AdError object is passed on as the error of onLoadFailed.
            @Override
            public void onError(Ad ad, AdError adError) {
                if (listener!=null){
                    listener.onLoadFailed(FacebookNativeAd.this,adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener!=null){
                    listener.onLoaded(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (listener!=null){
                    listener.onClicked(FacebookNativeAd.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener!=null){
                    listener.onImpression(FacebookNativeAd.this);
                }
            }
        });
    }

    public View addIconView(ViewGroup iconContainer) {
        iconView = new AdIconView(iconContainer.getContext());
        iconContainer.addView(iconView, new ViewGroup.LayoutParams(-1, -1));
        return iconView;
    }

    public String getAdvertiserName() {
        return nativeAd.getAdvertiserName();
    }

    public String getCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    public String getBody() {
        return nativeAd.getAdBodyText();
    }

    public View createChoicesView(){
        return new AdChoicesView(context, nativeAd, true);
    }

    /**
     * A null list is replaced by an empty one. Call this after addIconView() and addMediaView(),
     * since it uses the views they stored.
     */
    public void registerViews(View adLayout, List<View> clickableViews) {
        if (clickableViews == null) {
            clickableViews = new ArrayList<>();
        }
        nativeAd.registerViewForInteraction(
                adLayout,
                mediaView,
                iconView,
                clickableViews);
    }

    public void unregisterViews() {
        nativeAd.unregisterView();
    }

    public View addMediaView(ViewGroup coverContainer) {
        mediaView = new MediaView(coverContainer.getContext());
        coverContainer.addView(mediaView, new ViewGroup.LayoutParams(-1, -1));
        return mediaView;
    }

    @Override
    public View bindAdView(View adLayout, int clickLevel) {
        if (getAd() == null || adLayout == null) {
            return null;
        }
        ViewGroup iconContainer = adLayout.findViewById(R.id.ad_icon_container);
        TextView titleView = adLayout.findViewById(R.id.ad_title_tv);
        TextView bodyView = adLayout.findViewById(R.id.ad_body_tv);
        ViewGroup coverContainer = adLayout.findViewById(R.id.ad_cover_container);
        TextView actionView = adLayout.findViewById(R.id.ad_action_tv);
        ViewGroup choicesContainer = adLayout.findViewById(R.id.ad_choices_container);
        List<View> clickableViews = new ArrayList<>();
        // Drops any earlier registration before the views are rebuilt and registered again.
        unregisterViews();
        // clickLevel decides which views besides the action button are clickable.
        if (iconContainer != null) {
            iconContainer.removeAllViews();
            View iconView = addIconView(iconContainer);
            // Example: with clickLevel 2 the icon, cover and title are clickable but the body is
            // not; with 0 only the action view is.
            if (clickLevel >= 1) {
                clickableViews.add(iconView);
            }
        }
        // The title view shows the advertiser name.
        if (titleView != null && !TextUtils.isEmpty(getAdvertiserName())) {
            titleView.setText(getAdvertiserName());
            if (clickLevel >= 2) {
                clickableViews.add(titleView);
            }
        }
        if (bodyView != null && !TextUtils.isEmpty(getBody())) {
            bodyView.setText(getBody());
            if (clickLevel >= 3) {
                clickableViews.add(bodyView);
            }
        }
        if (actionView != null && !TextUtils.isEmpty(getCallToAction())) {
            actionView.setText(getCallToAction());
            // The call-to-action view is clickable at every level when it exists and has text.
            clickableViews.add(actionView);
        }
        if (coverContainer != null) {
            coverContainer.removeAllViews();
            View coverView = addMediaView(coverContainer);
            if (clickLevel >= 1) {
                clickableViews.add(coverView);
            }
        }
        if (choicesContainer != null) {
            choicesContainer.removeAllViews();
            choicesContainer.addView(createChoicesView());
        }
        // Registers after all views are built, so the new icon and media views are used. If a
        // container is missing, the field keeps a view from an earlier bind, or null.
        registerViews(adLayout, clickableViews);

        if (!(adLayout instanceof NativeAdLayout)) {
            // Wrap the layout in a NativeAdLayout, taking its place in the parent.
            NativeAdLayout nativeAdLayout = new NativeAdLayout(adLayout.getContext());
            ViewGroup parent = (ViewGroup) adLayout.getParent();
            ViewGroup.LayoutParams oldParams = adLayout.getLayoutParams();
            if (oldParams == null) {
                oldParams = new ViewGroup.LayoutParams(-1, -1);
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            if (parent != null) {
                parent.removeView(adLayout);
                nativeAdLayout.addView(adLayout, params);
                parent.addView(nativeAdLayout, oldParams);
            } else {
                nativeAdLayout.addView(adLayout, params);
            }
            return nativeAdLayout;
        } else {
            return adLayout;
        }
    }

    @Override
    public void clearListener() {
        // Unregisters the views and destroys the ad before the listener is cleared.
        unregisterViews();
        nativeAd.destroy();
        super.clearListener();
    }
}
