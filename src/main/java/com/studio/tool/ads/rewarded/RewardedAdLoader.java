/*
 * Loads one ad at a time from an ordered list of placements. On failure it falls through to the
 * next placement, and it starts again from the first while retries remain. The loaded ad is kept
 * in current, and show, pause, resume and cancel act on it. loading and index carry the progress
 * of the running chain between asynchronous callbacks.
 */
package com.studio.tool.ads.rewarded;

import android.content.Context;

import com.studio.tool.ads.AdListener2;
import com.studio.tool.ads.BaseAd;
import com.studio.tool.ads2.AdLoader2;
import com.studio.tool.ads.placement.AdPlacement;

import java.util.List;

public class RewardedAdLoader {

    private BaseAd current;
    private boolean loading;
    private int index = 0;

    private void resetIndex() {
        index = 0;
        cancel();
    }

    private boolean isLoading() {
        return loading;
    }

    public void cancel() {
        if (current != null) {
            current.destroy();
            current = null;
        }
    }

    public void resume() {
        if (current != null) current.resume();
    }

    public void show() {
        if (current != null) current.tryShow();
    }

    /**
     * Past the last placement there is nothing to request, so the chain ends and loading is
     * cleared.
     */
    private void loadAt(final Context context, final List<AdPlacement> placements, final int retries, final AdListener2 listener) {

        if (index > placements.size() - 1) {
            loading = false;
            return;
        }

        // Each attempt goes through AdLoader2 with the placement's kind and ad unit id; the
        // wrapper listener updates this loader's state before forwarding to the caller's listener.
        BaseAd requested = AdLoader2.getInstance().loadSplashAd(context, placements.get(index).kind, placements.get(index).adUnitId, new AdListener2() {
            @Override
            public void onClosed(BaseAd ad) {
                if (listener != null)
                    listener.onClosed(ad);
            }

            @Override
            public void onLoaded(BaseAd ad) {
                loading = false;
                // Only a successful ad becomes current; failed ones are destroyed and never
                // stored.
                current = ad;

                if (listener != null)
                    listener.onLoaded(ad);
            }

            @Override
            public void onRewarded(BaseAd ad) {
                if (listener != null)
                    listener.onRewarded(ad);
            }

            @Override
            public void onFailed(BaseAd ad, Object error) {
                // Example with placements A and B and retries 1: A, B, A, B are tried, and only
                // the fourth failure reaches the caller's onFailed with that ad and error.
                ad.destroy();
                index++;

                // try the next placement, then start over from the first one while retries remain
                if (index < placements.size()) {
                    loadAt(context, placements, retries, listener);
                } else {
                    if (retries > 0) {
                        resetIndex();
                        loadAt(context, placements, retries - 1, listener);
                    } else {
                        loading = false;
                        if (listener != null)
                            listener.onFailed(ad, error);
                    }
                }
            }
        });

        // A null result clears loading so that canLoad no longer blocks a new attempt.
        if (requested == null) loading = false;
    }

    public void pause() {
        if (current != null) current.pause();
    }

    /**
     * Retries of zero tries each placement once.
     */
    public void load(final Context context, final List<AdPlacement> placements, final AdListener2 listener) {
        loadFrom(context, placements, 0, listener);
    }

    public void loadFrom(final Context context, final List<AdPlacement> placements, final int retries, final AdListener2 listener) {

        if (!AdLoader2.enabled) return;

        if (canLoad()) {
            loading = true;
            // resetIndex also destroys any previous current ad, such as one already shown whose
            // isLoaded has turned false.
            resetIndex();
            loadAt(context, placements, retries, listener);
        }
    }

    public boolean isLoaded() {
        return current != null && current.isLoaded();
    }

    /**
     * True only when no loaded ad is waiting and no chain is running, so repeated load calls don't
     * start overlapping chains.
     */
    public boolean canLoad() {
        return !isLoaded() && !isLoading();
    }

}
