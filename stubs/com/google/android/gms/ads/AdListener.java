// Stand-in for AdMob: callbacks of banner, interstitial and native ads.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdOpened() {
  }

  public void onAdLoaded() {
  }

  public void onAdClicked() {
  }

  public void onAdImpression() {
  }
}
