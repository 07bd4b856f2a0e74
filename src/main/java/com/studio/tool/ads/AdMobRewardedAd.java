/*
 * Adapts a Google Mobile Ads rewarded video to the BaseAd contract. The constructor gets the SDK's
 * rewarded-video object and registers a listener that turns its load, failure, close and reward
 * callbacks into calls on the BaseAd listener. Load, show, pause, resume and destroy are handed
 * straight to that SDK object. The listener field is read each time a callback fires, so a
 * listener set after construction still gets events.
 */
package com.studio.tool.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobRewardedAd extends BaseAd {

    private RewardedVideoAd rewardedVideoAd;

    public AdMobRewardedAd(Context context, String adUnitId) {
        super(context, adUnitId);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            // Left-application, opened, started and completed events are ignored; only load,
            // failure, close and reward reach the listener.
            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (listener != null)
                    listener.onClosed(AdMobRewardedAd.this);
            }

            // rewarded is set before the listener is told, so a listener that checks isRewarded
            // inside onRewarded already sees true; it stays true until resetRewarded.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                rewarded = true;
                if (listener != null)
                    listener.onRewarded(AdMobRewardedAd.this);
            }

            // The SDK's integer error code is boxed and passed on as the untyped reason.
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                if (listener != null)
                    listener.onFailed(AdMobRewardedAd.this, i);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                if (listener != null)
                    listener.onLoaded(AdMobRewardedAd.this);
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }

    @Override
    public void destroy() {
        rewardedVideoAd.destroy(context);
    }

    @Override
    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    /**
     * Each call builds a default AdRequest for the stored ad unit id; the outcome arrives through
     * the listener registered in the constructor.
     */
    @Override
    public void load() {
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void pause() {
        rewardedVideoAd.pause(context);
    }

    @Override
    public void resume() {
        rewardedVideoAd.resume(context);
    }

    /**
     * Protected, so callers reach it through BaseAd.tryShow, which checks isLoaded first.
     */
    @Override
    protected void show() {
        rewardedVideoAd.show();
    }

}
