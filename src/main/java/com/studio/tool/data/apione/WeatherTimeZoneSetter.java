package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherModel;

import rx.functions.Func2;

public final class WeatherTimeZoneSetter implements Func2{
	public static final WeatherTimeZoneSetter INSTANCE = new WeatherTimeZoneSetter();

	private WeatherTimeZoneSetter() {
	}

	@Override
	public final Object call(Object model, Object timeZone) {
		WeatherModel weatherModel = (WeatherModel) model;
		// Sets the cast time zone on the cast model; a wrong argument type throws ClassCastException.
		weatherModel.setTimeZoneModel((TimeZoneModel) timeZone);
		// Returns the same model instance it received, not a copy.
		return weatherModel;
	}
}
