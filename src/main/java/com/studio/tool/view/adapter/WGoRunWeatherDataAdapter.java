/*
 * Binds one hourly GoRun forecast row through SimpleRecyclerAdapter's convert. It fills in the
 * hour in a 12-hour or 24-hour layout, the score with a background chosen from the score, the
 * temperature, the precipitation chance and the wind speed in the user's chosen unit. Any
 * exception while binding is printed and leaves the row partly filled.
 */
package com.studio.tool.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import com.studio.tool.recyclerviewhelper.base.AdapterHolder;
import com.studio.tool.recyclerviewhelper.base.SimpleRecyclerAdapter;
import com.studio.tool.weather.R;

import java.util.List;

public class WGoRunWeatherDataAdapter extends SimpleRecyclerAdapter<GoRunLocalDataModel> {
  public WGoRunWeatherDataAdapter(@NonNull List<GoRunLocalDataModel> dataModelList) {
    super(dataModelList, R.layout.item_go_run_weather_data);
  }

  @Override
  public void convert(AdapterHolder holder, GoRunLocalDataModel dataModel, int position) {
    try {
      String hourStr =
          TimeUtils.formatHour(dataModel.getTimestamp(),dataModel.getTimeZoneModel());
      // Only one of the two hour layouts is visible; the 12-hour one adds the AM/PM marker as a
      // separate text.
      if(TimeUtils.is12HourFormat()){
        holder.getView(R.id.tv_hour24).setVisibility(View.GONE);
        holder.getView(R.id.ll_hour12).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_hour12, hourStr);
        holder.setText(R.id.tv_tips,
            TimeUtils.getAmPm(dataModel.getTimestamp(),dataModel.getTimeZoneModel()));
      }else {
        holder.getView(R.id.tv_hour24).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_hour12).setVisibility(View.GONE);
        // In 24-hour mode, a row after the first that falls on 00:00 shows the tomorrow label
        // instead of the time; row 0 always shows its hour.
        if (position > 0 && "00:00".equalsIgnoreCase(hourStr)){
          holder.setTextRes(R.id.tv_hour24,R.string.tomorrow);
        } else {
          holder.setText(R.id.tv_hour24, hourStr);
        }
      }
      holder.setText(R.id.tv_rwi, String.valueOf(dataModel.getScore()));
      // Uses the GoRun WeatherUtils, written fully qualified because the base WeatherUtils is
      // imported under the same simple name.
      int rwiBackgroundRes = com.studio.tool.gorun.WeatherUtils.getBackgroundDrawableRes(dataModel.getScore());
      // With no positive resource, the view keeps whatever background it already had.
      if (rwiBackgroundRes > 0) {
        holder.getView(R.id.tv_rwi).setBackgroundResource(rwiBackgroundRes);
      }
      holder.setText(R.id.tv_temp, dataModel.getTempText(holder.itemView.getContext()));

      // Precipitation is a fraction: 0.35 becomes 35 followed by the percentage string.
      holder.setText(R.id.tv_precip, String.valueOf(Math.round(dataModel.getPrecip() * 100f)) +
          holder.itemView.getContext().getResources().getString(R.string.percentage)
      );

      holder.setText(R.id.tv_wind, getWindSpeedStr(holder.itemView.getContext(), dataModel.getWind()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 风速单位：0 km/h，1 mph，2 m/s
  private String getWindSpeedStr(Context context, float windSpeed) {
    // The raw value is shown for m/s and converted for the other units, so windSpeed is taken as
    // m/s; unknown unit values fall back to km/h. Each result is rounded, so 4.6 m/s shows as 5.
    int windUnit = AppPreferences.getWindUnit();
    switch (windUnit) {
      case 1:
        return context
            .getString(R.string.wind_speed_unit_mph_format,
                (int) Math.round(WeatherUtils.getWindSpeedMph(windSpeed)));
      case 2:
        return context
            .getString(R.string.wind_speed_unit_ms_format,
                (int) Math.round(windSpeed));
      case 0:
      default:
        return context
            .getString(R.string.wind_speed_unit_kmh_format,
                (int) Math.round(WeatherUtils.msToKmh(windSpeed)));
    }
  }


}
