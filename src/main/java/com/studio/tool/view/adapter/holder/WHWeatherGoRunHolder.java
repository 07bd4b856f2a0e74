/*
 * Shows a running score as an animated dashboard with the score, a description and a link to a
 * detail screen. Hourly data arrives through updateHoursData, which builds a local model from the
 * first hourly entry. If the row is attached it refreshes at once; otherwise it sets a flag that
 * onAttached acts on. Daily data is only stored for the detail screen. The dashboard animation
 * runs only while attached and not scrolling: onScroll and onDeatched stop it, and the end of a
 * scroll restarts it.
 */
package com.studio.tool.view.adapter.holder;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import com.studio.tool.gorun.view.DashBoardView;
import com.studio.tool.view.acitivity.WAGoRunDetailActivity;
import com.studio.tool.view.adapter.WRecycleViewScrollListener;
import com.studio.tool.weather.R;

import java.util.List;

public class WHWeatherGoRunHolder extends WHAbsWeatherItemHolder implements WRecycleViewScrollListener {

    //跑步指数
    @BindView(R.id.dashBoardView)
    DashBoardView dashBoardView;

    @BindView(R.id.tv_gorun_desc)
    TextView tv_gorun_desc;
    @BindView(R.id.tv_gorun_value)
    TextView tv_gorun_value;
    @BindView(R.id.tv_gorun_value_total)
    TextView tv_gorun_value_total;

    private GoRunLocalDataModel goRunLocalDataModel;
    private WeatherDailyModel dailyModel;
    private WeatherHoursModel hoursModel;

    private boolean isNeedRefresh = false;
    private boolean isScrolling = false;

    public WHWeatherGoRunHolder(View itemView) {
        super(itemView);
        try {
            // Views start hidden and appear only once refreshViewData has data. Exceptions during
            // setup are printed and swallowed.
            hindViews();
            Typeface typeface = TypefaceCache.loadRobotoBold();
            tv_gorun_value.setTypeface(typeface);
            tv_gorun_value_total.setTypeface(typeface);
            if (dashBoardView != null) {
                dashBoardView.setShowAngle(290.0F);
                dashBoardView.setStrokeWidth(4.0F);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtil.endSession("跑步指数 查看详情点击");
                    // Passes the hourly and daily models stored at click time, which come from the
                    // latest non-null updates.
                    WAGoRunDetailActivity.startDetail((Activity) itemView.getContext(), hoursModel, dailyModel);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置动画
     */
    private void doAnimation() {
        // Animation also depends on the dashboard's own isNeedShow result, not only on attachment
        // and scroll state.
        if (dashBoardView != null && dashBoardView.isNeedShow()) {
            dashBoardView.showWithAnim();
        }
    }

    private void refreshViewData() {
        // Returns until hourly data has produced a model, so the views stay hidden.
        if (goRunLocalDataModel == null || dashBoardView == null) {
            return;
        }
        dashBoardView.setBoardPercent(goRunLocalDataModel.getPercent());
        dashBoardView.setLevel(goRunLocalDataModel.getScore());
        dashBoardView.show();
        tv_gorun_value.setText(String.valueOf(goRunLocalDataModel.getScore()));


        int stringId = WeatherUtils.getForecastStringRes(goRunLocalDataModel.getScore());

        // For a non-positive id the description text is left as it was.
        if (stringId > 0) {
            tv_gorun_desc.setText(stringId);
        }

        showViews();
        // A refresh during a scroll updates the values but leaves the animation to
        // onScroll(false).
        if (isAttached() && !isScrolling) {
            doAnimation();
        }
    }

    @Override
    protected void onAttached() {
        super.onAttached();
        // The flag is never reset, so after one deferred update every later attach refreshes
        // again.
        if (isNeedRefresh) {
            refreshViewData();
        }
    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
        if (dashBoardView != null) {
            dashBoardView.clearAnim();
        }
    }

    @Override
    public void onScroll(boolean scroll) {
        // Recorded even when detached, so refreshViewData knows whether it may animate.
        isScrolling = scroll;
        if (isAttached()) {
            if (scroll) {
                if (dashBoardView != null) {
                    dashBoardView.clearAnim();
                }
            } else {
                doAnimation();
            }
        }
    }

    public void updateDailyData(WeatherDailyModel daily) {
        if (null == daily) {
            return;
        }
        this.dailyModel = daily;
    }

    public void updateHoursData(WeatherHoursModel hours) {

        if (null == hours) {
            return;
        }
        this.hoursModel = hours;
        // A fresh model replaces the old one even when the hour list is empty, and in that case no
        // refresh is scheduled.
        goRunLocalDataModel = new GoRunLocalDataModel();

        List<WeatherModel> hourWeather = hours.getHourWeatherList();

        if (null != hourWeather && hourWeather.size() > 0) {
            WeatherModel weatherModel = hourWeather.get(0);
            goRunLocalDataModel.setWeatherModel(weatherModel);

            if (isAttached()) {
                refreshViewData();
            } else {
                isNeedRefresh = true;
            }
        }
    }
}
