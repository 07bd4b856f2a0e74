// Stand-in for AdMob: the native ad container; its asset views click through the ad, and showing it records an impression.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAdView extends FrameLayout {
  private final List<View> assetViews = new ArrayList<>();

  public UnifiedNativeAdView(Context context) {
    super(context);
  }

  public void setIconView(View view) {
    assetViews.add(view);
  }

  public void setHeadlineView(View view) {
    assetViews.add(view);
  }

  public void setBodyView(View view) {
    assetViews.add(view);
  }

  public void setCallToActionView(View view) {
    assetViews.add(view);
  }

  public void setMediaView(MediaView view) {
    assetViews.add(view);
  }

  public void setNativeAd(final UnifiedNativeAd ad) {
    for (View view : assetViews) view.setOnClickListener(v -> ad.performClick(null));
    // View.post runs once the view is attached, i.e. when the ad is shown.
    post(() -> ad.recordImpression(null));
  }
}
