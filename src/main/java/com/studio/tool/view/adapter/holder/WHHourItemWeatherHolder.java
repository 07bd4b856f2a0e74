/*
 * RecyclerView row holder for one hourly entry; its time text, weather image and tv_a text fields
 * are bound from the row view by ButterKnife in the constructor.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.tool.weather.R;

public class WHHourItemWeatherHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_weather)
    ImageView imgWeather;
    @BindView(R.id.tv_a)
    TextView tvA;

    public WHHourItemWeatherHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
