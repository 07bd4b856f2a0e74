/*
 * No-op banner callbacks; subclasses override only those they need.
 */
package com.studio.tool.ads.banner;

public class BannerListener {

    public void onLoaded(BannerAd ad) {
    }

    public void onFailed(BannerAd ad, Object code) {

    }

    public void onClicked(BannerAd ad) {
    }
}
