package com.studio.tool.view.fragment;

import android.os.Bundle;

import com.studio.tool.data.apione.model.WeatherDailyModel;

/**
 * The day page for version 2 and 3 data. Their proxies answer the same WeatherDailyInfo getters, so
 * the page is laid out as WeatherDailyFragment does.
 */
public class WFDailyWeatherFragment extends WeatherDailyFragment {

    public static WFDailyWeatherFragment newInstance(WeatherDailyModel.WeatherDailyInfo data) {
        WFDailyWeatherFragment fragment = new WFDailyWeatherFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_DATA", data);
        fragment.setArguments(args);
        return fragment;
    }
}
