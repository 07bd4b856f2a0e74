// Stand-in for AdMob: rewarded video; loads a placeholder, and show() plays it through and grants its reward as a test ad would.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private final Handler main = new Handler(Looper.getMainLooper());
  private RewardedVideoAdListener listener;
  private boolean loaded;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void loadAd(final String adUnitId, AdRequest request) {
    main.post(() -> {
      loaded = !TextUtils.isEmpty(adUnitId);
      if (listener == null) return;
      if (loaded) listener.onRewardedVideoAdLoaded();
      else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
    });
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    main.post(() -> {
      if (listener == null) return;
      // Nothing plays. The open, start, complete, reward and close callbacks all fire in one
      // posted task.
      listener.onRewardedVideoAdOpened();
      listener.onRewardedVideoStarted();
      listener.onRewardedVideoCompleted();
      // The reward is fixed at 10 "coins", where the SDK grants the reward set up for the ad unit.
      listener.onRewarded(new RewardItem() {
        @Override
        public String getType() {
          return "coins";
        }

        @Override
        public int getAmount() {
          return 10;
        }
      });
      listener.onRewardedVideoAdClosed();
    });
  }

  /**
   * pause and resume do nothing in this stub.
   */
  public void pause(Context context) {
  }

  public void resume(Context context) {
  }

  public void destroy(Context context) {
    listener = null;
    loaded = false;
  }
}
