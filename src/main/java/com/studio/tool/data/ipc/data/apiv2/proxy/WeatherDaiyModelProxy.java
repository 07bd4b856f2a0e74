/*
 * Adapts a v2 WeatherDataSet to the older WeatherDailyModel API by wrapping its objects instead of
 * copying their values. The outer proxy keeps the dataset's daily list and local time zone.
 * getWeathers wraps each DailyWeatherModel in a WeatherDailyInfoProxy that shares that time zone.
 * Each inner getter reads from the daylight or night part of its entry, parsing date strings with
 * WeatherUtils.parseDate, mapping icon codes through WeatherResources and converting wind values;
 * it falls back to 0, -1, an empty string or null when the entry or part is null. Both classes
 * write their own fields after the superclass state and read them back in the same order.
 */
package com.studio.tool.data.ipc.data.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.studio.tool.data.ipc.data.TimeZoneModel;
import com.studio.tool.data.ipc.data.api.WeatherDailyModel;
import com.studio.tool.data.ipc.data.apiv2.model.DailyWeatherModel;
import com.studio.tool.data.ipc.data.apiv2.model.LocalModel;
import com.studio.tool.data.ipc.data.apiv2.model.WeatherDataSet;
import com.studio.tool.weather.api.WeatherResources;
import com.studio.tool.weather.api.WeatherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WeatherDaiyModelProxy extends WeatherDailyModel {
    /**
     * Holds the reference returned by getDailyWeatherList; it stays null for a null dataset, which
     * makes getWeathers return null.
     */
    private List<DailyWeatherModel> dailyWeatherList;

    /**
     * A null dataset, or one without local data, leaves the inherited timeZoneModel unset by this
     * constructor, and every wrapped entry later receives whatever that field holds.
     */
    public WeatherDaiyModelProxy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet != null) {
            dailyWeatherList = weatherDataSet.getDailyWeatherList();
            LocalModel localModel = weatherDataSet.getLocal();
            if (localModel != null) {
                timeZoneModel = localModel.getTimeZoneModel();
            }
        }
    }

    /**
     * Always builds a new proxy, even for a null dataset, so callers get a non-null model whose
     * getWeathers may still return null.
     */
    public static WeatherDailyModel getInstance(WeatherDataSet weatherDataSet) {
        return new WeatherDaiyModelProxy(weatherDataSet);
    }

    @Override
    public List<WeatherDailyInfo> getWeathers() {
        // Null rather than an empty list tells callers the dataset had no daily list; an empty
        // source list still yields an empty result.
        if (dailyWeatherList == null) {
            return null;
        }
        // A fresh list of wrappers is built on each call, so changing the returned list does not
        // touch dailyWeatherList. Every wrapper shares the same timeZoneModel reference, and null
        // entries are wrapped too, their getters falling back to defaults.
        List<WeatherDailyInfo> list = new ArrayList<>();
        for (DailyWeatherModel weatherModel : dailyWeatherList) {
            WeatherDailyInfo dailyInfo = new WeatherDailyInfoProxy(weatherModel, timeZoneModel);
            list.add(dailyInfo);
        }
        return list;
    }

    @Override
    public int getVersion() {
        return 2;
    }

    /**
     * Read-through view of one DailyWeatherModel: the constructor only stores references and each
     * getter reads the model at call time, so later changes to the model show up in the results.
     */
    public static class WeatherDailyInfoProxy extends WeatherDailyInfo {
        private DailyWeatherModel dailyWeatherModel;
        private TimeZoneModel timeZoneModel;

        public WeatherDailyInfoProxy(DailyWeatherModel dailyWeatherModel, TimeZoneModel timeZoneModel) {

            this.dailyWeatherModel = dailyWeatherModel;
            this.timeZoneModel = timeZoneModel;
        }

        @Override
        public long getDt() {
            // A missing time zone model passes a null TimeZone to parseDate. The time string goes
            // to the day-level pattern as is, with no emptiness check, and a null entry gives 0.
            TimeZone timeZone = null;
            if (timeZoneModel != null) {
                timeZone = timeZoneModel.getTimeZone();
            }
            return dailyWeatherModel != null ? WeatherUtils.parseDate("MM/dd/yyyy", dailyWeatherModel.getTime(), timeZone) : 0;
        }

        @Override
        public TimeZoneModel getTimeZoneModel() {
            return timeZoneModel;
        }

        @Override
        public float getMaxUvIndex() {
            // UV is read from the daylight part only; this class has no night UV getter.
            return dailyWeatherModel != null && dailyWeatherModel.getDayLightWeather() != null ? dailyWeatherModel.getDayLightWeather().getMaxUv() : 0;
        }

        @Override
        public float getRealFeelTempMax() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getDayLightWeather();
                if (dayTimeWeatherBean != null) {
                    return dayTimeWeatherBean.getMaxFeelTemp();
                }
            }
            return 0;
        }

        @Override
        public float getRealFeelTempMaxNight() {
            // Same lookup as getRealFeelTempMax but on the night part; day and night values come
            // from two beans of the same type.
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getNightWeather();
                if (dayTimeWeatherBean != null) {
                    return dayTimeWeatherBean.getMaxFeelTemp();
                }
            }
            return 0;
        }

        @Override
        public float getRealFeelTempMin() {

            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getDayLightWeather();
                if (dayTimeWeatherBean != null) {
                    return dayTimeWeatherBean.getMinFeelTemp();
                }
            }
            return 0;
        }

        @Override
        public float getRealFeelTempMinNight() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getNightWeather();
                if (dayTimeWeatherBean != null) {
                    return dayTimeWeatherBean.getMinFeelTemp();
                }
            }
            return 0;
        }

        @Override
        public long getSunrise() {
            if (dailyWeatherModel != null) {
                TimeZone timeZone = null;
                if (timeZoneModel != null) {
                    timeZone = timeZoneModel.getTimeZone();
                }
                // An empty or null sunrise string returns 0 without calling the parser. The
                // pattern uses a 12-hour hour with an AM/PM marker, so the string must carry that
                // marker to tell morning from evening.
                if (!TextUtils.isEmpty(dailyWeatherModel.getSunrise())) {
                    return WeatherUtils.parseDate("MM/dd/yyyy hh:mm a", dailyWeatherModel.getSunrise(), timeZone);
                }
            }
            return 0;
        }

        @Override
        public long getSunset() {
            if (dailyWeatherModel != null) {
                TimeZone timeZone = null;
                if (timeZoneModel != null) {
                    timeZone = timeZoneModel.getTimeZone();
                }
                if (!TextUtils.isEmpty(dailyWeatherModel.getSunset())) {
                    // Same handling as getSunrise, applied to the sunset string.
                    return WeatherUtils.parseDate("MM/dd/yyyy hh:mm a", dailyWeatherModel.getSunset(), timeZone);
                }
            }
            return 0;
        }

        @Override
        public float getTempDay() {
            // Reads the daylight maximum, the same value getTempMax returns.
            return dailyWeatherModel != null && dailyWeatherModel.getDayLightWeather() != null ? dailyWeatherModel.getDayLightWeather().getMaxTemp() : 0;
        }

        @Override
        public float getTempMax() {
            return dailyWeatherModel != null && dailyWeatherModel.getDayLightWeather() != null ? dailyWeatherModel.getDayLightWeather().getMaxTemp() : 0;
        }

        @Override
        public float getTempMin() {
            return dailyWeatherModel != null && dailyWeatherModel.getDayLightWeather() != null ? dailyWeatherModel.getDayLightWeather().getMinTemp() : 0;
        }

        /**
         * The long description is passed through WeatherUtils.capitalize. Returns "" when the day
         * part is missing.
         */
        @Override
        public String getWeatherDesc() {
            return dailyWeatherModel != null && dailyWeatherModel.getDayLightWeather() != null ? WeatherUtils.capitalize(dailyWeatherModel.getDayLightWeather().getDescLong()) : "";
        }

        @Override
        public String getWeatherDescNight() {
            // Night counterpart of getWeatherDesc, with the same empty-string fallback when the
            // night part is missing.
            return dailyWeatherModel != null && dailyWeatherModel.getNightWeather() != null ? WeatherUtils.capitalize(dailyWeatherModel.getNightWeather().getDescLong()) : "";
        }

        @Override
        public int getWeatherIconID() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getDayLightWeather();
                if (dayTimeWeatherBean != null) {
                    // The day getter passes true and the night getter passes false as the second
                    // argument of getEffectValue; -1 marks a missing part.
                    return WeatherResources.getInstance().getEffectValue(dayTimeWeatherBean.getWeatherIcon(), true);
                }
            }
            return -1;
        }

        /**
         * Returns the raw icon code of the daylight part, the same string getWeatherIconID maps,
         * or null when the part is absent.
         */
        @Override protected String getIconCode() { return dailyWeatherModel != null && dailyWeatherModel.getDayLightWeather() != null ? dailyWeatherModel.getDayLightWeather().getWeatherIcon() : null; }

        @Override
        public int getWeatherIconIDNight() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getNightWeather();
                if (dayTimeWeatherBean != null) {
                    return WeatherResources.getInstance().getEffectValue(dayTimeWeatherBean.getWeatherIcon(), false);
                }
            }
            return -1;
        }

        @Override
        public String getWindDegrees() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getDayLightWeather();
                if (dayTimeWeatherBean != null) {
                    // The direction is returned as the bean stores it, with no conversion; an
                    // empty string marks a missing part.
                    return dayTimeWeatherBean.getWindDirection();
                }
            }
            return "";
        }

        @Override
        public String getWindDegreesNight() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getNightWeather();
                if (dayTimeWeatherBean != null) {
                    return dayTimeWeatherBean.getWindDirection();
                }
            }
            return "";
        }

        /**
         * Gust and speed go through WeatherUtils.kilometersPerHourToMetersPerSecond rather than
         * being returned raw. Returns 0 when the part is absent.
         */
        @Override
        public float getWindGust() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getDayLightWeather();
                if (dayTimeWeatherBean != null) {
                    return WeatherUtils.kilometersPerHourToMetersPerSecond(dayTimeWeatherBean.getWindGust());
                }
            }
            return 0;
        }

        @Override
        public float getWindGustNight() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getNightWeather();
                if (dayTimeWeatherBean != null) {
                    // Night gust uses the same conversion as the daytime gust, so both values
                    // share one unit.
                    return WeatherUtils.kilometersPerHourToMetersPerSecond(dayTimeWeatherBean.getWindGust());
                }
            }
            return 0;
        }

        @Override
        public float getWindSpeed() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getDayLightWeather();
                if (dayTimeWeatherBean != null) {
                    return WeatherUtils.kilometersPerHourToMetersPerSecond(dayTimeWeatherBean.getWindSpeed());
                }
            }
            return 0;
        }

        @Override
        public float getWindSpeedNight() {
            if (dailyWeatherModel != null) {
                DailyWeatherModel.DayTimeWeatherBean dayTimeWeatherBean = dailyWeatherModel.getNightWeather();
                if (dayTimeWeatherBean != null) {
                    return WeatherUtils.kilometersPerHourToMetersPerSecond(dayTimeWeatherBean.getWindSpeed());
                }
            }
            return 0;
        }

        @Override
        public int getVersion() {
            return 2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Superclass state goes first, then the daily model, then the time zone; the Parcel
            // constructor below must read in this exact order or each field would be read from the
            // wrong position.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.dailyWeatherModel, flags);
            dest.writeParcelable(this.timeZoneModel, flags);
        }

        protected WeatherDailyInfoProxy(Parcel in) {
            super(in);
            // The class loaders of the concrete types are passed so that readParcelable can locate
            // their CREATOR fields.
            this.dailyWeatherModel = in.readParcelable(DailyWeatherModel.class.getClassLoader());
            this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        }

        /**
         * Android's Parcelable contract requires this; it rebuilds the wrapper through the
         * protected Parcel constructor.
         */
        public static final Parcelable.Creator<WeatherDailyInfoProxy> CREATOR = new Parcelable.Creator<WeatherDailyInfoProxy>() {
            @Override
            public WeatherDailyInfoProxy createFromParcel(Parcel source) {
                return new WeatherDailyInfoProxy(source);
            }

            @Override
            public WeatherDailyInfoProxy[] newArray(int size) {
                return new WeatherDailyInfoProxy[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The outer order is time zone, then typed list, which the Parcel constructor mirrors. The
        // hourly proxy writes the same two kinds of field in the opposite order, so the two
        // formats are not interchangeable.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.timeZoneModel, flags);
        dest.writeTypedList(this.dailyWeatherList);
    }

    protected WeatherDaiyModelProxy(Parcel in) {
        super(in);
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        // createTypedArrayList with DailyWeatherModel.CREATOR pairs with writeTypedList above; a
        // list written as null reads back as null, which keeps the null result of getWeathers.
        this.dailyWeatherList = in.createTypedArrayList(DailyWeatherModel.CREATOR);
    }

    public static final Parcelable.Creator<WeatherDaiyModelProxy> CREATOR = new Parcelable.Creator<WeatherDaiyModelProxy>() {
        @Override
        public WeatherDaiyModelProxy createFromParcel(Parcel source) {
            return new WeatherDaiyModelProxy(source);
        }

        @Override
        public WeatherDaiyModelProxy[] newArray(int size) {
            return new WeatherDaiyModelProxy[size];
        }
    };
}
