// Stand-in for AdMob: a placeholder unified native ad (test-ad texts, plain icon) reporting impressions and clicks to its loader's listener.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd {
  private final NativeAd.Image icon = new NativeAd.Image(new ColorDrawable(Color.LTGRAY));
  private AdListener listener;

  public UnifiedNativeAd(AdListener listener) {
    this.listener = listener;
  }

  /**
   * The headline, body, call to action and grey icon are fixed, whatever unit id was loaded.
   */
  public String getHeadline() {
    return "Test Ad";
  }

  public String getBody() {
    return "Placeholder ad";
  }

  public String getCallToAction() {
    return "Open";
  }

  public NativeAd.Image getIcon() {
    return icon;
  }

  public boolean recordImpression(Bundle bundle) {
    if (listener != null) listener.onAdImpression();
    return listener != null;
  }

  public void performClick(Bundle bundle) {
    if (listener == null) return;
    listener.onAdOpened();
    listener.onAdClicked();
  }

  public void destroy() {
    listener = null;
  }

  public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }
}
