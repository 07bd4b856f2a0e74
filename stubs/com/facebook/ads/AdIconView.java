// Stand-in for Facebook Audience Network: the icon slot of a native ad, a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdIconView extends View {
  public AdIconView(Context context) {
    super(context);
    setBackgroundColor(Color.LTGRAY);
  }
}
