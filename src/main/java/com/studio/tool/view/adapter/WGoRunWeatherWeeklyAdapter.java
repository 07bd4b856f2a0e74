/*
 * Binds one day of the GoRun weekly forecast: the day name, the date, the max/min temperature in
 * the user's unit, the weather icon through Glide, the score with its background and the UV index.
 * Any exception is printed, and the row stays partly bound.
 */
package com.studio.tool.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.gorun.model.GoRunLocalDailyDataModel;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.recyclerviewhelper.base.AdapterHolder;
import com.studio.tool.recyclerviewhelper.base.SimpleRecyclerAdapter;
import com.studio.tool.weather.R;

import java.util.List;
import java.util.Locale;

public class WGoRunWeatherWeeklyAdapter extends SimpleRecyclerAdapter<GoRunLocalDailyDataModel> {
  public WGoRunWeatherWeeklyAdapter(@NonNull List<GoRunLocalDailyDataModel> dataModelList) {
    super(dataModelList, R.layout.item_go_run_weather_weekly);
  }

  @Override
  public void convert(AdapterHolder holder, GoRunLocalDailyDataModel dataModel, int position) {
    try {
      holder.setText(R.id.tv_day_name, dataModel.getDayName());
      holder.setText(R.id.tv_date, dataModel.getDateText());
      // 0 为摄氏度
      if (AppPreferences.getTempUnit() == 0) {
        // Locale.ENGLISH keeps the digits ASCII, and the values are rounded, so 23.6 and 14.2 show
        // as 24°/14°.
        holder.setText(R.id.tv_temp, String.format(Locale.ENGLISH, "%d°/%d°",
            Math.round(dataModel.getTempMax()),
            Math.round(dataModel.getTempMin())));
      } else {
        holder.setText(R.id.tv_temp, String.format(Locale.ENGLISH, "%d°/%d°",
            Math.round(dataModel.getTempFahMax()),
            Math.round(dataModel.getTempFahMin())));
      }
      ((ImageView) holder.getView(R.id.iv_weather_icon)).setImageBitmap(null);
      ((ImageView) holder.getView(R.id.iv_weather_icon)).setImageDrawable(null);
      ((ImageView) holder.getView(R.id.iv_weather_icon)).refreshDrawableState();
      // The three lines above clear the recycled icon, so the previous day's image doesn't linger
      // while this load runs.
      Glide.with(holder.getItemView().getContext())
          .load(dataModel.getIcon())
          .into((ImageView) holder.getView(R.id.iv_weather_icon));
      holder.setText(R.id.tv_rwi, String.valueOf(dataModel.getScore()));
      // The cast truncates, so a UV index of 5.9 shows as 5.
      holder.setText(R.id.tv_uv, String.valueOf((int) dataModel.getUvIndex()));
      int rwiBackgroundRes = WeatherUtils.getBackgroundDrawableRes(dataModel.getScore());
      // Without a positive resource, the previous background stays.
      if (rwiBackgroundRes > 0) {
        holder.getView(R.id.tv_rwi).setBackgroundResource(rwiBackgroundRes);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
