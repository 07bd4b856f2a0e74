/*
 * Adapts three parsed API-3 models (current conditions, daily forecast and location) to the shared
 * WeatherModel interface. Each override reads one of the three held models and walks down its
 * nested beans. It falls back to a fixed default (0, "", true, null or the default time zone)
 * wherever a link in that chain is null. The current-condition icon code and day flag are passed
 * to the WeatherResources singleton to pick effects, icons and widget backgrounds. The three
 * references are fixed after construction, and the proxy is sent between components as a
 * Parcelable, with superclass state written ahead of the three models.
 */
package com.studio.tool.data.apithree.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.studio.tool.data.apione.WeatherEffect;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherEffectModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apithree.model.DirectionBean;
import com.studio.tool.data.apithree.model.UnitBeans;
import com.studio.tool.data.apithree.model.WindBean;
import com.studio.tool.data.apithree.model.current.CurrentConditionModel;
import com.studio.tool.data.apithree.model.forecast.DailyCastModel;
import com.studio.tool.data.apithree.model.forecast.DailyForecastBean;
import com.studio.tool.data.apithree.model.location.CountryBean;
import com.studio.tool.data.apithree.model.location.GeoPositionBean;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apithree.model.location.TimeZoneBean;
import com.studio.tool.weather.api.WeatherResources;
import com.studio.tool.weather.api.WeatherUtils;

import java.util.List;

/**
 * 将Api3数据解析类Proxy给通用WeatherModel使用
 */

public class WeatherModelV3Proxy extends WeatherModel {


    /**
     * Source of the current reading: temperature, humidity, pressure, UV, wind, day flag and icon
     * code. It may be null, and every getter that uses it checks for that first.
     */
    private final CurrentConditionModel currentConditionModel;
    /**
     * Holds the daily forecast list and headline. Only the first list entry (index 0) is ever
     * read, for sunrise, sunset and the day's max and min, plus the headline's effective date.
     */
    private final DailyCastModel dailyCastModel;
    /**
     * Location data for city, country id, coordinates and time zone; may be null.
     */
    private final LocationModel locationModel;

    /**
     * Stores the three models as given, with no checks. Any of them may be null, and the getters
     * then return their defaults.
     */
    public WeatherModelV3Proxy(CurrentConditionModel currentConditionModel, DailyCastModel dailyCastModel, LocationModel locationModel) {
        this.currentConditionModel = currentConditionModel;
        this.dailyCastModel = dailyCastModel;
        this.locationModel = locationModel;
    }

    /**
     * Plain factory: each call allocates a new proxy, and nothing is cached or shared.
     */
    public static WeatherModelV3Proxy getInstance(CurrentConditionModel currentConditionModel, DailyCastModel dailyCastModel, LocationModel locationModel) {
        return new WeatherModelV3Proxy(currentConditionModel, dailyCastModel, locationModel);
    }

    @Override
    public int getVersion() {
        // Fixed value 3 for every instance, independent of the held models.
        return 3;
    }

    @Override
    public String getCity() {
        // Prefers the localized name; a null or empty one falls back to the English name. That
        // English name is returned as is, even if it is itself null or empty, so only a missing
        // location yields "".
        if (locationModel != null) {
            String localizedName = locationModel.getLocalizedName();
            if (!TextUtils.isEmpty(localizedName)) {
                return localizedName;
            }
            return locationModel.getEnglishName();
        }
        return "";
    }

    @Override
    public String getCountry() {
        // Returns the country bean's id rather than a display name. The result is empty when
        // either the location or its country is absent.
        if (locationModel != null) {
            CountryBean country = locationModel.getCountry();
            if (country != null) {
                return country.getId();
            }
        }

        return "";
    }

