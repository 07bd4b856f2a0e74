/*
 * Adapts a WeatherDataSet to the WeatherModel API. The constructor copies the current conditions,
 * the location data and the current day's forecast values into fields. Each getter reads those
 * fields and falls back to an empty string, 0, -1 or a default time zone when the part it needs
 * was absent. Some getters convert on the way out: they parse humidity text, scale pressure,
 * convert wind speed and turn the sunrise and sunset strings into time values. The object crosses
 * processes as a Parcelable, so writeToParcel and the Parcel constructor must handle the base
 * fields and then the same seven values in the same order.
 */
package com.studio.tool.data.ipc.data.apiv2.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.studio.tool.data.ipc.data.TimeZoneModel;
import com.studio.tool.data.ipc.data.api.WeatherModel;
import com.studio.tool.data.ipc.data.apiv2.model.CurrentConditionModel;
import com.studio.tool.data.ipc.data.apiv2.model.LocalModel;
import com.studio.tool.data.ipc.data.apiv2.model.WeatherDataSet;
import com.studio.tool.weather.api.WeatherResources;
import com.studio.tool.weather.api.WeatherUtils;

import java.util.TimeZone;

public class WeatherModelProxy extends WeatherModel  {
    private static final transient String TAG = "WeatherModelProxy";

    /**
     * Null when the data set or its current conditions were missing, so every getter that reads it
     * checks for null first.
     */
    private CurrentConditionModel currentConditionModel;

    /**
     * Supplies city, country, coordinates and time zone; when it is null those getters return
     * their fallbacks.
     */
    private LocalModel localModel;

    /**
     * Raw forecast strings that are parsed only inside getSunset and getSunrise; they stay null if
     * the data set had no forecast model, which makes both getters return 0.
     */
    private String sunset;

    private String sunrise;

    /**
     * Copied once from the forecast and left at 0 when there is none, so a missing forecast reads
     * the same as a real zero.
     */
    private float maxTemp;

    private float minTemp;

