/*
 * Registers which holder class and layout the main weather list uses for each view type. The first
 * argument of each register call is the view type number that WeatherPagerAdapter switches on, for
 * example 0 for the location card, 1 for hourly weather and 17 for wind. The third argument counts
 * up from 0 to 9 in call order, independent of the view type. The base manager calls the
 * registerHolderClass hook to collect these entries.
 */
package com.studio.tool.view.adapter;

import com.studio.tool.view.adapter.holder.WHAd1Holder;
import com.studio.tool.view.adapter.holder.WHAd2Holder;
import com.studio.tool.view.adapter.holder.WHDailyWeatherHolder;
import com.studio.tool.view.adapter.holder.WHHoursWeatherHolder;
import com.studio.tool.view.adapter.holder.WHOpenWeatherMapHolder;
import com.studio.tool.view.adapter.holder.WHSunRiseHolder;
import com.studio.tool.view.adapter.holder.WHWeatherDetailHolder;
import com.studio.tool.view.adapter.holder.WHWeatherGoRunHolder;
import com.studio.tool.view.adapter.holder.WHWeatherLocationHolder;
import com.studio.tool.view.adapter.holder.WHWeatherWindHolder;
import com.studio.tool.weather.R;

/**
 * 天气列表
 */
public class WeatherListAdapterManagerForMain extends WAbsWeatherListAdapterManager {

    public WeatherListAdapterManagerForMain() {

    }


    public WeatherListAdapterManagerForMain(String id) {
        super(id);
    }

    @Override
    protected void registerHolderClass() {
        register(0, new HolderInfo(WHWeatherLocationHolder.class, R.layout.view_weather_location), 0);
        register(1, new HolderInfo(WHHoursWeatherHolder.class, R.layout.view_hour_weather), 1);
        register(4, new HolderInfo(WHWeatherDetailHolder.class, R.layout.view_weather_detail), 2);
        // Types 15 and 2 both inflate layout_ad1 but with different holder classes; neither type
        // is named in WeatherPagerAdapter's switches, so their holders reach the default branch
        // there.
        register(15, new HolderInfo(WHAd2Holder.class, R.layout.layout_ad1), 3);
        register(3, new HolderInfo(WHDailyWeatherHolder.class, R.layout.view_daily_weather), 4);
        register(5, new HolderInfo(WHOpenWeatherMapHolder.class, R.layout.view_weather_map), 5);
        register(17, new HolderInfo(WHWeatherWindHolder.class, R.layout.view_weather_wind), 6);
        register(7, new HolderInfo(WHSunRiseHolder.class, R.layout.view_weather_sunrise), 7);
        register(2, new HolderInfo(WHAd1Holder.class, R.layout.layout_ad1), 8);
        register(13, new HolderInfo(WHWeatherGoRunHolder.class, R.layout.view_weather_go_run), 9);
    }
}
