/*
 * Shows the current-conditions card for a location: temperature in the chosen unit, weather icon
 * and description, feels-like temperature, the highest hourly precipitation chance, a coloured
 * wind line and two rotating wind views. The constructor styles the views and hides the card.
 * bindData(WeatherModel) fills the card, makes it visible and hands on to bindData2 for the wind
 * text, while bindData(WeatherHoursModel) fills only the precipitation field. bindData also stores
 * the model's time zone, which notifyAlert later uses to format alert times, so it should run
 * first. onAttached and onDeatched start and cancel the shared wind AnimatorSet as the card enters
 * and leaves the window.
 */
package com.studio.tool.view.adapter.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apithree.AlertModel;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 当日天气视图 展示
 */
public class WHWeatherLocationHolder extends WHAbsWeatherItemHolder {

    /**
     * The fields below are filled by the view binder and set back to null by its unbinder, so code
     * that reaches them after unbinding can meet null.
     */
    @BindView(R.id.tv_temp)
    TextView tvTemp;

    @BindView(R.id.img_weather)
    ImageView img_weather;

    @BindView(R.id.tv_temp_detail)
    TextView tvDetail;

    @BindView(R.id.tv_loc_humidity)
    TextView tvHumidity;

    @BindView(R.id.tv_feel_temp)
    TextView tvFeelTemp;

    @BindView(R.id.tv_temp_unit)
    TextView tvTempUnit;

    @BindView(R.id.tv_wind_str)
    TextView tvWindStr;

    @BindView(R.id.view_wind_path1)
    View windPath1;

    @BindView(R.id.view_wind_path2)
    View windPath2;

    private WeatherModel weatherModel;

    private WeatherHoursModel weatherHoursModel;

    /**
     * Holds a copy of the last non-empty alert list passed to notifyAlert.
     */
    private ArrayList<AlertModel> alertModelList = new ArrayList<>();
    /**
     * Created on the first start and then reused, so both rotations share one set that can be
     * cancelled and restarted.
     */
    private AnimatorSet animatorWind;
    private TimeZoneModel timeZoneModel;

    private String country;
    private ObjectAnimator animator;
    private int pageNo;