    /**
     * A null data set is accepted and gives an object whose getters all return their fallbacks.
     */
    public WeatherModelProxy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet != null) {
            currentConditionModel = weatherDataSet.getCurrentConditions();
            localModel = weatherDataSet.getLocal();
            if( weatherDataSet.getForecastModel() != null) {
                sunrise = weatherDataSet.getForecastModel().getCurrentDaySunrise();
                sunset = weatherDataSet.getForecastModel().getCurrentDaySunset();
                maxTemp = weatherDataSet.getForecastModel().getCurrentMaxTemp();
                minTemp = weatherDataSet.getForecastModel().getCurrentMinTemp();
            }

            // Copies the time zone into the inherited field that getSunrise and getSunset read;
            // without location data that field keeps whatever the superclass set.
            if( localModel != null ){
                this.timeZoneModel = localModel.getTimeZoneModel();
            }
        }
    }

    /**
     * Behaves exactly like the constructor and creates a new object on every call.
     */
    public static WeatherModelProxy getInstance(WeatherDataSet weatherDataSet){
        return new WeatherModelProxy(weatherDataSet);
    }

    @Override
    public int getVersion() {
        // Fixed at 2 for every instance of this class.
        return 2;
    }

    @Override
    public String getCity() {
        // A non-empty city name held by the superclass takes precedence over the city from the
        // location data.
        if( !TextUtils.isEmpty( cityName ) ){
            return cityName;
        }
        return localModel != null ? localModel.getCity() : "";
    }

    @Override
    public String getCountry() {
        return localModel != null ? localModel.getCountry() : "";
    }

    @Override
    public float getLat() {
        return localModel != null ? localModel.getLat() : 0f;
    }

    @Override
    public float getLon() {
        return localModel != null ? localModel.getLon() : 0f;
    }

    @Override
    public float getCurrentTemp() {
        return currentConditionModel != null ? currentConditionModel.getTemperature() : 0f;
    }

    @Override
    public int getHumidity() {
        String humidityStr = currentConditionModel != null ? currentConditionModel.getHumidity() : null;
        if( !TextUtils.isEmpty( humidityStr ) ) {
            try {
                // Every percent sign is stripped before parsing, so "65%" gives 65; text that is
                // still not an integer, such as "n/a", is caught and gives 0, as do null and empty
                // strings.
                return Integer.valueOf(humidityStr.replace("%", ""));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public float getPressure() {
        // The stored value is multiplied by ten, so 101.3 is reported as 1013.
        return currentConditionModel != null ? currentConditionModel.getPressureValue() * 10 : 0f;
    }

    @Override
    public float getRealFeelTemp() {
        return currentConditionModel != null ? currentConditionModel.getRealfeelTemp() : 0f;
    }

    @Override
    public long getSunrise() {
        // Uses the time zone held in the field, not the one getTimeZoneModel returns; the string
        // is parsed with a month/day/year pattern, a 12-hour clock and an AM/PM marker.
        TimeZone timeZone = timeZoneModel != null ?
                timeZoneModel.getTimeZone() : null;
        return sunrise != null ?
                WeatherUtils.parseDate("MM/dd/yyyy hh:mm a",
                        sunrise, timeZone) : 0;
    }

    @Override
    public long getSunset() {
        TimeZone timeZone = timeZoneModel != null ?
                timeZoneModel.getTimeZone() : null;
        return sunset != null ?
                WeatherUtils.parseDate("MM/dd/yyyy hh:mm a", sunset, timeZone) : 0;
    }

    @Override
    public float getTempMax() {
        return maxTemp;
    }

    @Override
    public float getTempMin() {
        return minTemp;
    }

    @Override
    public TimeZoneModel getTimeZoneModel() {
        // Reads the time zone from the location data on each call and falls back to
        // TimeZoneModel's default when there is none.
        return localModel != null ? localModel.getTimeZoneModel() :
                TimeZoneModel.getDefaultTimeZone();
    }

    @Override
    public String getUvIndexDesc() {
        return currentConditionModel != null ? currentConditionModel.getUvindexDesc() : "";
    }

    @Override
    public float getUvIndexValue() {
        return currentConditionModel != null ? currentConditionModel.getUvindexValue() : 0;
    }

    @Override
    public String getWeatherDesc() {
        return currentConditionModel != null ? WeatherUtils.capitalize(currentConditionModel.getWeatherDesc()) : "";
    }

    @Override
    public int getWeatherIconID() {
        // Returns -1 to mean no icon when current conditions are missing; otherwise it maps the
        // icon code, together with the day or night flag, through WeatherResources.
        return currentConditionModel != null ?
                WeatherResources.getInstance().getEffectValue(currentConditionModel.getWeatherIcon(),
                        currentConditionModel.isDaylight()) : -1;
    }

    @Override protected String getIconCode() { return currentConditionModel != null ? currentConditionModel.getWeatherIcon() : null; }

    @Override
    public String getWindDegrees() {
        return currentConditionModel != null ? currentConditionModel.getWindDirection() : "";
    }

    @Override
    public float getWindSpeed() {
        // Returns 0 when current conditions are missing.
        return currentConditionModel != null ? WeatherUtils.kilometersPerHourToMetersPerSecond(currentConditionModel.getWindSpeed()) : 0;
    }

    @Override
    public boolean isLightDay() {
        // With no current conditions the model reports daytime rather than night.
        return currentConditionModel == null || currentConditionModel.isDaylight();
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must be written first, because the Parcel constructor restores
        // them through super(in) before it reads anything else.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.currentConditionModel, flags);
        dest.writeParcelable(this.localModel, flags);
        // Written separately from localModel because it is an inherited field that the Parcel
        // constructor restores directly.
        dest.writeParcelable(this.timeZoneModel, flags);
        dest.writeString(this.sunset);
        dest.writeString(this.sunrise);
        dest.writeFloat(this.maxTemp);
        dest.writeFloat(this.minTemp);
    }

    /**
     * Mirrors writeToParcel: base fields first, then current conditions, local model, time zone,
     * sunset, sunrise and the two temperatures, in that order.
     */
    protected WeatherModelProxy(Parcel in) {
        super(in);
        // Each nested parcelable is read with its own class's loader so that its creator can be
        // found.
        this.currentConditionModel = in.readParcelable(CurrentConditionModel.class.getClassLoader());
        this.localModel = in.readParcelable(LocalModel.class.getClassLoader());
        this.timeZoneModel = in.readParcelable(TimeZoneModel.class.getClassLoader());
        this.sunset = in.readString();
        this.sunrise = in.readString();
        this.maxTemp = in.readFloat();
        this.minTemp = in.readFloat();
    }

    /**
     * Android finds this static field by name and uses it to rebuild the object through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<WeatherModelProxy> CREATOR = new Parcelable.Creator<WeatherModelProxy>() {
        @Override
        public WeatherModelProxy createFromParcel(Parcel source) {
            return new WeatherModelProxy(source);
        }

        @Override
        public WeatherModelProxy[] newArray(int size) {
            return new WeatherModelProxy[size];
        }
    };
}
