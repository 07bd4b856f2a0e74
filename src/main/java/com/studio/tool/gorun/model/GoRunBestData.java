/*
 * Holds one recommended running slot: temperature, condition, precipitation, the rwi value and
 * index. GoRunWeatherData uses index as the slot's position in its hour list to pick the best
 * hour. The stored timestamp goes through WeatherUtils.secondsToMillis on every read, and the
 * date, hour and weekday texts are formatted from that converted value in the given time zone.
 */
package com.studio.tool.gorun.model;

import android.text.TextUtils;

import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.data.apione.model.TimeZoneModel;

public class GoRunBestData {

    private String dayName;
    private long timestamp;
    private int temp;
    private String cond;
    private int precip;
    private int rwi;
    private int index;

    public String getCond() {
        return cond;
    }

    public String getDateText(TimeZoneModel timeZoneModel){
        return TimeUtils.formatDate(getTimestamp(), timeZoneModel);
    }

    /**
     * The weekday name is computed once and cached; later calls return it even when given another
     * time zone, and setDayName can replace it.
     */
    public String getDayName(TimeZoneModel timeZoneModel) {
        if (TextUtils.isEmpty(dayName)) {
            dayName = TimeUtils.formatWeekDay(getTimestamp(), timeZoneModel);
        }
        return dayName;
    }

    public int getIndex() {
        return index;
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

    public String getTimeHourText(TimeZoneModel timeZoneModel){
        return TimeUtils.formatHour(getTimestamp(), timeZoneModel);
    }

    /**
     * The field keeps the value exactly as set; the conversion happens on each read, not in
     * setTimestamp.
     */
    public long getTimestamp() {
        return WeatherUtils.secondsToMillis(timestamp);
    }

    public void setCond(String cond) {
        this.cond = cond;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setIndex(int index) {
        this.index = index;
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
