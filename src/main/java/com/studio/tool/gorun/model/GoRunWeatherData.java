/*
 * Groups one day's hourly running forecast with an optional recommended slot. The best hour is the
 * suitableTime index when one is set, and otherwise comes from a scan of the hours' rwi values.
 * getRunBestHourData returns that hour. getRunBestDataList turns a window of up to five hours
 * around it into WeatherGoRunData rows of temperature text, hour text and rwi. getNowHourData
 * finds the hour that matches the current time in a given zone.
 */
package com.studio.tool.gorun.model;

import android.text.TextUtils;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.gorun.view.WeatherGoRunData;

import java.util.ArrayList;
import java.util.List;

public class GoRunWeatherData {

    private String dayName;
    private List<GoRunHourData> list;
    private GoRunBestData suitableTime;

    public GoRunHourData getNowHourData(TimeZoneModel timeZoneModel) {
        if (list != null) {
            // Rounds the current time up to a whole hour and clamps it to 23: 14:20 looks for 15,
            // 14:00 for 14 and 23:30 for 23. Returns the first hour whose time matches, or null
            // when none matches or the list is unset.
            int hour = TimeUtils.getCurrentHour(timeZoneModel);
            if (TimeUtils.getCurrentMinute(timeZoneModel) > 0) hour++;
            if (hour >= 24) hour = 23;
            for (GoRunHourData model : list) {
                if (hour == model.getTimeHour24(timeZoneModel)) {
                    return model;
                }
            }
        }
        return null;
    }

    public List<WeatherGoRunData> getRunBestDataList(TimeZoneModel timeZoneModel) {
        int index;
        List<WeatherGoRunData> list = new ArrayList<>();
        try {
            if (this.list != null) {
                if (suitableTime != null) {
                    index = suitableTime.getIndex();
                } else {
                    index = 0;
                    // While max is still 0 each hour replaces the pick; after that only a strictly
                    // greater rwi does. So rwi 0, 0, 5, 3 picks index 2, ties keep the earlier
                    // hour, and all zeros pick the last hour.
                    int max = 0;
                    for (int i=0;i<this.list.size();i++) {
                        GoRunHourData model = this.list.get(i);
                        if (max == 0) {
                            max = model.getRwi();
                            index = i;
                        }
                        if (model.getRwi() > max) {
                            max = model.getRwi();
                            index = i;
                        }
                    }
                }
                // window of up to five hours around the best hour
                int start, end;
                // Example with eight hours and best index 6: start 4 and end 9, clamped to 8, so
                // only four hours are shown; index 1 gives hours 0 to 4.
                if (this.list.size() <= 5) {
                    start = 0;
                    end = this.list.size();
                } else {
                    if (index < 3) {
                        start = 0;
                        end = 5;
                    } else {
                        start = index - 2;
                        end = index + 3;

                    }
                    if (end >= this.list.size()) end = this.list.size();
                }
                // With an index past the end, start exceeds the clamped end and no rows are added:
                // eight hours and index 20 give start 18, end 8.
                for (int i=start;i<end;i++) {
                    GoRunHourData model = this.list.get(i);
                    list.add(new WeatherGoRunData(WeatherUtils.getTemperatureText(WApplication.getInstance(),model.getTemp()),model.getTimeHourText(timeZoneModel),model.getRwi()));
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early; rows added before it are still returned.
            e.printStackTrace();
        }
        return list;
    }

    public GoRunHourData getRunBestHourData() {
        try {
            int index;
            if (this.list != null) {
                if (suitableTime != null) {
                    index = suitableTime.getIndex();
                } else {
                    index = 0;
                    int max = 0;
                    for (int i=0;i<this.list.size();i++) {
                        GoRunHourData model = this.list.get(i);
                        if (max == 0) {
                            max = model.getRwi();
                            index = i;
                        }
                        if (model.getRwi() > max) {
                            max = model.getRwi();
                            index = i;
                        }
                    }
                }
                // An index from suitableTime outside the list throws here, is caught below and
                // yields null.
                return this.list.get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setList(List<GoRunHourData> list) {
        this.list = list;
    }

    public String getDayName() {
        return dayName;
    }

    public String getSimpleDayName() {
        String shortName = "";
        // Only names of at least three characters are used: "Monday" gives "Mon", while "Tue"
        // stays "Tue".
        if (!TextUtils.isEmpty(dayName) && dayName.length() >= 3) {
            shortName = dayName.substring(0,3);
        }
        return shortName;
    }

    public List<GoRunHourData> getList() {
        return list;
    }

    public GoRunBestData getSuitableTime() {
        return suitableTime;
    }

    public void setSuitableTime(GoRunBestData suitableTime) {
        this.suitableTime = suitableTime;
    }

}
