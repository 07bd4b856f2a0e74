package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherModel;

import f.q.q;

public final class WeatherTimeZoneSetter implements q{
	public static final WeatherTimeZoneSetter INSTANCE = new WeatherTimeZoneSetter();

	private WeatherTimeZoneSetter() {
	}

	@Override
	public final Object a(Object model, Object timeZone) {
		WeatherModel weatherModel = (WeatherModel) model;
		// Passes the cast model and time zone on; a wrong argument type throws ClassCastException.
		WeatherDataRepository.access$3000(weatherModel, (TimeZoneModel) timeZone);
		// Returns the same model instance it received, not a copy.
		return weatherModel;
	}
}
