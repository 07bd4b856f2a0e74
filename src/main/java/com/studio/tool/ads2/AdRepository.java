/*
 * Holds the app's ad sources in one lazily built instance and forwards screen requests to them.
 * The constructor reads the remote config once and turns five config items into lists of two
 * placements, with the Facebook id before the AdMob id. These lists feed three native AdWaterfalls
 * and two InterstitialManagers. Because the ids are read only there, the placements stay fixed for
 * the life of the instance.
 */
package com.studio.tool.ads2;

import android.app.Activity;
import android.content.Context;

import com.studio.tool.ads.interstitial.InterstitialListener;
import com.studio.tool.ads.interstitial.InterstitialManager;
import com.studio.tool.ads.nativead.AdEventListener;
import com.studio.tool.ads.nativead.AdWaterfall;
import com.studio.tool.ads.placement.AdPlacement;
import com.studio.tool.ads.rewarded.RewardedAdLoader;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.model.RemoteConfigBean;

import java.util.ArrayList;
import java.util.List;

public class AdRepository {
    private static volatile AdRepository instance;
    private RewardedAdLoader splashLoader = new RewardedAdLoader();
    private AdWaterfall topNativeLoader;
    private AdWaterfall mainNativeLoader;
    private AdWaterfall sideNativeLoader;
    private InterstitialManager interstitialLoader;
    private InterstitialManager exitLoader;

    /**
     * RemoteConfigManager must already hold a config when the first getInstance call runs, because
     * each item's fb and am fields are read directly.
     */
    private AdRepository() {
        RemoteConfigBean remoteConfig = RemoteConfigManager.getInstance().getConfig();
        List<AdPlacement> topNativePlacements = new ArrayList<>();
        // Top native placements come from ad_locNative, main ones from ad_main2 and side ones from
        // ad_main1.
        topNativePlacements.add(new AdPlacement(AdLoader2.NETWORK_FACEBOOK, remoteConfig.ad_locNative.fb));
        topNativePlacements.add(new AdPlacement(AdLoader2.NETWORK_ADMOB, remoteConfig.ad_locNative.am));
        topNativeLoader = new AdWaterfall(topNativePlacements);

        List<AdPlacement> mainNativePlacements = new ArrayList<>();
        mainNativePlacements.add(new AdPlacement(AdLoader2.NETWORK_FACEBOOK, remoteConfig.ad_main2.fb));
        mainNativePlacements.add(new AdPlacement(AdLoader2.NETWORK_ADMOB, remoteConfig.ad_main2.am));
        mainNativeLoader = new AdWaterfall(mainNativePlacements);

        List<AdPlacement> sideNativePlacements = new ArrayList<>();
        sideNativePlacements.add(new AdPlacement(AdLoader2.NETWORK_FACEBOOK, remoteConfig.ad_main1.fb));
        sideNativePlacements.add(new AdPlacement(AdLoader2.NETWORK_ADMOB, remoteConfig.ad_main1.am));
        sideNativeLoader = new AdWaterfall(sideNativePlacements);

        // The ad_launch ids feed interstitialLoader, the manager behind showInterstitial and
        // preloadInterstitial, not splashLoader.
        List<AdPlacement> splashPlacements = new ArrayList<>();
        splashPlacements.add(new AdPlacement(AdLoader2.NETWORK_FACEBOOK, remoteConfig.ad_launch.fb));
        splashPlacements.add(new AdPlacement(AdLoader2.NETWORK_ADMOB, remoteConfig.ad_launch.am));
        interstitialLoader = new InterstitialManager(splashPlacements);

        List<AdPlacement> exitPlacements = new ArrayList<>();
        // The ad_sub ids feed the exit manager.
        exitPlacements.add(new AdPlacement(AdLoader2.NETWORK_FACEBOOK, remoteConfig.ad_sub.fb));
        exitPlacements.add(new AdPlacement(AdLoader2.NETWORK_ADMOB, remoteConfig.ad_sub.am));
        exitLoader = new InterstitialManager(exitPlacements);
    }

    public static AdRepository getInstance() {
        if (instance == null) {
            synchronized (AdRepository.class) {
                if (instance == null) {
                    instance = new AdRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Despite the show prefix, the native methods only call load on their waterfall and hand it
     * the caller's listener.
     */
    public void showTopAd(Context context, AdEventListener listener) {
        topNativeLoader.load(context, listener);
    }

    public void showMainAd(Context context, AdEventListener listener) {
        mainNativeLoader.load(context, listener);
    }

    public void showInterstitial(Activity activity, InterstitialListener listener) {
        interstitialLoader.show(activity, listener);
    }

    /**
     * Calls showLoading on the interstitial manager; no placement or listener is passed.
     */
    public void preloadInterstitial(Activity context) {
        interstitialLoader.showLoading(context);
    }

    /**
     * Returns quietly when the exit manager reports it cannot show; otherwise it shows with a null
     * listener.
     */
    public void showExit(Activity activity) {
        if (!exitLoader.canShow()) {
            return;
        }
        exitLoader.show(activity, null);
    }

    /**
     * Asks the exit manager for showReady; isExitReady then reports that manager's isAnyReady
     * result.
     */
    public void loadExit() {
        exitLoader.showReady();
    }

    public boolean isExitReady() {
        return exitLoader.isAnyReady();
    }

    public void showSideAd(Context context, AdEventListener listener) {
        sideNativeLoader.load(context, listener);
    }
}
