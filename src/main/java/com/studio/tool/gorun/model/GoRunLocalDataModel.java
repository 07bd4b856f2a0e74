/*
 * Holds the current conditions for the run view together with their run score. setWeatherModel
 * copies condition, time zone, real-feel temperature in both scales, precipitation, icon, time and
 * wind from a WeatherModel. It then picks the animation name for the condition id and scores the
 * result with WeatherUtils.getWeatherScore. getTempText and getPercent present the temperature and
 * the score for display.
 */
package com.studio.tool.gorun.model;

import android.content.Context;

import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.weather.R;

public class GoRunLocalDataModel {

    private int aqi;
    private String desc;
    private String icon;
    private String iconJson;
    private float precip;
    private long timestamp;
    private int temp;
    private int tempFah;
    private float wind;
    private int weatherId;
    private TimeZoneModel timeZoneModel;
    private WeatherModel weatherModel;
    private int score;

    public GoRunLocalDataModel() {
    }

    public int getAqi() {
        return aqi;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconJson() {
        return iconJson;
    }

    /**
     * Same scaling as the daily model: the score divided by ten, so 6 gives 0.6.
     */
    public float getPercent() {
        float percent = (score * 100F) / 10F;
        return percent / 100F;
    }

    public float getPrecip() {
        return precip;
    }

    public int getScore() {
        return score;
    }

    public int getTemp() {
        return temp;
    }

    public int getTempFah() {
        return tempFah;
    }

    /**
     * A temperature unit of 0 selects the Celsius value and suffix, and any other value selects
     * Fahrenheit; for example, temp 21 gives "21" followed by the Celsius string.
     */
    public String getTempText(Context context) {
        if (AppPreferences.getTempUnit() == 0) {
            return String.valueOf(temp) + context.getResources().getString(R.string.celsius);
        } else {
            return String.valueOf(tempFah) + context.getResources().getString(R.string.fahrenheit);
        }
    }

    public TimeZoneModel getTimeZoneModel() {
        return timeZoneModel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    public float getWind() {
        return wind;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconJson(String iconJson) {
        this.iconJson = iconJson;
    }

    public void setPrecip(float precip) {
        this.precip = precip;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTempFah(int tempFah) {
        this.tempFah = tempFah;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setWeatherModel(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
        // A null model leaves the earlier fields in place.
        if (this.weatherModel != null) {
            this.weatherId = this.weatherModel.getWeatherID();
            this.desc = this.weatherModel.getWeatherDesc();
            this.timeZoneModel = this.weatherModel.getTimeZoneModel();
            // Math.round rounds halves up, so 20.5 gives 21 and -0.5 gives 0.
            this.temp = Math.round(this.weatherModel.getRealFeelTemp());
            this.tempFah = Math.round(this.weatherModel.getRealFeelTempFah());
            this.precip = this.weatherModel.getPrecip();
            this.icon = this.weatherModel.getWeatherNewIcon();
            this.timestamp = this.weatherModel.getDt();
            this.wind = this.weatherModel.getWindSpeed();
            // The animation name comes from the weather id alone, not from the icon.
            this.iconJson = WeatherUtils.getWeatherAnimName(this.weatherModel.getWeatherID());
        }
        // This runs outside the null check, so a null model is scored from whatever fields are
        // held. The Celsius temp, wind and precipitation feed the score, and setters called
        // afterwards do not rescore.
        this.score = WeatherUtils.getWeatherScore(this.weatherId, this.wind, this.temp, this.precip);
    }

    public void setWind(float wind) {
        this.wind = wind;
    }

}
