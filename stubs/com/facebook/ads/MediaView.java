// Stand-in for Facebook Audience Network: the media slot of a native ad, a plain placeholder area.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
  public MediaView(Context context) {
    super(context);
    setBackgroundColor(Color.LTGRAY);
  }
}
