/*
 * Keeps one native ad view for reuse across screens, filled from the repository's main waterfall
 * using the native_ad_layout template. init inflates the root and its container and starts the
 * request; onLoaded binds the ad, shows the root and wires the remove button. attachTo moves the
 * root between parents. release removes it, resets the shared instance and clears the ad listener.
 */
package com.studio.tool.ads2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.studio.tool.ads.nativead.AdEventListener;
import com.studio.tool.ads.nativead.AdHolder;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.model.RemoteConfigBean;
import com.studio.tool.gorun.LogUtils;
import com.studio.tool.weather.R;

public class TopAdView {
    private final String TAG = TopAdView.class.getSimpleName();
    /**
     * release sets this back to null, so a later getInstance yields an object that has not been
     * initialized.
     */
    private static TopAdView instance;
    private ViewGroup adRoot;
    private AdHolder nativeAd;
    private ViewGroup adContainer;
    private Context context;

    private TopAdView() {

    }

    public static TopAdView getInstance() {
        if (instance == null) {
            instance = new TopAdView();
        }
        return instance;
    }

    /**
     * Wired only after an ad is bound; each click reads the preference anew.
     */
    private void bindRemoveButton() {
        View removeView = adRoot.findViewById(R.id.remove_ad_cl);
        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // event 74 carries the toggled remove-ads state
                EventBus.getInstance().post(new Message2(74, !AppPreferences.isRemoveAdsPro()));
            }
        });
    }

    private void loadAd() {
        // Uses ad_main2, the same item behind the main placements. An adcnt of 0 or the remove-ads
        // preference stops before any request, and clickArea is passed on to bindAdView.
        RemoteConfigBean.RemoteConfigAdItemBean adItem = RemoteConfigManager.getInstance().getConfig().ad_main2;
        if (AppPreferences.isRemoveAdsPro() || adItem.adcnt == 0) {
            return;
        }
        AdRepository.getInstance().showMainAd(context, new AdEventListener() {
            @Override
            public void onLoadFailed(AdHolder adHolder, Object o) {
                super.onLoadFailed(adHolder, o);
                LogUtils.debug(TAG, "onError " + o);
            }

            @Override
            public void onLoaded(AdHolder ad) {
                super.onLoaded(ad);
                // Stored first so a later release can reach it through clearListener.
                nativeAd = ad;
                LogUtils.debug(TAG, "onAdLoaded");
                if (adRoot == null) {
                    return;
                }
                if (adContainer == null) {
                    return;
                }
                adRoot.setVisibility(View.VISIBLE);
                nativeAd.bindAdView(adContainer, adItem.clickArea);
                bindRemoveButton();
            }
        });
    }

    public void init(Context context) {
        this.context = context;
        // MATCH_PARENT by WRAP_CONTENT; this is needed because the root is inflated without a
        // parent, so its XML params are not applied.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        adRoot = (ViewGroup) layoutInflater.inflate(R.layout.ad_layout, null);
        adRoot.setLayoutParams(lp);
        adContainer = adRoot.findViewById(R.id.ad_container);
        // Attaches the template inside ad_container, which bindAdView later fills.
        layoutInflater.inflate(R.layout.native_ad_layout, adContainer);
        loadAd();
    }

    public void attachTo(ViewGroup parent) {
        if (adRoot == null) {
            return;
        }
        if (parent == null) {
            return;
        }
        if (AppPreferences.isRemoveAdsPro()) {
            return;
        }
        // A parent other than the target is cleared with removeAllViews, which also drops its
        // other children. This happens before addView, which would throw while the view still has
        // a parent.
        ViewGroup oldParent = (ViewGroup) adRoot.getParent();
        if (oldParent != null) {
            if (oldParent == parent) {
                return;
            }
            oldParent.removeAllViews();
        }
        parent.addView(adRoot);

    }

    /**
     * Clears the instance before teardown; exceptions from clearListener are printed and
     * swallowed, so release always finishes.
     */
    public void release() {
        instance = null;
        if (adRoot != null) {
            ViewGroup parent = (ViewGroup) adRoot.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            adRoot = null;
        }
        try {
            if (nativeAd != null) {
                nativeAd.clearListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
