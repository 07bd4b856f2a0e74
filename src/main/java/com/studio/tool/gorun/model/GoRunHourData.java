/*
 * Holds one forecast hour for running: temperature, condition, precipitation and the rwi value.
 * Its timestamp goes through WeatherUtils.secondsToMillis on each read, and the hour helpers read
 * or format the hour in a given time zone. GoRunWeatherData matches getTimeHour24 against the
 * current hour and shows getTimeHourText.
 */
package com.studio.tool.gorun.model;

import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.data.apione.model.TimeZoneModel;

public class GoRunHourData {

    private long timestamp;
    private int temp;
    private String cond;
    private int precip;
    private int rwi;


    public String getCond() {
        return cond;
    }

    public int getPrecip() {
        return precip;
    }

    public int getRwi() {
        return rwi;
    }

    public int getTemp() {
        return temp;
    }

    public int getTimeHour24(TimeZoneModel timeZoneModel){
        return TimeUtils.getHourOfDay(getTimestamp(), timeZoneModel);
    }

    public String getTimeHourText(TimeZoneModel timeZoneModel){
        return TimeUtils.formatHour(getTimestamp(), timeZoneModel);
    }

    public long getTimestamp() {
        return WeatherUtils.secondsToMillis(timestamp);
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public void setPrecip(int precip) {
        this.precip = precip;
    }

    public void setRwi(int rwi) {
        this.rwi = rwi;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
