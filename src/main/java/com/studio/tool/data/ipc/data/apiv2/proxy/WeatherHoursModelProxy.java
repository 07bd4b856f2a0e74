/*
 * Adapts the hourly part of a v2 WeatherDataSet to the older WeatherHoursModel API. The outer
 * proxy keeps the hourly list and local time zone. getHourWeatherList wraps each
 * HourlyWeatherModel in a WeatherHourlyModelProxy sharing that time zone. Each wrapper reads its
 * entry at call time and falls back to 0, -1, an empty string or null when the entry is null. The
 * outer class writes the list and then the time zone after the superclass state, and reads them
 * back in that order.
 */
package com.studio.tool.data.ipc.data.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.studio.tool.data.ipc.data.TimeZoneModel;
import com.studio.tool.data.ipc.data.api.WeatherHoursModel;
import com.studio.tool.data.ipc.data.api.WeatherModel;
import com.studio.tool.data.ipc.data.apiv2.model.HourlyWeatherModel;
import com.studio.tool.data.ipc.data.apiv2.model.LocalModel;
import com.studio.tool.data.ipc.data.apiv2.model.WeatherDataSet;
import com.studio.tool.weather.api.WeatherResources;
import com.studio.tool.weather.api.WeatherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WeatherHoursModelProxy extends WeatherHoursModel {

    private List<HourlyWeatherModel> hourlyWeatherModels;

    /**
     * A null dataset leaves both fields unset here, so getHourWeatherList then returns null.
     */
    public WeatherHoursModelProxy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet != null) {
            hourlyWeatherModels = weatherDataSet.getHourlyWeatherList();
            LocalModel localModel = weatherDataSet.getLocal();
            if (localModel != null) {
                timeZoneModel = localModel.getTimeZoneModel();
            }
        }
    }

    public static WeatherHoursModel getInstance(WeatherDataSet weatherDataSet) {
        return new WeatherHoursModelProxy(weatherDataSet);
    }

    @Override
    public List<WeatherModel> getHourWeatherList() {
        // Returns null when the dataset had no hourly list. Otherwise a new list of wrappers is
        // built on every call, null entries included, all sharing one timeZoneModel reference.
        if (hourlyWeatherModels == null) {
            return null;
        }

        List<WeatherModel> weatherModels = new ArrayList<>();
        for (HourlyWeatherModel hourlyWeatherModel : hourlyWeatherModels) {
            WeatherModel weatherModel = new WeatherHourlyModelProxy(hourlyWeatherModel, timeZoneModel);
            weatherModels.add(weatherModel);
        }
        return weatherModels;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    public static class WeatherHourlyModelProxy extends WeatherModel {
        private HourlyWeatherModel hourlyWeatherModel;
        private TimeZoneModel timeZoneModel;

        public WeatherHourlyModelProxy(HourlyWeatherModel hourlyWeatherModel, TimeZoneModel timeZoneModel) {

            this.hourlyWeatherModel = hourlyWeatherModel;
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public float getCurrentTemp() {
            return hourlyWeatherModel != null ? hourlyWeatherModel.getTemperature() : 0;
        }

        @Override
        public long getDt() {
            TimeZone timeZone = null;
            if (timeZoneModel != null) {
                timeZone = timeZoneModel.getTimeZone();
            }

            // The pattern holds only a 12-hour hour and an AM/PM marker, with no date fields, so
            // the string supplies just the hour of day. The time zone passed is null when no model
            // is set.
            return hourlyWeatherModel != null ? WeatherUtils.parseDate("hh a", hourlyWeatherModel.getTime(), timeZone) : 0;
        }

        @Override
        public float getRealFeelTemp() {
            return hourlyWeatherModel != null ? hourlyWeatherModel.getRealTemp() : 0;
        }

        @Override
        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        @Override
        public String getWeatherDesc() {
            // Returns the description as stored, without the capitalize step that the daily proxy
            // applies.
            return hourlyWeatherModel != null ? hourlyWeatherModel.getDesc() : "";
        }

        @Override
        public int getWeatherIconID() {
            // Hourly icons always pass true to getEffectValue, the same flag the daily proxy uses
            // for its daylight part; a null entry gives -1.
            return hourlyWeatherModel != null ? WeatherResources.getInstance().getEffectValue(hourlyWeatherModel.getWeatherIcon(), true) : -1;
        }

        @Override protected String getIconCode() { return hourlyWeatherModel != null ? hourlyWeatherModel.getWeatherIcon() : null; }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here is list, then time zone, and the Parcel constructor reads in the same
        // order; swapping either side would misread the stream.
        dest.writeTypedList(this.hourlyWeatherModels);
        dest.writeParcelable(this.timeZoneModel, flags);
    }

    protected WeatherHoursModelProxy(Parcel in) {
        super(in);
        // Pairs with writeTypedList; a list written as null reads back as null, which keeps the
        // null result of getHourWeatherList.
        this.hourlyWeatherModels = in.createTypedArrayList(HourlyWeatherModel.CREATOR);
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<WeatherHoursModelProxy> CREATOR = new Parcelable.Creator<WeatherHoursModelProxy>() {
        @Override
        public WeatherHoursModelProxy createFromParcel(Parcel source) {
            return new WeatherHoursModelProxy(source);
        }

        @Override
        public WeatherHoursModelProxy[] newArray(int size) {
            return new WeatherHoursModelProxy[size];
        }
    };
}
