// Stand-in for AdMob: the media slot of a native ad, a plain placeholder area.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
  public MediaView(Context context) {
    super(context);
    setBackgroundColor(Color.LTGRAY);
  }
}
