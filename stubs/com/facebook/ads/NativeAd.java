// Stand-in for Facebook Audience Network: a placeholder native ad (test-ad texts) reporting impressions and clicks of its registered views.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
  private final String placementId;
  private final List<View> registeredViews = new ArrayList<>();
  private NativeAdListener listener;
  private boolean loaded;

  public NativeAd(Context context, String placementId) {
    this.placementId = placementId;
  }

  public void setAdListener(NativeAdListener listener) {
    this.listener = listener;
  }

  public String getId() {
    return placementId;
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  /**
   * No network request is made. Any non-empty placement id loads at once with fixed test texts.
   */
  public void loadAd(final MediaCacheFlag flag) {
    new Handler(Looper.getMainLooper()).post(() -> {
      loaded = !TextUtils.isEmpty(placementId);
      if (listener == null) return;
      if (!loaded) {
        listener.onError(this, AdError.NO_FILL);
        return;
      }
      if (flag == MediaCacheFlag.ALL) listener.onMediaDownloaded(this);
      listener.onAdLoaded(this);
    });
  }

  public String getAdvertiserName() {
    return loaded ? "Test Ad" : null;
  }

  public String getAdBodyText() {
    return loaded ? "Placeholder ad" : null;
  }

  public String getAdCallToAction() {
    return loaded ? "Open" : null;
  }

  /**
   * The mediaView and iconView arguments are ignored, so they keep their grey placeholder look,
   * while the SDK fills them with the ad's media and icon.
   */
  public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    for (View view : clickableViews) {
      view.setOnClickListener(v -> {
        if (listener != null) listener.onAdClicked(this);
      });
      registeredViews.add(view);
    }
    // View.post runs once the view is attached, i.e. when the ad is shown.
    adView.post(() -> {
      if (listener != null && loaded) listener.onLoggingImpression(this);
    });
  }

  public void unregisterView() {
    for (View view : registeredViews) view.setOnClickListener(null);
    registeredViews.clear();
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }

  @Override
  public void destroy() {
    unregisterView();
    loaded = false;
    listener = null;
  }
}
