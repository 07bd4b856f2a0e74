package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;

import rx.functions.Func2;

/**
 * Stateless, so the single shared INSTANCE is used; the constructor is private.
 */
public final class HoursWeatherTimeZoneSetter implements Func2{
    public static final HoursWeatherTimeZoneSetter INSTANCE = new HoursWeatherTimeZoneSetter();
    private HoursWeatherTimeZoneSetter() {
    }

    @Override
    public final Object call(Object model, Object timeZone) {
        WeatherHoursModel hoursModel = (WeatherHoursModel) model;
        // Sets the cast time zone on the cast model; a wrong argument type throws
        // ClassCastException here.
        hoursModel.setTimeZoneModel((TimeZoneModel) timeZone);
        // Returns the same model instance it received, not a copy.
        return hoursModel;
    }
}
