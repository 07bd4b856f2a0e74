// Stand-in for Facebook Audience Network: a banner view; loading shows a plain placeholder of the size's height and reports it as a test ad would.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
  private final String placementId;
  private final AdSize adSize;
  private AdListener listener;
  private boolean destroyed;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.placementId = placementId;
    this.adSize = adSize;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (destroyed) return;
      // Only an empty placement id fails here, and any other id loads a grey placeholder without a
      // network request. The SDK requests a real ad and can report other errors.
      if (TextUtils.isEmpty(placementId)) {
        if (listener != null) listener.onError(this, AdError.NO_FILL);
        return;
      }
      View ad = new View(getContext());
      ad.setBackgroundColor(Color.LTGRAY);
      ad.setOnClickListener(v -> {
        if (listener != null) listener.onAdClicked(this);
      });
      removeAllViews();
      addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT,
          (int) (adSize.height * getResources().getDisplayMetrics().density)));
      // The impression is logged straight after loading, not when the banner is actually on
      // screen.
      if (listener != null) {
        listener.onAdLoaded(this);
        listener.onLoggingImpression(this);
      }
    });
  }

  @Override
  public String getPlacementId() {
    return placementId;
  }

  @Override
  public void destroy() {
    destroyed = true;
    removeAllViews();
  }
}
