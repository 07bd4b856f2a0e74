/*
 * Fills one day's detail page from a WeatherDailyInfo passed as a Parcelable argument: temperature
 * range, icon, description, humidity, pressure, UV index, wind, rain and clouds. Temperature and
 * wind speed follow unit preferences read when the view is created, so a preference change shows
 * only once the view is built again. Humidity, pressure and UV labels each get an icon sized in
 * dp.
 */
package com.studio.tool.view.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.view.widget.WVRobotoTextView;
import com.studio.tool.weather.R;

import java.util.Locale;

public class WeatherDailyFragment extends Fragment {

    View rootView;
    /**
     * Read in onCreate and used by onViewCreated; every value on the page comes from it.
     */
    private WeatherDailyModel.WeatherDailyInfo data;
    WVRobotoTextView temperatureView;
    
    /**
     * Stores the day under a literal key that onCreate reads back with the same string.
     */
    public static WeatherDailyFragment newInstance(WeatherDailyModel.WeatherDailyInfo data) {
        WeatherDailyFragment fragment = new WeatherDailyFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getArguments().getParcelable("INTENT_KEY_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_weather_daily_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        temperatureView = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_tem);

        // Unit 0 uses getTempMax/getTempMin; any other value uses the Fah getters.
        if (AppPreferences.getTempUnit() == 0) {
            // The int casts drop the fraction, so a max of 23.8 and a min of 14.2 show as 23°/14°.
            temperatureView.setText(String.format(Locale.getDefault(), "%d\u00B0/%d\u00B0", (int) data.getTempMax(), (int) data.getTempMin()));
        } else {
            temperatureView.setText(String.format(Locale.getDefault(), "%d\u00B0/%d\u00B0", (int) data.getTempMaxFah(), (int) data.getTempMinFah()));
        }

        // 天气图标
        ImageView weatherImage = (ImageView) view.findViewById(R.id.viewpager_weather_image);
        // Glide loads the icon asynchronously and scales it to fit inside the ImageView.
        Glide.with(getContext()).load(data.getWeatherNewIcon()).fitCenter().into(weatherImage);

        final WVRobotoTextView weatherText = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_text);
        weatherText.setText(String.valueOf(data.getWeatherDesc()));

        // 湿度
        final WVRobotoTextView weatherHumidityValue = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_shidudushu);
        // Concatenated as-is, so a humidity of 65 shows as 65%.
        weatherHumidityValue.setText(data.getHumidity() + "%");
        TextView weatherHumidity = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_shidu);
        Drawable humidityDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_wet);
        if (humidityDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; this gives an 18 dp square.
            humidityDrawable.setBounds(0, 0, CommonUtils.dpToPx(getContext(), 18), CommonUtils.dpToPx(getContext(), 18));
            weatherHumidity.setCompoundDrawables(humidityDrawable, null, null, null);
        }

        // 气压
        final WVRobotoTextView weatherPressureValue = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_qiyadushu);
        // The cast truncates before the unit string is appended, so 1013.7 shows as 1013 followed
        // by the hpa string.
        weatherPressureValue.setText((int) data.getPressure() + getContext().getResources().getString(R.string.hpa));
        TextView weatherPressure = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_qiya);
        Drawable pressureDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pressure);
        if (pressureDrawable != null) {
            // 20 dp square, bounds set for the same reason as humidity.
            pressureDrawable.setBounds(0, 0, CommonUtils.dpToPx(getContext(), 20), CommonUtils.dpToPx(getContext(), 20));
            weatherPressure.setCompoundDrawables(pressureDrawable, null, null, null);
        }

        // 紫外线
        final WVRobotoTextView weatherUVILevel = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_uvshuzhi);
        // Shown as returned, with no rounding.
        weatherUVILevel.setText(String.valueOf(data.getMaxUvIndex()));
        TextView weatherUVI = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_uv);
        Drawable uviDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_uvindex);
        if (uviDrawable != null) {
            // 24 dp square.
            uviDrawable.setBounds(0, 0, CommonUtils.dpToPx(getContext(), 24), CommonUtils.dpToPx(getContext(), 24));
            weatherUVI.setCompoundDrawables(uviDrawable, null, null, null);
        }

        // 风向
        final WVRobotoTextView windDirectionText = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_south);
        // The direction name (or the source's own label for version 2 and 3 data).
        windDirectionText.setText(String.valueOf(data.getWindDegrees()));

        // 风速
        final WVRobotoTextView windSpeedText = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_suzhi);
        // Converted and rounded according to the wind unit preference.
        windSpeedText.setText(formatWindSpeed(getContext(), data.getWindSpeed()));

        final WVRobotoTextView beaufortText = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_beaufort);
        float windSpeed = data.getWindSpeed();
        // The scale text gets the raw wind speed, whatever unit the preference selects.
        beaufortText.setText(String.valueOf(WeatherUtils.getWindScaleText(getContext(), (windSpeed))));

        // 雨量
        final WVRobotoTextView rainValue = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_raindushu);
        // Raw value with a fixed mm suffix and no conversion.
        rainValue.setText(data.getRain() + "mm");

        // 云量
        final WVRobotoTextView cloudValue = (WVRobotoTextView) view.findViewById(R.id.viewpager_weather_clouddushu);
        cloudValue.setText(data.getClouds() + "%");
    } 

    /**
     * Picks the format and conversion from the wind unit preference: 0 converts with msToKmh, 1
     * with getWindSpeedMph, 2 uses the value as given; each result is rounded to a whole number
     * before formatting.
     */
    private String formatWindSpeed(Context context, float windSpeed) {
        int unit = AppPreferences.getWindUnit();
        switch (unit) {
            case 0:
                return context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WeatherUtils.msToKmh(windSpeed)));
            case 1:
                return context.getString(R.string.wind_speed_unit_mph_format, Math.round(WeatherUtils.getWindSpeedMph(windSpeed)));
            case 2:
                // For example, 3.6 rounds to 4.
                return context.getString(R.string.wind_speed_unit_ms_format, Math.round(windSpeed));
            // Any unknown unit value falls back to the case-0 output.
            default:
                return context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WeatherUtils.msToKmh(windSpeed)));
        }
    }
    
}
