/*
 * Ad row holder that attaches the shared SmallAdView instance into its bound ad_view frame on each
 * activation until closeAd runs.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import butterknife.BindView;

import com.studio.tool.ads2.SmallAdView;
import com.studio.tool.gorun.LogUtils;
import com.studio.tool.weather.R;

public class WHAd1Holder extends AbsAdHolder {

    private boolean closeAd = false;

    public WHAd1Holder(View view) {
        super(view);
    }

    @CallSuper
    @Override
    public void active() {
        LogUtils.debug("adholder", "2 active");
        // After closeAd, activation returns early and never reattaches the ad.
        if (closeAd)
            return;
        SmallAdView.getInstance().attachTo(ad_view);
    }

    @Override
    public void closeAd() {
        super.closeAd();
        // The flag is set and the frame emptied even when the parent's remove-ads check was false.
        closeAd = true;
        ad_view.removeAllViews();
    }

    @BindView(R.id.ad_view)
    FrameLayout ad_view;

}
