// Stand-in for AdMob: an interstitial; loads a placeholder, and show() opens and closes it as a dismissed test ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
  private final Handler main = new Handler(Looper.getMainLooper());
  private String adUnitId;
  private AdListener listener;
  private boolean loading;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public boolean isLoading() {
    return loading;
  }

  public void loadAd(AdRequest request) {
    loading = true;
    main.post(() -> {
      loading = false;
      loaded = !TextUtils.isEmpty(adUnitId);
      if (listener == null) return;
      if (loaded) listener.onAdLoaded();
      else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
    });
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    // No ad screen opens here. The opened, impression and closed callbacks fire back to back in
    // one posted task, while the SDK keeps the ad up until the user dismisses it.
    main.post(() -> {
      if (listener == null) return;
      listener.onAdOpened();
      listener.onAdImpression();
      listener.onAdClosed();
    });
  }
}
