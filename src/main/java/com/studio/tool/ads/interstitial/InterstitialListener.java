/*
 * No-op interstitial callbacks for load, failure and close; callers override those they need.
 */
package com.studio.tool.ads.interstitial;

public class InterstitialListener {

    public void onLoaded(InterstitialBase ad) {
    }

    public void onFailed(InterstitialBase ad, Object code) {
    }

    public void onClosed(InterstitialBase ad) {
    }
}
