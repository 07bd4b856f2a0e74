/*
 * Card showing a sun or moon rise-and-set arc plus the moon phase. bindData picks moon mode at
 * night when the moonset is zero or more, and it redraws only when the model object or the mode
 * changes. Each call also replaces the click handler that opens the daily detail screen.
 * onAttached starts the arc animation the first time the holder attaches, and onDeatched stops it
 * on every detach.
 */
package com.studio.tool.view.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.view.acitivity.WADailyDetailActivity;
import com.studio.tool.view.widget.WVSunMoonRiseSetView;
import com.studio.tool.weather.R;

import java.util.ArrayList;

public class WHSunRiseHolder extends WHAbsWeatherItemHolder {

    @BindView(R.id.sun_rise_view)
    WVSunMoonRiseSetView sunRiseSetView;

    @BindView(R.id.img_moon_phase)
    ImageView imgMoonPhase;

    @BindView(R.id.tv_moon_phase_desc)
    TextView tvMoonPhase;

    @BindView(R.id.ly_moon_phase)
    View lyMoonPhase;

    WeatherModel weatherModel;

    private boolean isFirstShow = true;
    /**
     * Mode last drawn: true for sun times, false for moon times.
     */
    private boolean isDisplaySun = true;

    public WHSunRiseHolder(View itemView) {
        super(itemView);
        // Stays hidden until the first redraw in bindData calls showViews.
        hindViews();
    }


    public void bindData(WeatherModel weatherModel, WeatherDailyModel dailyModel, final boolean newCard) {

        if (weatherModel != null) {
            boolean displaySun = true;
            // At night, a moonset of 0 or more switches to moon times; a negative moonset keeps
            // the sun arc even at night.
            if (!weatherModel.isLightDay() && weatherModel.getMoonset() >= 0) {
                displaySun = false;
            }
            // Models are compared by reference, so the same object with an unchanged mode skips
            // the redraw.
            if (this.weatherModel != weatherModel || isDisplaySun != displaySun) {
                isDisplaySun = displaySun;
                this.weatherModel = weatherModel;
                if (isDisplaySun) {
                    sunRiseSetView.setTimeInformation(0, weatherModel.getSunrise(), weatherModel.getSunset(), weatherModel.getTimeZoneModel());
                } else {
                    sunRiseSetView.setTimeInformation(1, weatherModel.getMoonrise(), weatherModel.getMoonset(), weatherModel.getTimeZoneModel());
                }
                // Shown first: showViews makes every row visible and would bring back a hidden moon row.
                showViews();
                if (!TextUtils.isEmpty(weatherModel.getMoonPhaseDesc())) {
                    lyMoonPhase.setVisibility(View.VISIBLE);
                    imgMoonPhase.setImageResource(WeatherUtils.getMoonPhaseIconRes(itemView.getContext(), weatherModel.getMoonPhaseDesc()));
                    tvMoonPhase.setText(WeatherUtils.getMoonPhaseDescription(itemView.getContext(), weatherModel.getMoonPhaseDesc()));
                } else {
                    lyMoonPhase.setVisibility(View.GONE);
                }
            }
            // Set again on every call, so a tap uses the latest dailyModel and newCard, and with
            // no daily weathers it does nothing. The casts need an Activity context and an
            // ArrayList from getWeathers, or they throw.
            itemView.setOnClickListener(view -> {
                if (dailyModel != null && dailyModel.getWeathers() != null && !dailyModel.getWeathers().isEmpty()) {
                    ReportUtil.endSession("从SunMoon进入天气详情");
                    WADailyDetailActivity.start((Activity) itemView.getContext(), 0, (ArrayList) dailyModel.getWeathers(), newCard, "sun_moon");
                }
            });
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // Plays only on the first attach; since onDeatched stops the animation, later attaches
        // leave it stopped.
        if (isFirstShow && sunRiseSetView != null) {
            isFirstShow = false;
            sunRiseSetView.startAnim();
        }
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        if (sunRiseSetView != null) {
            sunRiseSetView.stopAnim();
        }
    }
}
