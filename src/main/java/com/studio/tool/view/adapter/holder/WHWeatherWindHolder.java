/*
 * Shows a wind card: a looping Lottie animation, a text line with wind direction, speed and scale
 * whose labels are coloured, and a tap target that opens the daily detail screen. bindData builds
 * and colours the text, and installs the click listener each time it runs, replacing any earlier
 * one. getHumidity and getPressure are standalone helpers that map a reading to a string resource.
 * onDeatched cancels the animator set field when the card leaves the window.
 */
package com.studio.tool.view.adapter.holder;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.view.acitivity.WADailyDetailActivity;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 风向风速视图 展示
 */
public class WHWeatherWindHolder extends WHAbsWeatherItemHolder {

    @BindView(R.id.tv_wind_str)
    TextView tvWindStr;

    private AnimatorSet animator;

    @BindView(R.id.wind_fun_lav)
    LottieAnimationView wind_fun_lav;

    /**
     * Loads wind.json from the app's assets and starts playing it. Any failure here, such as a
     * missing view, is printed and swallowed.
     */
    public WHWeatherWindHolder(View itemView) {
        super(itemView);
        try {
            invisibleViews();
            wind_fun_lav.setAnimation("wind.json");
            wind_fun_lav.playAnimation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //风速：带单位
    private String getWindSpeedStr(Context context, float windSpeedMS) {
        // Same unit rule as the location card: 0 is km/h, 1 is mph, 2 is m/s and anything else is
        // km/h, all rounded to whole numbers.
        int windSpeedUnit = AppPreferences.getWindUnit();
        String windSpeedStr;
        switch (windSpeedUnit) {
            case 0:
                windSpeedStr = context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WeatherUtils.msToKmh(windSpeedMS)));
                break;
            case 1:
                windSpeedStr = context.getString(R.string.wind_speed_unit_mph_format, Math.round(WeatherUtils.getWindSpeedMph(windSpeedMS)));
                break;
            case 2:
                windSpeedStr = context.getString(R.string.wind_speed_unit_ms_format, Math.round(windSpeedMS));
                break;
            default:
                //默认显示公里每时
                windSpeedStr = context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WeatherUtils.msToKmh(windSpeedMS)));
                break;
        }
        return windSpeedStr;
    }


    private void startWindAnim() {

    }

    private void stopWindAnim() {
        try {
            if (null != animator) {
                animator.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindData(WeatherModel weatherModel, WeatherDailyModel dailyModel, boolean isDetail) {
        if (null == weatherModel) {
            return;
        }
        Context context = itemView.getContext();
        showViews();
        // The labels are searched in the plain-text result of Html.fromHtml, so the span positions
        // match the SpannableString.
        String wind2 = context.getString(R.string.wind_str_format,
                weatherModel.getWindDegrees(),
                getWindSpeedStr(context, weatherModel.getWindSpeed()),
                WeatherUtils.getWindScaleText(context, weatherModel.getWindSpeed()));
        wind2 = Html.fromHtml(wind2).toString();
        SpannableString spannableString = new SpannableString(wind2);
        String wind_speed = context.getString(R.string.from);
        // This span starts at 0 and covers as many characters as the from label has, so it colours
        // that label only when the formatted text begins with it.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), 0, wind_speed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wind_speed = context.getString(R.string.speed);
        int speedIndex = wind2.indexOf(wind_speed);
        // A label found at index 0, or not found at all, gets no span and a quiet report instead.
        if (speedIndex > 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), speedIndex, speedIndex + wind_speed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ReportUtil.reportQuietly("错误", "详情页字符", Locale.getDefault());
        }
        String wind_force = context.getString(R.string.wind_force);
        int forceIndex = wind2.indexOf(wind_force);
        if (forceIndex > 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), forceIndex, forceIndex + wind_force.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ReportUtil.reportQuietly("错误", "详情页字符", Locale.getDefault());
        }
        tvWindStr.setText(spannableString);
        // The listener uses the dailyModel and isDetail from this call and opens the detail
        // activity only when the daily list is non-empty. The item's context must be an Activity
        // for the cast to succeed.
        itemView.setOnClickListener(v -> {
            if (null != dailyModel && null != dailyModel.getWeathers() && !dailyModel.getWeathers().isEmpty()) {
                ReportUtil.endSession("从 Wind 进入天气详情");
                ArrayList dailyModelList = (ArrayList) dailyModel.getWeathers();
                WADailyDetailActivity.start((Activity) itemView.getContext(), 0, dailyModelList, isDetail, "wind");
            }
        });

    }

    /**
     * Below 55 is dry, 55 to 64 is suitable and 65 or more is humid.
     */
    @StringRes
    public Integer getHumidity(int humidityI) {
        // At the boundaries, 54 maps to dry, 55 and 64 to suitable, and 65 to humid.
        if (humidityI < 55) {
            return R.string.humidity_dry;
        }
        if (humidityI >= 55 && humidityI < 65) {
            return R.string.humidity_suitable;
        }
        return R.string.humidity_humid;
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        startWindAnim();
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        stopWindAnim();
    }


    @StringRes
    public int getPressure(float pressure) {
        // Any value above 1013 is high and any below is low, so only exactly 1013 returns
        // standard; for example, 1013.2 is high. NaN also fails both tests and returns standard.
        if (pressure > 1013)
            return R.string.pressure_hight;
        if (pressure < 1013)
            return R.string.pressure_low;
        return R.string.pressure_standard;
    }
}
