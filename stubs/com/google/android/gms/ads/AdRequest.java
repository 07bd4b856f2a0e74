// Stand-in for AdMob (Google Mobile Ads): an ad request; the local placeholder ads need no targeting.
package com.google.android.gms.ads;

public class AdRequest {
  public static final int ERROR_CODE_INVALID_REQUEST = 1;

  private AdRequest() {
  }

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
