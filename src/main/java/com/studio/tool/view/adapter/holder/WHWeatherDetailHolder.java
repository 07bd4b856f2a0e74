/*
 * Fills the weather-detail row of a list with humidity, pressure, UV index and a feels-like
 * temperature with its unit. The views stay hidden from construction until bindData receives a
 * non-null model. After that, setUvIndex can overwrite only the UV figure.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.weather.R;

public class WHWeatherDetailHolder extends WHAbsWeatherItemHolder {

    @BindView(R.id.tv_uv)
    TextView tvUV;
    @BindView(R.id.tv_uv_value)
    TextView tvUVValue;

    @BindView(R.id.tv_feel_like_value)
    TextView tv_feel_like_value;

    @BindView(R.id.tv_feel_like_unit)
    TextView tv_feel_like_unit;

    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_pressure_value)
    TextView tvPressureValue;

    @BindView(R.id.tv_hum)
    TextView tvHum;
    @BindView(R.id.tv_hum_value)
    TextView tvHumValue;

    public WHWeatherDetailHolder(View itemView) {
        super(itemView);
        try {
            itemView.getContext();
            // Any exception while hiding the views is printed and swallowed, so the holder is
            // still built.
            invisibleViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindData(WeatherModel data) {
        if (null == data) {
            return;
        }
        showViews();
        tvHumValue.setText(String.valueOf(data.getHumidity()));
        // The int cast truncates rather than rounds, so a pressure of 1013.7 shows as 1013.
        tvPressureValue.setText(String.valueOf((int) data.getPressure()));
        // Math.round rounds half up, so a UV value of 2.5 displays as 3.
        tvUVValue.setText(String.valueOf(Math.round(data.getUvIndexValue())));

        // Unit setting 0 selects the Celsius reading and label; any other value falls through to
        // Fahrenheit.
        if (AppPreferences.getTempUnit() == 0) {
            tv_feel_like_value.setText(String.valueOf(Math.round(data.getRealFeelTemp())));
            tv_feel_like_unit.setText(itemView.getResources().getString(R.string.celsius));
        } else {
            tv_feel_like_value.setText(String.valueOf(Math.round(data.getRealFeelTempFah())));
            tv_feel_like_unit.setText(itemView.getResources().getString(R.string.fahrenheit));
        }
    }

    public void setUvIndex(UvIndexModel uvIndex) {
        tvUVValue.setText(String.valueOf(Math.round(uvIndex.getData())));
    }
}