    @Override
    public float getCurrentTemp() {
        if (currentConditionModel != null) {
            UnitBeans temperature = currentConditionModel.getTemperature();
            if (temperature != null) {
                try {
                    // Only the metric reading is used. A null metric, or a value Float.valueOf
                    // cannot parse, throws; the exception is logged via printStackTrace and the
                    // method falls through to 0. A returned 0 therefore cannot be told apart from
                    // a real reading of 0 degrees.
                    return Float.valueOf(temperature.getMetric().getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public int getHumidity() {
        if (currentConditionModel != null) {
            // Relative humidity is passed through unchanged; 0 when there are no current
            // conditions.
            return currentConditionModel.getRelativeHumidity();
        }
        return 0;
    }

    @Override
    public float getLat() {
        if (locationModel != null) {
            GeoPositionBean geoPosition = locationModel.getGeoPosition();
            if (geoPosition != null) {
                // The coordinate is narrowed to float by the cast. A missing location or position
                // yields 0, the same as a real latitude of 0.
                return (float) geoPosition.getLatitude();
            }
        }
        return 0;
    }

    @Override
    public float getLon() {
        if (locationModel != null) {
            GeoPositionBean geoPosition = locationModel.getGeoPosition();
            if (geoPosition != null) {
                // Same fallback chain as getLat, reading the longitude instead.
                return (float) geoPosition.getLongitude();
            }
        }
        return 0;
    }

    @Override
    public float getPressure() {
        if (currentConditionModel != null) {
            UnitBeans pressure = currentConditionModel.getPressure();
            if (pressure != null) {
                try {
                    // Metric pressure as a float. Unlike the temperature getters, this catch
                    // returns 0 directly without logging.
                    return Float.valueOf(pressure.getMetric().getValue());
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public float getRealFeelTemp() {
        if (currentConditionModel != null) {
            UnitBeans realFeelTemperature = currentConditionModel.getRealFeelTemperature();
            if (realFeelTemperature != null) {
                try {
                    // Same metric-only parse and logged fallback to 0 as getCurrentTemp.
                    return Float.valueOf(realFeelTemperature.getMetric().getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public long getSunrise() {
        if (dailyCastModel != null) {
            List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // Taken from the first forecast day and multiplied by 1000, so 1700000000 becomes
                // 1700000000000. A null or empty list gives 0.
                long sunrise = dailyForecasts.get(0).getSunrise();
                return sunrise * 1000;
            }
        }
        return 0;
    }

    @Override
    public long getSunset() {
        if (dailyCastModel != null) {
            List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // Same first-day lookup and ×1000 scaling as getSunrise.
                long sunset = dailyForecasts.get(0).getSunset();
                return sunset * 1000;
            }
        }
        return 0;
    }

    @Override
    public float getTempMax() {
        if (dailyCastModel != null) {
            List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                // Today's bounds come from the first forecast entry, not from the current
                // conditions.
                return dailyForecasts.get(0).getTempMax();
            }
        }
        return 0;
    }

    @Override
    public float getTempMin() {
        if (dailyCastModel != null) {
            List<DailyForecastBean> dailyForecasts = dailyCastModel.getDailyForecasts();
            if (dailyForecasts != null && !dailyForecasts.isEmpty()) {
                return dailyForecasts.get(0).getTempMin();
            }
        }
        return 0;
    }

    @Override
    public TimeZoneModel getTimeZoneModel() {
        if (locationModel != null) {
            TimeZoneBean timeZone = locationModel.getTimeZone();
            if (timeZone != null) {
                // Builds a new TimeZoneModel from the bean's name on each call. With no location
                // or time zone, TimeZoneModel.getDefaultTimeZone() is returned instead.
                return new TimeZoneModel(timeZone.getName());
            }
        }
        return TimeZoneModel.getDefaultTimeZone();
    }

    @Override
    public String getUpdataTime() {
        if (dailyCastModel != null) {
            DailyCastModel.Headline headline = dailyCastModel.getHeadline();
            if (headline != null) {
                // The headline's effective date string serves as the update time. This getter
                // returns null, not "", when the forecast or headline is missing, so callers must
                // null-check it.
                return headline.getEffectiveDate();
            }
        }
        return null;
    }


    @Override
    public String getUvIndexDesc() {
        if (currentConditionModel != null) {
            return currentConditionModel.getUvIndexStr();
        }
        return "";
    }

    @Override
    public float getUvIndexValue() {
        if (currentConditionModel != null) {
            return currentConditionModel.getUvIndex();
        }
        return 0;
    }

    @Override
    public WeatherEffect getWeatherBallRes() {
        if (currentConditionModel != null) {
            // The weather icon code and day flag together select the effect. getWeatherEffect,
            // getWeatherID and the five icon and background getters below pass the same pair to
            // WeatherResources. Returns null without current conditions.
            return WeatherResources.getInstance().getEffectType(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return null;
    }

    @Override
    public String getWeatherDesc() {
        if (currentConditionModel != null) {
            return currentConditionModel.getWeatherDesc();
        }
        return "";
    }

    @Override
    public WeatherEffectModel getWeatherEffect() {
        if (currentConditionModel != null) {
            return WeatherResources.getInstance().getEffectModel(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return null;
    }

    @Override
    public int getWeatherID() {
        if (currentConditionModel != null) {
            // Returns 0 when there are no current conditions, so a 0 id can also mean missing
            // data.
            return WeatherResources.getInstance().getEffectValue(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return 0;
    }

    @Override
    public String getWeatherIcon() {
        if (currentConditionModel != null) {
            return WeatherResources.getInstance().getIconUrl(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherNewIconWidget() {
        if (currentConditionModel != null) {
            return WeatherResources.getInstance().getWhiteIconUrl(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherNewIconWidgetCenter() {
        if (currentConditionModel != null) {
            return WeatherResources.getInstance().getWidgetIconUrl(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherWidgetBg() {
        if (currentConditionModel != null) {
            return WeatherResources.getInstance().getWidgetBackgroundUrl(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWeatherWidgetBgSmall() {
        if (currentConditionModel != null) {
            return WeatherResources.getInstance().getSmallWidgetBackgroundUrl(currentConditionModel.getWeatherIcon(), currentConditionModel.isDayTime());
        }
        return "";
    }

    @Override
    public String getWindDegrees() {
        if (currentConditionModel != null) {
            WindBean wind = currentConditionModel.getWind();
            if (wind != null) {
                DirectionBean direction = wind.getDirection();
                if (direction != null) {
                    // Returns the direction bean's localized value as the result; any missing link
                    // in the wind chain gives "".
                    return direction.getLocalized();
                }
            }
        }
        return "";
    }

    @Override
    public float getWindSpeed() {
        if (currentConditionModel != null) {
            WindBean wind = currentConditionModel.getWind();
            if (wind != null) {
                UnitBeans speed = wind.getSpeed();
                // A null speed, a null metric or value, or unparsable text all end in the catch
                // and yield 0. A parsed value goes through kilometersPerHourToMetersPerSecond before it is returned.
                try {
                    return WeatherUtils.kilometersPerHourToMetersPerSecond(Float.valueOf(speed.getMetric().getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isLightDay() {
        if (currentConditionModel != null) {
            // Falls back to true, so missing data is treated as daytime.
            return currentConditionModel.isDayTime();
        }
        return true;
    }

    /**
     * Android uses this creator to rebuild proxies from a Parcel through the protected constructor
     * below.
     */
    public static final Parcelable.Creator<WeatherModelV3Proxy> CREATOR = new Parcelable.Creator<WeatherModelV3Proxy>() {
        @Override
        public WeatherModelV3Proxy createFromParcel(Parcel source) {
            return new WeatherModelV3Proxy(source);
        }

        @Override
        public WeatherModelV3Proxy[] newArray(int size) {
            return new WeatherModelV3Proxy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, then the three models in a fixed order. The Parcel
        // constructor reads them back in exactly this order, so both must change together.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.currentConditionModel, flags);
        dest.writeParcelable(this.dailyCastModel, flags);
        dest.writeParcelable(this.locationModel, flags);
    }

    protected WeatherModelV3Proxy(Parcel in) {
        // super(in) must consume the superclass fields before the three models are read. Each
        // model is read with its own class loader, and a model written as null comes back as null.
        super(in);
        this.currentConditionModel = in.readParcelable(CurrentConditionModel.class.getClassLoader());
        this.dailyCastModel = in.readParcelable(DailyCastModel.class.getClassLoader());
        this.locationModel = in.readParcelable(LocationModel.class.getClassLoader());
    }
}
