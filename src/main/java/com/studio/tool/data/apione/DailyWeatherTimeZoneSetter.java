package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;

import rx.functions.Func2;

/**
 * Stateless, so the single shared INSTANCE is used; the constructor is private.
 */
public final class DailyWeatherTimeZoneSetter implements Func2{
    public static final DailyWeatherTimeZoneSetter INSTANCE = new DailyWeatherTimeZoneSetter();
    private DailyWeatherTimeZoneSetter() {
    }

    @Override
    public final Object call(Object model, Object timeZone) {
        WeatherDailyModel dailyModel = (WeatherDailyModel) model;
        // Sets the cast time zone on the cast model; a wrong argument type throws
        // ClassCastException here.
        dailyModel.setTimeZoneModel((TimeZoneModel) timeZone);
        // Returns the same model instance it received, not a copy.
        return dailyModel;
    }
}
