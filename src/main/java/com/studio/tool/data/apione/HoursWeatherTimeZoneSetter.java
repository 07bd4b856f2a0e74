package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;

import f.q.q;

/**
 * Stateless, so the single shared INSTANCE is used; the constructor is private.
 */
public final class HoursWeatherTimeZoneSetter implements q{
    public static final HoursWeatherTimeZoneSetter INSTANCE = new HoursWeatherTimeZoneSetter();
    private HoursWeatherTimeZoneSetter() {
    }

    @Override
    public final Object a(Object model, Object timeZone) {
        WeatherHoursModel hoursModel = (WeatherHoursModel) model;
        // Passes the cast model and time zone to HourlyTimeZoneMapper; a wrong argument type
        // throws ClassCastException here.
        HourlyTimeZoneMapper.access$3000(hoursModel, (TimeZoneModel) timeZone);
        // Returns the same model instance it received, not a copy.
        return hoursModel;
    }
}
