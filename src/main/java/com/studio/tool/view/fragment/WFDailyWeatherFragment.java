package com.studio.tool.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.weather.R;

/**
 * The day page for version 2 and 3 data. Their proxies answer the same WeatherDailyInfo getters, so
 * the page is laid out as WeatherDailyFragment does, without the rows these forecasts carry no
 * figures for (humidity, pressure, precipitation amount, clouds).
 */
public class WFDailyWeatherFragment extends WeatherDailyFragment {

    public static WFDailyWeatherFragment newInstance(WeatherDailyModel.WeatherDailyInfo data) {
        WFDailyWeatherFragment fragment = new WFDailyWeatherFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : new int[]{R.id.viewpager_weather_shidudushu, R.id.viewpager_weather_qiyadushu,
                R.id.viewpager_weather_raindushu, R.id.viewpager_weather_clouddushu}) {
            ((View) view.findViewById(id).getParent()).setVisibility(View.GONE);
        }
    }
}
