// Stand-in for AdMob: a banner view; loading shows a plain placeholder of the banner's height and reports it as a test ad would.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdSize adSize;
  private String adUnitId;
  private AdListener listener;
  private boolean destroyed;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (destroyed) return;
      // Only an empty unit id or a missing size fails, and no network request is made for other
      // ids.
      if (TextUtils.isEmpty(adUnitId) || adSize == null) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        return;
      }
      View ad = new View(getContext());
      ad.setBackgroundColor(Color.LTGRAY);
      ad.setOnClickListener(v -> {
        if (listener != null) {
          listener.onAdOpened();
          listener.onAdClicked();
        }
      });
      removeAllViews();
      addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
      // The impression is reported right after loading, not when the banner becomes visible.
      if (listener != null) {
        listener.onAdLoaded();
        listener.onAdImpression();
      }
    });
  }

  public void destroy() {
    destroyed = true;
    removeAllViews();
  }
}
