// Stand-in for Facebook Audience Network: an interstitial; loads a placeholder, and show() displays and dismisses it as a closed test ad would.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
  private final Handler main = new Handler(Looper.getMainLooper());
  private final String placementId;
  private InterstitialAdListener listener;
  private boolean loaded;
  private boolean destroyed;

  public InterstitialAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public boolean isAdInvalidated() {
    return destroyed;
  }

  public void loadAd() {
    main.post(() -> {
      if (destroyed) return;
      loaded = !TextUtils.isEmpty(placementId);
      if (listener == null) return;
      if (loaded) listener.onAdLoaded(this);
      else listener.onError(this, AdError.NO_FILL);
    });
  }

  public boolean show() {
    if (!loaded || destroyed) return false;
    loaded = false;
    // Nothing is displayed. The displayed, impression and dismissed callbacks fire together in one
    // posted task, whereas the real interstitial stays up until the user closes it.
    main.post(() -> {
      if (listener == null) return;
      listener.onInterstitialDisplayed(this);
      listener.onLoggingImpression(this);
      listener.onInterstitialDismissed(this);
    });
    return true;
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }

  @Override
  public void destroy() {
    destroyed = true;
    loaded = false;
    listener = null;
  }
}
