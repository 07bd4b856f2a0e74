/*
 * Adapts a version-three list of hourly forecasts and its location to the app's hourly weather
 * model. The outer model keeps the raw HourlyModel list plus a TimeZoneModel derived from the
 * location. It hands out WeatherHourlyModelV3Proxy wrappers, either all at once from
 * getHourWeatherList or one at a time from getItem. Each wrapper reads its HourlyModel on demand:
 * it scales seconds to milliseconds and percent to fractions, and resolves icon codes through
 * WeatherResources using the hour's own daylight flag. Both classes are Parcelable, writing
 * superclass state first and then their own fields in the order the parcel constructors read them.
 */
package com.studio.tool.data.apithree.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherEffectModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apithree.model.forecast.HourlyModel;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apithree.model.location.TimeZoneBean;
import com.studio.tool.weather.api.WeatherResources;

import java.util.ArrayList;
import java.util.List;

public class WeatherHoursModelV3Proxy extends WeatherHoursModel {

    private final List<HourlyModel> hourlyWeatherModels;
    private final LocationModel locationModel;
    /**
     * Derived from the location's time zone in the constructor and left null when that has none.
     * It is not written to the parcel; a restored instance rebuilds it from the location.
     */
    private TimeZoneModel timeZoneModel;

    public WeatherHoursModelV3Proxy(List<HourlyModel> hourlyWeatherModels, LocationModel locationModel) {
        this.hourlyWeatherModels = hourlyWeatherModels;
        this.locationModel = locationModel;
        // The time zone is resolved once here, so every wrapper handed out shares the same
        // instance.
        TimeZoneBean timeZone = locationModel.getTimeZone();
        if (timeZone != null) this.timeZoneModel = new TimeZoneModel(timeZone.getName());
    }

    public static WeatherHoursModel getInstance(List<HourlyModel> hourlyWeatherModels, LocationModel locationModel) {
        return new WeatherHoursModelV3Proxy(hourlyWeatherModels, locationModel);
    }

    @Override
    public List<WeatherModel> getHourWeatherList() {
        // A null source list gives null rather than an empty list.
        if (hourlyWeatherModels == null) return null;

        List<WeatherModel> weatherModels = new ArrayList<>();
        // New wrappers are built on every call, one per hour in source order, so nothing is cached
        // across calls.
        for (HourlyModel hourlyModel : hourlyWeatherModels) {
            weatherModels.add(new WeatherHourlyModelV3Proxy(hourlyModel, timeZoneModel));
        }
        return weatherModels;
    }

    @Override
    public WeatherModel getItem(int index) {
        // Returns null when there is no list or the index is at or past its end, for example index
        // 24 on a 24-entry list. Each call builds a new wrapper.
        if (hourlyWeatherModels != null && index < hourlyWeatherModels.size()) {
            return new WeatherHourlyModelV3Proxy(hourlyWeatherModels.get(index), timeZoneModel);
        }
        return null;
    }

    @Override
    public int getVersion() {
        return 3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list is written as a typed list and read back with createTypedArrayList and
        // HourlyModel.CREATOR. The two calls must stay paired, and in this position after the
        // superclass data.
        dest.writeTypedList(this.hourlyWeatherModels);
        dest.writeParcelable(this.locationModel, flags);
    }

    protected WeatherHoursModelV3Proxy(Parcel in) {
        super(in);
        this.hourlyWeatherModels = in.createTypedArrayList(HourlyModel.CREATOR);
        this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
        // Rebuilds the time zone from the restored location, checking for a null location before
        // reading its time zone.
        TimeZoneBean timeZone = locationModel != null ? locationModel.getTimeZone() : null;
        if (timeZone != null) this.timeZoneModel = new TimeZoneModel(timeZone.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherHoursModelV3Proxy> CREATOR = new Creator<WeatherHoursModelV3Proxy>() {
        @Override
        public WeatherHoursModelV3Proxy createFromParcel(Parcel source) {
            return new WeatherHoursModelV3Proxy(source);
        }

        @Override
        public WeatherHoursModelV3Proxy[] newArray(int size) {
            return new WeatherHoursModelV3Proxy[size];
        }
    };

    /**
     * Per-hour view that reads its HourlyModel on each call. A null model gives 0 or an empty
     * string from every forecast getter, while the time zone is returned as passed in.
     */
    public static class WeatherHourlyModelV3Proxy extends WeatherModel {
        private HourlyModel hourlyModel;
        private TimeZoneModel timeZoneModel;

        public WeatherHourlyModelV3Proxy(HourlyModel hourlyModel, TimeZoneModel timeZoneModel) {
            this.hourlyModel = hourlyModel;
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public float getCurrentTemp() {
            return hourlyModel != null ? hourlyModel.getTemperature() : 0;
        }

        @Override
        public long getDt() {
            // The hour's timestamp is in seconds and is scaled to milliseconds, so 3600 becomes
            // 3600000.
            return hourlyModel != null ? hourlyModel.getDt() * 1000L : 0;
        }

        @Override
        public float getPrecip() {
            // Converts percent to a fraction: 75 becomes 0.75.
            return hourlyModel != null ? hourlyModel.getPrecipitationProbability() / 100f : 0;
        }

        @Override
        public float getRealFeelTemp() {
            return hourlyModel != null ? hourlyModel.getRealFeelTemp() : 0;
        }

        @Override
        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        @Override
        public String getWeatherDesc() {
            return hourlyModel != null ? hourlyModel.getDesc() : "";
        }

        @Override
        public WeatherEffectModel getWeatherEffect() {
            // Adds nothing over the superclass; the effect model is not derived from the hourly
            // data here.
            return super.getWeatherEffect();
        }

        @Override
        public int getWeatherID() {
            // Unlike the daily items, the daylight flag comes from the hour itself, so the same
            // icon code can resolve differently for day hours and night hours.
            return hourlyModel != null ? WeatherResources.getInstance().getEffectValue(
                    hourlyModel.getWeatherIcon(), hourlyModel.isDaylight()) : 0;
        }

        @Override
        public String getWeatherIcon() {
            return hourlyModel != null ? WeatherResources.getInstance().getIconUrl(
                    hourlyModel.getWeatherIcon(), hourlyModel.isDaylight()) : "";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the superclass data, then read back in the same order by the parcel
            // constructor.
            dest.writeParcelable(this.hourlyModel, flags);
            dest.writeParcelable(this.timeZoneModel, flags);
        }

        protected WeatherHourlyModelV3Proxy(Parcel in) {
            super(in);
            this.hourlyModel = in.readParcelable(HourlyModel.class.getClassLoader());
            this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        }

        public static final Creator<WeatherHourlyModelV3Proxy> CREATOR = new Creator<WeatherHourlyModelV3Proxy>() {
            @Override
            public WeatherHourlyModelV3Proxy createFromParcel(Parcel source) {
                return new WeatherHourlyModelV3Proxy(source);
            }

            @Override
            public WeatherHourlyModelV3Proxy[] newArray(int size) {
                return new WeatherHourlyModelV3Proxy[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
