/*
 * Radar map card that reacts only to taps: a click on the item records a session event through
 * ReportUtil, then posts a Message2 with code 535 and text "graph" on the shared EventBus for
 * subscribers to handle. bindData only stores the pager, and the attach, detach and scroll hooks
 * add nothing to the base behaviour.
 */
package com.studio.tool.view.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.weather.R;

public class WHOpenWeatherMapHolder extends WHAbsWeatherItemHolder {

    @BindView(R.id.tv_map_title)
    View tvTitle;
    @BindView(R.id.iv_anim_radar)
    ImageView iv_anim_radar;
    private WeatherPager weatherPager;
    private AnimationDrawable animationDrawable;

    public WHOpenWeatherMapHolder(View itemView) {
        super(itemView);
        // The listener is set once in the constructor, so taps work before any bindData call.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtil.endSession("主页雷达地图引导点击次数");
                EventBus.getInstance().post(new Message2(535, "graph"));
            }
        });
    }

    public void bindData(WeatherPager weatherPager) {
        this.weatherPager = weatherPager;
    }


    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }


    public void onScroll(boolean touched) {
    }
}
