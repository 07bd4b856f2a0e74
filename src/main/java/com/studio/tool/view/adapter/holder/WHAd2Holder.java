/*
 * Ad row holder that attaches the shared TopAdView instance into its ad_view frame on activation,
 * until closeAd stops it.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.studio.tool.ads2.TopAdView;
import com.studio.tool.gorun.LogUtils;
import com.studio.tool.weather.R;

public class WHAd2Holder extends AbsAdHolder {

    public WHAd2Holder(View view) {
        super(view);
    }

    private boolean closeAd = false;

    @Override
    public void active() {
        // The inherited active is the empty base hook, so it does nothing before logging.
        super.active();
        LogUtils.debug("adholder", "2 active");
        if(closeAd)
            return;
        TopAdView.getInstance().attachTo(ad_view);
    }

    @Override
    public void closeAd() {
        super.closeAd();
        closeAd = true;
        // This runs even when the parent's remove-ads check was false, so the frame is emptied and
        // later activations are skipped.
        ad_view.removeAllViews();
    }

    @BindView(R.id.ad_view)
    FrameLayout ad_view;

}
