/*
 * Callback base with empty methods, so subclasses override only the ad events they need.
 */
package com.studio.tool.ads.nativead;

public class AdEventListener {
    public void onImpression(AdHolder ad){

    }

    public void onLoaded(AdHolder ad){

    }

    public void onClicked(AdHolder ad){

    }

    public void onLoadFailed(AdHolder ad, Object error){

    }
}
