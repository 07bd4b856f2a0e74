// Stand-in for AdMob: native ad options (the placeholder ads need none).
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
  private NativeAdOptions() {
  }

  public static final class Builder {
    public NativeAdOptions build() {
      return new NativeAdOptions();
    }
  }
}
