// Stand-in for AdMob: loads a placeholder unified native ad for a unit id and hands it to the builder's listeners.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
  private final Builder builder;

  private AdLoader(Builder builder) {
    this.builder = builder;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (TextUtils.isEmpty(builder.adUnitId)) {
        if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
      } else if (builder.onLoaded != null) {
        // Any non-empty unit id yields a placeholder ad built on the spot, without a network
        // request.
        builder.onLoaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.adListener));
      }
    });
  }

  public static class Builder {
    private final String adUnitId;
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      onLoaded = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      adListener = listener;
      return this;
    }

    /**
     * The options are dropped and affect nothing in this stub, unlike the SDK.
     */
    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
