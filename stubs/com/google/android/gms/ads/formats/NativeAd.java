// Stand-in for AdMob: native-ad asset types (the image of an icon).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
  public static class Image {
    private final Drawable drawable;

    public Image(Drawable drawable) {
      this.drawable = drawable;
    }

    public Drawable getDrawable() {
      return drawable;
    }
  }
}
