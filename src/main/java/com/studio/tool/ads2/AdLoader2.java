/*
 * Creates and starts ads of four kinds for one of two ad networks, through a single shared
 * instance. Each load method returns null without creating anything when the static enabled flag
 * is off, the id is empty, or the network code matches no branch. Otherwise it builds the
 * network-specific ad, attaches the caller's listener, starts loading and returns the ad so the
 * caller keeps a handle to it.
 */
package com.studio.tool.ads2;

import android.content.Context;
import android.text.TextUtils;

import com.studio.tool.ads.banner.AdMobBanner;
import com.studio.tool.ads.banner.BannerAd;
import com.studio.tool.ads.banner.BannerListener;
import com.studio.tool.ads.banner.FacebookBanner;
import com.studio.tool.ads.interstitial.AdMobInterstitial;
import com.studio.tool.ads.interstitial.FacebookInterstitial;
import com.studio.tool.ads.interstitial.InterstitialBase;
import com.studio.tool.ads.interstitial.InterstitialListener;
import com.studio.tool.ads.nativead.AdEventListener;
import com.studio.tool.ads.nativead.AdHolder;
import com.studio.tool.ads.nativead.AdmobNativeAd;
import com.studio.tool.ads.nativead.FacebookNativeAd;
import com.studio.tool.ads.AdListener2;
import com.studio.tool.ads.AdMobRewardedAd;
import com.studio.tool.ads.BaseAd;

public class AdLoader2 {
    /**
     * Network codes compared by every load method: 1 picks the Facebook class and 2 picks the
     * AdMob class.
     */
    public static final int NETWORK_FACEBOOK = 1;
    public static final int NETWORK_ADMOB = 2;
    /**
     * Public and mutable; while it is false, every load method returns null at once.
     */
    public static boolean enabled = true;

    /**
     * volatile, so a thread that reads a non-null value in the unlocked check of getInstance sees
     * a fully constructed object.
     */
    private static volatile AdLoader2 instance;

    private AdLoader2() {
    }

    public static AdLoader2 getInstance() {
        if (instance == null) {
            synchronized (AdLoader2.class) {
                if (instance == null) {
                    instance = new AdLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * network is a long here, so the int constants widen for the comparison: 2 yields AdMobBanner,
     * 1 yields FacebookBanner, and any other value returns null.
     */
    public BannerAd loadFeedAd(Context context, long network, String adId, int height, BannerListener listener) {
        if (!enabled) {
            return null;
        }
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        BannerAd ad = null;
        if (network == NETWORK_ADMOB) {
            ad = new AdMobBanner(context, adId, height);
        } else if (network == NETWORK_FACEBOOK) {
            ad = new FacebookBanner(context, adId, height);
        }
        if (ad != null) {
            // The listener is set before load, so callbacks raised by loading can reach it.
            ad.setListener(listener);
            ad.load();
        }
        return ad;
    }

    /**
     * Only the AdMob code builds an ad, an AdMobRewardedAd; NETWORK_FACEBOOK returns null, like
     * any other code.
     */
    public BaseAd loadSplashAd(Context context, long network, String id, AdListener2 listener) {
        if (!enabled) {
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        AdMobRewardedAd ad = null;
        if (network == NETWORK_ADMOB) {
            ad = new AdMobRewardedAd(context, id);
        }
        if (ad != null) {
            ad.setListener(listener);
            ad.load();
        }
        return ad;
    }

    public AdHolder loadNativeAd(Context context, int network, String adUnitId, AdEventListener listener) {
        if (!enabled) {
            return null;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        AdHolder ad = null;
        if (network == NETWORK_FACEBOOK) {
            ad = new FacebookNativeAd(context, adUnitId);
        } else if (network == NETWORK_ADMOB) {
            ad = new AdmobNativeAd(context, adUnitId);
        }
        if (ad != null) {
            ad.setListener(listener);
            // Native ads start through loadAd rather than load.
            ad.loadAd();
        }
        return ad;
    }

    public InterstitialBase loadInterstitialAd(Context context, int network, String adUnitId, InterstitialListener listener) {
        if (!enabled) {
            return null;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        InterstitialBase ad = null;
        if (network == NETWORK_ADMOB) {
            // The network code is also passed on to the interstitial constructor.
            ad = new AdMobInterstitial(context, adUnitId, network);
        } else if (network == NETWORK_FACEBOOK) {
            ad = new FacebookInterstitial(context, adUnitId, network);
        }
        if (ad != null) {
            ad.setListener(listener);
            ad.load();
        }
        return ad;
    }
}
