package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;

import f.q.q;

/**
 * Stateless, so the single shared INSTANCE is used; the constructor is private.
 */
public final class DailyWeatherTimeZoneSetter implements q{
    public static final DailyWeatherTimeZoneSetter INSTANCE = new DailyWeatherTimeZoneSetter();
    private DailyWeatherTimeZoneSetter() {
    }

    @Override
    public final Object a(Object model, Object timeZone) {
        WeatherDailyModel dailyModel = (WeatherDailyModel) model;
        // Passes the cast model and time zone to DailyTimeZoneMapper; a wrong argument type throws
        // ClassCastException here.
        DailyTimeZoneMapper.access$3000(dailyModel, (TimeZoneModel) timeZone);
        // Returns the same model instance it received, not a copy.
        return dailyModel;
    }
}
