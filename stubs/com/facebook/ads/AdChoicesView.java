// Stand-in for Facebook Audience Network: the AdChoices badge of a native ad (an empty plain view).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
  public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
    super(context);
  }
}
