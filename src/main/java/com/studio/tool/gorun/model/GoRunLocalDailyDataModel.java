/*
 * Holds one forecast day for the run view together with its run score. setWeatherDailyInfo is the
 * main entry point. It copies the day's condition, time zone, real-feel minimum and maximum in
 * both scales, icon, time, UV index and wind speed from the forecast, then scores the day with
 * WeatherUtils.getUvWeatherScore. The display helpers format the date, the weekday and one
 * temperature from the stored values, and the two comparators in this package sort instances by
 * score or by time.
 */
package com.studio.tool.gorun.model;

import android.content.Context;

import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.weather.R;

public class GoRunLocalDailyDataModel {

    private String desc;
    private long timestamp;
    private int tempFahMin;
    private int tempMin;
    private int tempFahMax;
    private int tempMax;
    private String icon;
    private float uvIndex;
    private float mph;
    private int weatherId;
    private int score;
    private TimeZoneModel timeZoneModel;
    private WeatherDailyModel.WeatherDailyInfo weatherDailyInfo;

    public GoRunLocalDailyDataModel() {
    }

    public String getDateText() {
        return TimeUtils.formatDate(timestamp, timeZoneModel);
    }

    public String getDayName() {
        return TimeUtils.formatWeekDay(timestamp, 1, timeZoneModel);
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public float getMph() {
        return mph;
    }

    /**
     * Scales the score by a tenth: 7 gives 7 * 100 / 10 = 70, then 70 / 100 = 0.7; a score of 10
     * gives 1.0.
     */
    public float getPercent() {
        float percent = (score * 100F) / 10F;
        return percent / 100F;
    }

    public int getScore() {
        return score;
    }

    public int getTempFahMax() {
        return tempFahMax;
    }

    public int getTempFahMin() {
        return tempFahMin;
    }

    public int getTempMax() {
        return tempMax;
    }

    public int getTempMin() {
        return tempMin;
    }

    /**
     * Shows one value, the middle of the day's range, in the unit chosen by
     * AppPreferences.getTempUnit, where 0 means Celsius and any other value Fahrenheit. (tempMax -
     * tempMin) / 2 is integer division, so the half is truncated before Math.round sees it: 10 and
     * 15 give 10 + 2 = 12.
     */
    public String getTempText(Context context) {
        if (AppPreferences.getTempUnit() == 0) {
            return String.valueOf(tempMin + Math.round((tempMax - tempMin) / 2)) + context.getResources().getString(R.string.celsius);
        } else {
            return String.valueOf(tempFahMin + Math.round((tempFahMax - tempFahMin) / 2)) + context.getResources().getString(R.string.fahrenheit);
        }
    }

    public TimeZoneModel getTimeZoneModel() {
        return timeZoneModel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public float getUvIndex() {
        return uvIndex;
    }

    public WeatherDailyModel.WeatherDailyInfo getWeatherDailyInfo() {
        return weatherDailyInfo;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMph(float mph) {
        this.mph = mph;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTempFahMax(int tempFahMax) {
        this.tempFahMax = tempFahMax;
    }

    public void setTempFahMin(int tempFahMin) {
        this.tempFahMin = tempFahMin;
    }

    public void setTempMax(int tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(int tempMin) {
        this.tempMin = tempMin;
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUvIndex(float uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setWeatherDailyInfo(WeatherDailyModel.WeatherDailyInfo weatherDailyInfo) {
        this.weatherDailyInfo = weatherDailyInfo;
        // A null info keeps the values already held.
        if (this.weatherDailyInfo != null) {
            this.weatherId = this.weatherDailyInfo.getWeatherID();
            this.desc = this.weatherDailyInfo.getWeatherDesc();
            this.timeZoneModel = this.weatherDailyInfo.getTimeZoneModel();
            // Real-feel temperatures are rounded to whole degrees, so 21.5 becomes 22.
            this.tempMin = Math.round(this.weatherDailyInfo.getRealFeelTempMin());
            this.tempMax = Math.round(this.weatherDailyInfo.getRealFeelTempMax());
            this.tempFahMin = Math.round(this.weatherDailyInfo.getRealFeelTempMinFah());
            this.tempFahMax = Math.round(this.weatherDailyInfo.getRealFeelTempMaxFah());
            this.icon = this.weatherDailyInfo.getWeatherNewIcon();
            this.timestamp = this.weatherDailyInfo.getDt();
            this.uvIndex = this.weatherDailyInfo.getUv();
            this.mph = this.weatherDailyInfo.getWindSpeed();
        }
        // This runs even for a null info and rescores from the fields already held. It uses the
        // same truncated Celsius midpoint as getTempText, so 10 and 15 are scored as 12. Setters
        // called later, such as setTempMin or setMph, do not rescore, and setScore overrides the
        // result.
        this.score = WeatherUtils.getUvWeatherScore(this.weatherId, this.mph, tempMin + Math.round((tempMax - tempMin) / 2), this.uvIndex);
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

}
