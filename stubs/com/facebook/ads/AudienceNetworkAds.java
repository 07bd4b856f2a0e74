// Stand-in for Facebook Audience Network: SDK set-up; nothing is contacted and no separate ad process runs.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
  public static void initialize(Context context) {
  }

  public static boolean isInAdsProcess(Context context) {
    return false;
  }
}
