/*
 * Loads a banner by trying ad placements in list order, moving to the next placement only when the
 * current one fails. The first banner that loads is kept for reuse. index points at the placement
 * being tried and currentAd holds the loaded banner. A later load() hands back that banner without
 * a new request until release() destroys it.
 */
package com.studio.tool.ads.banner;

import android.content.Context;

import com.studio.tool.ads.placement.AdPlacement;
import com.studio.tool.ads2.AdLoader2;

import java.util.List;

public class BannerWaterfall {

    private BannerAd currentAd = null;
    private int index = 0;

    private void reset() {
        index = 0;
        release();
    }

    private void loadAt(Context context, List<AdPlacement> list, @BannerAd.BannerSource int size, BannerListener listener) {
        // Past the end of the list, or with an empty list, nothing is requested.
        if (index > list.size() - 1) {
            return;
        }

        AdLoader2.getInstance().loadFeedAd(context, list.get(index).kind, list.get(index).adUnitId, size, new BannerListener() {
            @Override
            public void onLoaded(BannerAd ad) {
                // The same banner reporting a second load is not forwarded again.
                if (currentAd == ad) {
                    return;
                }

                currentAd = ad;

                if (listener != null) {
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onFailed(BannerAd ad, Object code) {
                ad.destroy();

                // Only a failure from the placement at index advances it: with placements A, B, C
                // and index 1, a failure whose unit id matches B moves index to 2 and requests C,
                // while a late failure from A is ignored.
                if (index < list.size() && list.get(index).adUnitId.equals(ad.getAdUnitId())) {
                    index++;

                    if (index < list.size()) {
                        loadAt(context, list, size, listener);
                    }
                }
            }
        });
    }

    public void load(Context context, List<AdPlacement> list, @BannerAd.BannerSource int size, BannerListener listener) {
        if (!AdLoader2.enabled) {
            return;
        }

        // A banner kept from an earlier load is reported straight away, without a new request.
        if (currentAd != null) {
            if (listener != null) {
                listener.onLoaded(currentAd);
            }

            return;
        }

        reset();

        loadAt(context, list, size, listener);
    }

    public void release() {
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
    }
}
