// Stand-in for AdMob: callbacks of a rewarded video ad.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoAdClosed();

  void onRewarded(RewardItem rewardItem);

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdOpened();

  void onRewardedVideoStarted();

  void onRewardedVideoCompleted();
}
