package com.studio.tool.ads;

/**
 * Every callback is an empty default, so a subclass overrides only the events it handles.
 */
public class AdListener2 {

    /**
     * Called when the {@code BaseAd} has loaded and can now be shown.
     */
    public void onLoaded(BaseAd baseAd) {
    }

    /**
     * Called when the {@code BaseAd} failed to load.
     */
    public void onFailed(BaseAd baseAd, Object reason) {
    }

    /**
     * Called when the {@code BaseAd} has been closed.
     */
    public void onClosed(BaseAd baseAd) {
    }

    /**
     * Called when the user has earned the reward of the {@code BaseAd}.
     */
    public void onRewarded(BaseAd baseAd) {
    }


}
