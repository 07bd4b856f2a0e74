/*
 * Shows tomorrow's run-suitability page: hourly rows built from a WeatherHoursModel, and a header
 * with a line chart and a title chosen from a separate tomorrow WeatherModel's score. Both models
 * arrive as Parcelable arguments. After the adapter and header binder are set up, bindHourlyData
 * fills the rows and calls refreshScore, and the header binder calls refreshScore again once the
 * header views exist. Chart data is computed from dataList on a background thread and posted back
 * through handler. chartLoaded and pageVisible decide when the chart animates.
 */
package com.studio.tool.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import com.studio.tool.gorun.view.WeatherLineFiveView;
import com.studio.tool.recyclerviewhelper.RecyclerHeaderAdapter;
import com.studio.tool.recyclerviewhelper.listener.ItemBinder;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.view.adapter.WGoRunWeatherDataAdapter;
import com.studio.tool.view.fragment.callback.VisibilityListener;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;

public class GoRunTomorrowFragment extends Fragment implements VisibilityListener {

    /**
     * Created with the fragment, so it posts to the Looper of the constructing thread; the chart
     * result comes back through it.
     */
    private Handler handler = new Handler();
    private static final String ARG_HOURS_KEY = "key_param";
    /**
     * Separate keys keep the hourly list and tomorrow's model apart in one Bundle; newInstance and
     * onCreate must agree on both.
     */
    private static final String ARG_MODEL_KEY = "key_param2";
    private WeatherHoursModel hoursModel;
    private WeatherModel tomorrowModel;

    private RecyclerView recyclerView;
    private WGoRunWeatherDataAdapter adapter;

    private List<GoRunLocalDataModel> dataList = new ArrayList<>();

    // 文本
    private TextView condText;
    private TextView titleText;

    // 折线图
    private WeatherLineFiveView lineChart;
    /**
     * True once the current chart has received data; blocks a second background computation and
     * gates the animation.
     */
    private boolean chartLoaded = false;
    /**
     * Kept from onVisibilityChanged so a chart that finishes loading while the page is visible
     * animates at once.
     */
    private boolean pageVisible = false;
    private RecyclerHeaderAdapter headerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            hoursModel = getArguments().getParcelable(ARG_HOURS_KEY);
            tomorrowModel = getArguments().getParcelable(ARG_MODEL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_run_today, container, false);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only a reveal through show/hide sends this report event.
            ReportUtil.endSession("\u8dd1\u6b65\u6307\u6570 \u660e\u65e5\u6307\u6570\u67e5\u770b\u6b21\u6570");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // A new view has a new header; clearing both lets refreshScore load the new chart and lets
        // a pending result see a missing chart.
        chartLoaded = false;
        lineChart = null;

        setupRecyclerView();
        bindHourlyData();
    }

    /**
     * The parameter order differs from the order the two values are put in the Bundle; only the
     * keys matter to onCreate.
     */
    public static GoRunTomorrowFragment newInstance(WeatherModel tomorrowModel, WeatherHoursModel hoursModel) {
        GoRunTomorrowFragment fragment = new GoRunTomorrowFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_HOURS_KEY, hoursModel);
        args.putParcelable(ARG_MODEL_KEY, tomorrowModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds dataList in place with one row per hour, then calls refreshScore, which sets only
     * what the bound header views allow.
     */
    private void bindHourlyData() {
        try {
            if (hoursModel == null) {
                return;
            }
            List<WeatherModel> list = hoursModel.getHourWeatherList();
            if (list != null && list.size() > 0) {
                dataList.clear();
                for (int i = 0; i < list.size(); i++) {
                    GoRunLocalDataModel model = new GoRunLocalDataModel();
                    model.setWeatherModel(list.get(i));
                    dataList.add(model);
                }
                adapter.notifyDataSetChanged();
                // If the header has not bound yet, titleText and lineChart are null and only the
                // checks run.
                refreshScore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        try {
            adapter = new WGoRunWeatherDataAdapter(dataList);
            headerHelper = new RecyclerHeaderAdapter(recyclerView, adapter);
            headerHelper.addHeader(R.layout.item_go_run_weather_data_tomorrow_header);
            recyclerView.addItemDecoration(new BottomSpaceDecoration(CommonUtils.dpToPx(getContext(), 10)));

            headerHelper.setHeaderBinder(new ItemBinder() {
                @Override
                public void bind(final RecyclerView.ViewHolder holder, int position) {
                    try {
                        // Fields are re-captured on each bind, so they track the latest bound
                        // header; refreshScore then fills them.
                        lineChart = holder.itemView.findViewById(R.id.weatherLineFiveView);
                        titleText = holder.itemView.findViewById(R.id.tv_message_title);
                        condText = holder.itemView.findViewById(R.id.tv_cond);
                        // Forced visible on every bind.
                        condText.setVisibility(View.VISIBLE);
                        refreshScore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLineChart() {
        // A no-op unless data is loaded, a chart is bound and the chart reports it needs showing.
        if (chartLoaded && lineChart != null && lineChart.isNeedShow()) {
            lineChart.showWithAnim();
        }
    }

    private void refreshScore() {
        // Without hourly data nothing is set, not even the title from tomorrowModel.
        if (hoursModel == null) {
            return;
        }
        try {
            // 明天
            if (tomorrowModel != null) {
                GoRunLocalDataModel model = new GoRunLocalDataModel();
                model.setWeatherModel(tomorrowModel);
                // Tomorrow's score picks the title resource; an id of 0 or less leaves the title
                // unchanged.
                int titleId = WeatherUtils.getTomorrowStringRes(model.getScore());
                if (titleId > 0 && titleText != null) {
                    titleText.setText(titleId);
                }
            }

            // A null chart waits for the header binder to call again; once chartLoaded is true no
            // further computation starts.
            if (lineChart != null && !chartLoaded) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread and reads the dataList filled by
                        // bindHourlyData.
                        final List data = WeatherUtils.selectHourlyData(dataList);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // If onViewCreated cleared lineChart and no header has bound
                                // since, the result is dropped.
                                if (lineChart == null) {
                                    return;
                                }
                                lineChart.setData(data);
                                chartLoaded = true;
                                // A hidden page keeps the loaded chart still until
                                // onVisibilityChanged(true) shows it.
                                if (pageVisible) {
                                    showLineChart();
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Stored before showing so a chart that loads later knows whether to animate.
        pageVisible = visible;
        if (visible) {
            showLineChart();
        }
    }
}
