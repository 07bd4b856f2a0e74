/*
 * Adapts a version-three daily forecast response and its location to the app's daily weather
 * model. getWeathers wraps each DailyForecastBean in a WeatherDailyInfoV3Proxy and gives every
 * item the same TimeZoneModel, built from the location's time zone name. Each wrapper reads its
 * bean on every call. It scales epoch seconds to milliseconds and percentages to fractions, and
 * resolves icon codes to effect ids or icon URLs through WeatherResources. It returns 0 or an
 * empty string when a nested part is missing. Both classes are Parcelable: they write superclass
 * state first and then their own beans, in the same order their parcel constructors read them
 * back.
 */
package com.studio.tool.data.apithree.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apithree.model.DirectionBean;
import com.studio.tool.data.apithree.model.UnitBeans;
import com.studio.tool.data.apithree.model.UnitValueBean;
import com.studio.tool.data.apithree.model.WindBean;
import com.studio.tool.data.apithree.model.forecast.DailyCastModel;
import com.studio.tool.data.apithree.model.forecast.DailyForecastBean;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apithree.model.location.TimeZoneBean;
import com.studio.tool.weather.api.WeatherResources;
import com.studio.tool.weather.api.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherDailyModelV3Proxy extends WeatherDailyModel {

    /**
     * Held as passed to the constructor and read again on each getWeathers call; nothing is
     * converted up front.
     */
    private final DailyCastModel dailyCastModel;
    private final LocationModel locationModel;

    public WeatherDailyModelV3Proxy(DailyCastModel dailyCastModel, LocationModel locationModel) {
        this.dailyCastModel = dailyCastModel;
        this.locationModel = locationModel;
    }

    /**
     * Forwards to the public constructor with no caching, so every call returns a new proxy.
     */
    public static WeatherDailyModelV3Proxy getIntance(DailyCastModel dailyCastModel, LocationModel locationModel) {
        return new WeatherDailyModelV3Proxy(dailyCastModel, locationModel);
    }

    @Override
    public List<WeatherDailyInfo> getWeathers() {
        // A missing response or forecast list yields null rather than an empty list, so callers
        // must check for null.
        if (dailyCastModel == null) return null;

        List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
        if (dailyForecasts == null) return null;

        // The time zone is built once and the same instance is shared by every daily item. It
        // stays null when the location has no time zone, and each item then reports a null time
        // zone.
        TimeZoneModel timeZoneModel = null;
        TimeZoneBean timeZone = locationModel.getTimeZone();
        if (timeZone != null) {
            timeZoneModel = new TimeZoneModel(timeZone.getName());
        }

        List<WeatherDailyInfo> weatherDailyInfos = new ArrayList<>();

        // One wrapper per forecast bean, in source order. A null element still gets a wrapper,
        // whose getters then return 0 or an empty string.
        for (DailyForecastBean dailyForecastBean : dailyForecasts) {
            weatherDailyInfos.add(new WeatherDailyInfoV3Proxy(dailyForecastBean,timeZoneModel));
        }

        return weatherDailyInfos;
    }

    @Override
    public int getVersion() {
        // Marks this model as coming from the version-three source; the nested daily items return
        // the same number.
        return 3;
    }

    /**
     * View over one DailyForecastBean that caches nothing: every getter walks the bean again. A
     * null bean makes the weather getters return 0 or an empty string, while the time zone is
     * returned exactly as passed in.
     */
    public static class WeatherDailyInfoV3Proxy extends WeatherDailyInfo {

        private final DailyForecastBean dailyForecastBean;
        private final TimeZoneModel timeZoneModel;

        public WeatherDailyInfoV3Proxy(DailyForecastBean dailyForecastBean, TimeZoneModel timeZoneModel) {
            this.dailyForecastBean = dailyForecastBean;
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public long getDt() {
            // The bean's epoch date is in seconds and is scaled to milliseconds, so 86400 becomes
            // 86400000. Multiplying by 1000L makes the product a long.
            return dailyForecastBean==null?0:
                    dailyForecastBean.getEpochDate()*1000L;
        }

        @Override
        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        @Override
        public float getMaxUvIndex() {
            // Reads the UV index entry's value. Both a missing bean and a missing UV entry give 0.
            if (dailyForecastBean == null) return 0;
            DailyForecastBean.AirAndPollenBean uvIndex = dailyForecastBean.getUvIndex();
            return uvIndex==null?0:uvIndex.getValue();
        }

        @Override
        public float getPrecip() {
            // Only the daytime precipitation probability is used. It comes as a percent and is
            // returned as a fraction, so 40 becomes 0.4, and it is 0 when the bean or its day part
            // is absent.
            return dailyForecastBean==null||dailyForecastBean.getDay()==null?0:
                    dailyForecastBean.getDay().getPrecipitationProbability()/100f;
        }

        @Override
        public float getRealFeelTempMax() {
            return dailyForecastBean==null?0:
                    dailyForecastBean.getRealFeelTempMax();
        }

        @Override
        public float getRealFeelTempMaxNight() {
            // No separate night value is read; the night maximum is the same daily real-feel
            // maximum.
            return getRealFeelTempMax();
        }

        @Override
        public float getRealFeelTempMin() {
            return dailyForecastBean==null?0:
                    dailyForecastBean.getRealFeelTempMin();
        }

        @Override
        public float getRealFeelTempMinNight() {
            // Returns the daily real-feel minimum, as getRealFeelTempMaxNight does for the
            // maximum.
            return getRealFeelTempMin();
        }

        @Override
        public long getSunrise() {
            // Sunrise and sunset come in epoch seconds and are returned in milliseconds, or 0 when
            // the bean is missing.
            return dailyForecastBean==null?0:dailyForecastBean.getSunrise() * 1000L;
        }

        @Override
        public long getSunset() {
            return dailyForecastBean==null?0:dailyForecastBean.getSunset() * 1000L;
        }

        @Override
        public float getTempDay() {
            // The day temperature is reported as the daily maximum.
            return getTempMax();
        }

        @Override
        public float getTempMax() {
            return dailyForecastBean==null?0:dailyForecastBean.getTempMax();
        }

        @Override
        public float getTempMin() {
            return dailyForecastBean==null?0:dailyForecastBean.getTempMin();
        }

        @Override
        public String getWeatherDesc() {
            // Uses the day period's long phrase, capitalised through WeatherUtils. An absent bean
            // or day part gives an empty string.
            return dailyForecastBean==null||dailyForecastBean.getDay()==null?"":
                    WeatherUtils.capitalize(dailyForecastBean.getDay().getLongPhrase());
        }

        @Override
        public String getWeatherDescNight() {
            // Same as getWeatherDesc, but reads the night period's phrase.
            return dailyForecastBean==null||dailyForecastBean.getNight()==null?"":
                    WeatherUtils.capitalize(dailyForecastBean.getNight().getLongPhrase());
        }

        @Override
        public int getWeatherID() {
            // Maps the day icon code to an effect id, returning 0 at the first missing level. The
            // true flag selects the daytime variant; getWeatherNightID passes false with the night
            // icon.
            if (dailyForecastBean == null) return 0;

            DailyForecastBean.DayBean day = dailyForecastBean.getDay();
            if (day == null) return 0;

            String icon = day.getIcon();
            return WeatherResources.getInstance().getEffectValue(icon,true);
        }

        @Override
        public String getWeatherIcon() {
            // The plain icon and the new icon resolve to the same day icon URL.
            return getWeatherNewIcon();
        }

        @Override
        public String getWeatherIconNight() {
            // Builds the night icon URL from the night period's icon code with the daylight flag
            // false. It is empty when the bean or its night part is absent.
            return dailyForecastBean!=null&&dailyForecastBean.getNight()!=null? WeatherResources.getInstance().getIconUrl(
                    dailyForecastBean.getNight().getIcon(),false):"";
        }

        @Override
        public String getWeatherNewIcon() {
            return dailyForecastBean!=null&&dailyForecastBean.getDay()!=null? WeatherResources.getInstance().getIconUrl(
                    dailyForecastBean.getDay().getIcon(),true):"";
        }

        @Override
        public String getWeatherNewIconWidget() {
            // The widget variants use the same day icon code but different WeatherResources
            // lookups: white icons here, widget icons in getWeatherNewIconWidgetCenter.
            return dailyForecastBean!=null&&dailyForecastBean.getDay()!=null? WeatherResources.getInstance().getWhiteIconUrl(
                    dailyForecastBean.getDay().getIcon(),true):"";
        }

        @Override
        public String getWeatherNewIconWidgetCenter() {
            return dailyForecastBean!=null&&dailyForecastBean.getDay()!=null? WeatherResources.getInstance().getWidgetIconUrl(
                    dailyForecastBean.getDay().getIcon(),true):"";
        }

        @Override
        public int getWeatherNightID() {
            if (dailyForecastBean == null) return 0;
            DailyForecastBean.DayBean night = dailyForecastBean.getNight();
            if (night == null) return 0;
            // Night counterpart of getWeatherID, resolving the night icon with the daylight flag
            // false.
            return WeatherResources.getInstance().getEffectValue(night.getIcon(),false);
        }

        @Override
        public String getWindDegrees() {

            // Walks bean, day, wind and direction, returning an empty string at the first missing
            // level. A non-empty localized direction name wins; otherwise the English name is
            // returned as it is.
            if (dailyForecastBean == null) return "";

            DailyForecastBean.DayBean day = dailyForecastBean.getDay();
            if (day == null) return "";

            WindBean wind = day.getWind();
            if (wind == null) return "";

            DirectionBean direction = wind.getDirection();
            if (direction == null) return "";

            String localized = direction.getLocalized();
            if (!TextUtils.isEmpty(localized)) return localized;

            return direction.getEnglish();
        }

        @Override
        public String getWindDegreesNight() {
            // Mirror of getWindDegrees for the night period, with the same localized-then-English
            // preference.
            if (dailyForecastBean == null) return "";

            DailyForecastBean.DayBean night = dailyForecastBean.getNight();
            if (night == null) return "";

            WindBean wind = night.getWind();
            if (wind == null) return "";

            DirectionBean direction = wind.getDirection();
            if (direction == null) return "";

            String localized = direction.getLocalized();
            if (!TextUtils.isEmpty(localized)) return localized;

            return direction.getEnglish();
        }

        @Override
        public float getWindGust() {
            // Reads the gust from the day period's metric unit value. Any missing level, from bean
            // down to metric, gives 0. The value goes through Float.valueOf and then
            // WeatherUtils.kilometersPerHourToMetersPerSecond before it is returned.
            if (dailyForecastBean == null) return 0;

            DailyForecastBean.DayBean day = dailyForecastBean.getDay();
            if (day == null) return 0;

            WindBean windGust = day.getWindGust();
            if (windGust == null) return 0;

            UnitBeans speed = windGust.getSpeed();
            if (speed == null) return 0;

            UnitValueBean metric = speed.getMetric();
            if (metric == null) return 0;

            return WeatherUtils.kilometersPerHourToMetersPerSecond(Float.valueOf(metric.getValue()));
        }

        @Override
        public float getWindGustNight() {
            // Night counterpart of getWindGust, reading the night period's gust the same way.
            if (dailyForecastBean == null) return 0;

            DailyForecastBean.DayBean night = dailyForecastBean.getNight();
            if (night == null) return 0;

            WindBean windGust = night.getWindGust();
            if (windGust == null) return 0;

            UnitBeans speed = windGust.getSpeed();
            if (speed == null) return 0;

            UnitValueBean metric = speed.getMetric();
            if (metric == null) return 0;

            return WeatherUtils.kilometersPerHourToMetersPerSecond(Float.valueOf(metric.getValue()));
        }

        @Override
        public float getWindSpeed() {
            // Sustained wind speed, read like getWindGust but from the day's wind rather than its
            // gust.
            if (dailyForecastBean == null) return 0;

            DailyForecastBean.DayBean day = dailyForecastBean.getDay();
            if (day == null) return 0;

            WindBean wind = day.getWind();
            if (wind == null) return 0;

            UnitBeans speed = wind.getSpeed();
            if (speed == null) return 0;

            UnitValueBean metric = speed.getMetric();
            if (metric == null) return 0;

            return WeatherUtils.kilometersPerHourToMetersPerSecond(Float.valueOf(metric.getValue()));
        }

        @Override
        public float getWindSpeedNight() {
            // Night counterpart of getWindSpeed.
            if (dailyForecastBean == null) return 0;

            DailyForecastBean.DayBean night = dailyForecastBean.getNight();
            if (night == null) return 0;

            WindBean wind = night.getWind();
            if (wind == null) return 0;

            UnitBeans speed = wind.getSpeed();
            if (speed == null) return 0;

            UnitValueBean metric = speed.getMetric();
            if (metric == null) return 0;

            return WeatherUtils.kilometersPerHourToMetersPerSecond(Float.valueOf(metric.getValue()));
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass state must be written first, then the bean and then the time zone, in
            // exactly the order the parcel constructor reads them. Reordering either side corrupts
            // restored objects.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.dailyForecastBean, flags);
            dest.writeParcelable(this.timeZoneModel, flags);
        }

        protected WeatherDailyInfoV3Proxy(Parcel in) {
            super(in);
            // The concrete types' class loaders are passed so that readParcelable can locate their
            // CREATOR fields.
            this.dailyForecastBean = in.readParcelable(DailyForecastBean.class.getClassLoader());
            this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        }

        /**
         * Android rebuilds instances through this field, which routes to the protected parcel
         * constructor.
         */
        public static final Parcelable.Creator<WeatherDailyInfoV3Proxy> CREATOR = new Parcelable.Creator<WeatherDailyInfoV3Proxy>() {
            @Override
            public WeatherDailyInfoV3Proxy createFromParcel(Parcel source) {
                return new WeatherDailyInfoV3Proxy(source);
            }

            @Override
            public WeatherDailyInfoV3Proxy[] newArray(int size) {
                return new WeatherDailyInfoV3Proxy[size];
            }
        };

        @Override
        public int getVersion() {
            return 3;
        }
        @Override
        public int describeContents() {
            // 0 declares that the parcelled contents hold no file descriptors.
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass state, then the raw forecast response and the location. Daily
        // items are not parcelled; getWeathers rebuilds them from these after a restore.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.dailyCastModel, flags);
        dest.writeParcelable(this.locationModel, flags);
    }

    protected WeatherDailyModelV3Proxy(Parcel in) {
        super(in);
        // Read order mirrors writeToParcel: superclass first, then the response, then the
        // location.
        this.dailyCastModel = in.readParcelable(DailyCastModel.class.getClassLoader());
        this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
    }

    public static final Creator<WeatherDailyModelV3Proxy> CREATOR = new Creator<WeatherDailyModelV3Proxy>() {
        @Override
        public WeatherDailyModelV3Proxy createFromParcel(Parcel source) {
            return new WeatherDailyModelV3Proxy(source);
        }

        @Override
        public WeatherDailyModelV3Proxy[] newArray(int size) {
            return new WeatherDailyModelV3Proxy[size];
        }
    };
}