    private boolean isReadyToLoadVideo = false;
    private boolean isShowGif = true;
    private String urlType = "";
    public WHWeatherLocationHolder(View itemView) {
        super(itemView);
        invisibleViews();
        try {
            // The whole card stays invisible until bindData makes it visible.
            itemView.setVisibility(View.INVISIBLE);
            tvTemp.setTypeface(TypefaceCache.loadHelveticaNeueUltraLight());
            tvHumidity.setTypeface(TypefaceCache.loadRobotoRegular());
            Context context = itemView.getContext();
            Drawable tiganDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_tigan);
            if (tiganDrawable != null) {
                // setCompoundDrawables draws with the bounds already set on the drawable, so each
                // icon is sized to a 20dp square first.
                tiganDrawable.setBounds(0, 0, CommonUtils.dpToPx(context, 20), CommonUtils.dpToPx(context, 20));
                tvFeelTemp.setCompoundDrawables(tiganDrawable, null, null, null);
            }
            Drawable rainDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_rain_new);
            if (rainDrawable != null) {
                rainDrawable.setBounds(0, 0, CommonUtils.dpToPx(context,20),  CommonUtils.dpToPx(context,20));
                tvHumidity.setCompoundDrawables(rainDrawable, null, null, null);

            }

        } catch (Exception ex) {
            // A failure in the styling above is printed and swallowed, so the holder is still
            // built.
            ex.printStackTrace();
        }

    }

    //风速：带单位
    private String getWindSpeedStr(Context context, float windSpeedMS) {
        // Unit preference 0 is km/h, 1 is mph and 2 is m/s; any other value falls back to km/h.
        // Math.round gives whole numbers, so 5.4 m/s under unit 2 shows as 5.
        int windSpeedUnit = AppPreferences.getWindUnit();
        String windSpeedStr;
        switch (windSpeedUnit) {
            case 0:
                windSpeedStr = context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WeatherUtils.msToKmh(windSpeedMS)));
                break;
            case 1:
                windSpeedStr = context.getString(R.string.wind_speed_unit_mph_format, Math.round(WeatherUtils.getWindSpeedMph(windSpeedMS)));
                break;
            case 2:
                windSpeedStr = context.getString(R.string.wind_speed_unit_ms_format, Math.round(windSpeedMS));
                break;
            default:
                //默认显示公里每时
                windSpeedStr = context.getString(R.string.wind_speed_unit_kmh_format, Math.round(WeatherUtils.msToKmh(windSpeedMS)));
                break;
        }
        return windSpeedStr;
    }

    private void startWindAnim() {
        // Returns early when the wind views are null, as they are after unbinding.
        if (null == windPath1 || null == windPath2) {
            return;
        }
        if (animatorWind == null) {
            animatorWind = new AnimatorSet();
            ObjectAnimator rotation1 = ObjectAnimator.ofFloat(windPath1, "rotation", 0, 360);
            long duration1 = 2500;
            rotation1.setDuration(duration1);
            // Both paths turn a full circle every 2500 ms forever at constant speed, so the set
            // stops only when it is cancelled.
            rotation1.setRepeatCount(ValueAnimator.INFINITE);
            rotation1.setInterpolator(new LinearInterpolator());

            ObjectAnimator rotation2 = ObjectAnimator.ofFloat(windPath2, "rotation", 0, 360);
            long duration2 = 2500;
            rotation2.setDuration(duration2);
            rotation2.setRepeatCount(ValueAnimator.INFINITE);
            rotation2.setInterpolator(new LinearInterpolator());
            animatorWind.playTogether(rotation1, rotation2);
        }
        try {
            // Checking isRunning stops a second attach from restarting the rotation from zero.
            if (!animatorWind.isRunning()) {
                animatorWind.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void stopWindAnim() {
        try {
            if (null != animatorWind) {
                animatorWind.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindData(WeatherModel weatherModel) {
        // The views are shown even for a null model, but the text and icon then keep their
        // previous values.
        showViews();
        this.weatherModel = weatherModel;
        if (null != weatherModel) {
            timeZoneModel = weatherModel.getTimeZoneModel();
            tvDetail.setText(weatherModel.getWeatherDesc());
            Glide.with(img_weather.getContext())
                    .load(weatherModel.getWeatherIcon())
                    .dontAnimate()
                    .into(img_weather);
        }
        itemView.setVisibility(View.VISIBLE);
        if (null != weatherModel) {
            // Temperature preference 0 means Celsius; any other value uses the Fahrenheit getters.
            // For example, a current temperature of 21.6 in Celsius shows as "22°" with unit "C".
            if (AppPreferences.getTempUnit() == 0) {
                tvTemp.setText(Math.round(weatherModel.getCurrentTemp()) + "°");
                tvFeelTemp.setText(Math.round(weatherModel.getRealFeelTemp()) + "°C");
                tvTempUnit.setText("C");
            } else {
                tvTemp.setText(Math.round(weatherModel.getCurrentTempFah()) + "°");
                tvFeelTemp.setText(Math.round(weatherModel.getRealFeelTempFah()) + "°F");
                tvTempUnit.setText("F");
            }
        }

        bindData2(weatherModel);
    }

    public void bindData2(WeatherModel weatherModel) {
        if (null == weatherModel) {
            return;
        }

        Context context = itemView.getContext();
        showViews();
        // The format takes the wind degrees, the speed string and the wind scale text.
        // Html.fromHtml then strips markup to plain text, so the indexOf searches below give
        // positions that match the SpannableString.
        String wind2 = context.getString(R.string.wind_str_format2,
                weatherModel.getWindDegrees(),
                getWindSpeedStr(context, weatherModel.getWindSpeed()),
                WeatherUtils.getWindScaleText(context, weatherModel.getWindSpeed()));
        wind2 = Html.fromHtml(wind2).toString();
        SpannableString spannableString = new SpannableString(wind2);
        // The speed string is rebuilt with the same unit preference, so it matches the text placed
        // into the format exactly.
        String wind_speed = getWindSpeedStr(context, weatherModel.getWindSpeed());
        int speedIndex = wind2.indexOf(wind_speed);
        // A match at index 0 counts the same as no match: no span is set and a quiet report is
        // sent instead. Otherwise everything before the speed, and the speed itself, get the
        // transparent_70p colour.
        if (speedIndex > 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), 0, speedIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), speedIndex, speedIndex + wind_speed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ReportUtil.reportQuietly("错误", "详情页字符", Locale.getDefault());
        }
        String wind_force = WeatherUtils.getWindScaleText(context, weatherModel.getWindSpeed());
        int forceIndex = wind2.indexOf(wind_force);
        // The wind scale text follows the same rule: found past index 0 it is coloured, otherwise
        // a report is sent.
        if (forceIndex > 0) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent_70p)), forceIndex, forceIndex + wind_force.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ReportUtil.reportQuietly("错误", "详情页字符", Locale.getDefault());
        }
        tvWindStr.setText(spannableString);
    }


    public void notifyAlert(List<AlertModel> alerts) {
        try {
            // A null or empty list leaves the stored alerts untouched; any other list replaces
            // them with a copy.
            if (null != alerts && alerts.size() > 0) {
                alertModelList.clear();
                alertModelList.addAll(alerts);
                AlertModel latest = alerts.get(0);
                // The first alert's GMT timestamp string is parsed as a long and formatted in the
                // time zone from the last bindData. A non-numeric value throws
                // NumberFormatException, which the catch below prints, and the report is then
                // skipped.
                String title = "==============" + latest.getAlertType() + "===" + TimeUtils.formatTime(Long.parseLong(latest.getAlertTimestampGmt()),timeZoneModel) + "===";
                ReportUtil.endSession("天气警报Alert 展示次数");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        startWindAnim();
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        // Cancels the single animator, if there is one, as well as the wind set when the card
        // leaves the window.
        if (null != animator) {
            animator.cancel();
        }
        stopWindAnim();
        hideLuckyView();
    }

    @Override
    public void onDestory() {
        // Listeners are removed before cancel, so no cancel or end callbacks run, and then the
        // reference is dropped.
        if (null != animator) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDestory();
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setShowGif(boolean showGif) {
        isShowGif = showGif;
        // The view is hidden both when the flag is turned off and, whatever the flag, when the
        // ad-closed preference is set.
        if (!showGif || AppPreferences.isAdClosed()) {
            hideLuckyView();
        }
    }

    public void bindData(WeatherHoursModel item) {
        if (null != item) {
            List<WeatherModel> weatherModels = item.getHourWeatherList();
            if (null != weatherModels) {
                // Keeps the largest getPrecip value over all hours, starting from 0. An empty
                // list, or one with only non-positive values, shows "0%"; a top value of 0.37
                // shows as "37%".
                float precipProbility = 0f;
                for (int i = 0; i < weatherModels.size(); ++i) {
                    if (weatherModels.get(i).getPrecip() > precipProbility) {
                        precipProbility = weatherModels.get(i).getPrecip();
                    }
                }
                tvHumidity.setText(Math.round(precipProbility * 100) + "%");
            }
        }
    }

    private void hideLuckyView() {

    }
}
