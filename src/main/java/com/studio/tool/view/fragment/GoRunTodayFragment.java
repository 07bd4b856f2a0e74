/*
 * Shows today's hourly run-suitability list from a WeatherHoursModel passed in the fragment
 * arguments. A header shows the first hour's score as a dashboard, a number, an animated icon and
 * a title. onViewCreated wires the adapter and header binder, then turns each hour into a
 * GoRunLocalDataModel row. The first hour is applied by bindCurrentWeather from whichever path
 * runs second: the header binder once rows exist, or bindHourlyData once the header has bound.
 * dashBoardShown and scoreApplied coordinate the two paths, and the host replays the dashboard
 * animation through onVisibilityChanged.
 */
package com.studio.tool.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.gorun.model.GoRunLocalDataModel;
import com.studio.tool.gorun.view.DashBoardView;
import com.studio.tool.recyclerviewhelper.RecyclerHeaderAdapter;
import com.studio.tool.recyclerviewhelper.listener.ItemBinder;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.view.adapter.WGoRunWeatherDataAdapter;
import com.studio.tool.view.fragment.callback.VisibilityListener;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;

public class GoRunTodayFragment extends Fragment implements VisibilityListener {

    private static final String ARG_KEY_PARAM = "key_param";

    private RecyclerView recyclerView;
    private WGoRunWeatherDataAdapter adapter;
    /**
     * Cleared and refilled in place, never reassigned, because this same list object is the one
     * given to the adapter's constructor.
     */
    private List<GoRunLocalDataModel> dataList = new ArrayList<>();

    private RecyclerHeaderAdapter headerHelper;
    private DashBoardView dashBoard;
    private TextView scoreText;
    private LottieAnimationView iconAnimation;
    private TextView messageTitle;
    private WeatherHoursModel hoursModel;
    /**
     * Set once the header binder has configured the dashboard of the current view; reset in
     * onViewCreated so a recreated view is configured again.
     */
    private boolean dashBoardShown = false;
    /**
     * True once the first hour's values reached a non-null dashboard; stops repeated header binds
     * from restarting the dashboard and icon animations.
     */
    private boolean scoreApplied = false;
    private TextView conditionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Null arguments leave hoursModel null, which makes bindHourlyData return without
            // filling the list.
            hoursModel = getArguments().getParcelable(ARG_KEY_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_run_today, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // iconAnimation is null if the header never bound; otherwise looping is turned off and the
        // running animation cancelled.
        if (iconAnimation != null){
            iconAnimation.loop(false);
            iconAnimation.cancelAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a reveal through show/hide sends the report event; the same label is also sent from
        // setupRecyclerView.
        if (!hidden) {
            ReportUtil.endSession("\u8dd1\u6b65\u6307\u6570 \u4eca\u65e5\u6307\u6570\u67e5\u770b\u6b21\u6570");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // A new view means new header views, so both flags start false and the first hour is
        // applied again once the header binds.
        dashBoardShown = false;
        scoreApplied = false;

        // Must run first: bindHourlyData calls adapter.notifyDataSetChanged, and with no adapter
        // that call throws and its catch swallows it.
        setupRecyclerView();
        bindHourlyData();
    }

    /**
     * Stores the model as a Parcelable argument so onCreate can read it back, including after the
     * framework recreates the fragment.
     */
    public static GoRunTodayFragment newInstance(WeatherHoursModel model) {
        GoRunTodayFragment fragment = new GoRunTodayFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_KEY_PARAM, model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds dataList with one row per hourly WeatherModel, in list order; a null model or a
     * null or empty hour list leaves existing rows untouched.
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
                // Applies hour 0 here only if the header has already bound but no score landed
                // yet; otherwise the header binder applies it from dataList.get(0) when it binds.
                if (dashBoardShown && !scoreApplied) {
                    bindCurrentWeather(list.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        try {
            ReportUtil.endSession("\u8dd1\u6b65\u6307\u6570 \u4eca\u65e5\u6307\u6570\u67e5\u770b\u6b21\u6570");
            adapter = new WGoRunWeatherDataAdapter(dataList);
            headerHelper = new RecyclerHeaderAdapter(recyclerView, adapter);
            headerHelper.addHeader(R.layout.item_go_run_weather_data_today_header);
            recyclerView.addItemDecoration(new BottomSpaceDecoration(CommonUtils.dpToPx(getContext(), 10)));

            headerHelper.setHeaderBinder(new ItemBinder() {
                @Override
                public void bind(final RecyclerView.ViewHolder holder, int position) {
                    try {
                        // Header views are looked up again on every bind, so the fields always
                        // point at the most recently bound header.
                        dashBoard = holder.itemView.findViewById(R.id.todayDashBoardView);
                        scoreText = holder.itemView.findViewById(R.id.tv_level);
                        iconAnimation = holder.itemView.findViewById(R.id.iv_now_icon);
                        messageTitle = holder.itemView.findViewById(R.id.tv_message_title);

                        // Angle and stroke are set once per view; setting the flag also tells
                        // bindHourlyData that the header exists.
                        if (!dashBoardShown) {
                            dashBoard.setShowAngle(290f);
                            dashBoard.setStrokeWidth(4f);
                            dashBoardShown = true;
                        }
                        // Skipped while no rows are loaded; bindHourlyData then applies the first
                        // hour itself because dashBoardShown is now true.
                        if (!scoreApplied && dataList.size() > 0) {
                            bindCurrentWeather(dataList.get(0).getWeatherModel());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDashBoard() {
        if (dashBoard != null && dashBoard.isNeedShow()) {
            dashBoard.showWithAnim();
        }
    }

    /**
     * Derives percent, score and icon by wrapping the hour in a GoRunLocalDataModel, then pushes
     * them into whichever header views are bound.
     */
    private void bindCurrentWeather(WeatherModel hourWeather) {
        if (hourWeather == null) {
            return;
        }
        try {
            GoRunLocalDataModel model = new GoRunLocalDataModel();
            model.setWeatherModel(hourWeather);
            if (dashBoard != null) {
                dashBoard.setBoardPercent(model.getPercent());
                dashBoard.setLevel(model.getScore());
                showDashBoard();
                // Marked applied only when the dashboard exists, so a bind with no dashboard is
                // retried on the next header bind.
                scoreApplied = true;
            }
            if (scoreText != null) {
                scoreText.setText(String.valueOf(model.getScore()));
                Typeface typeface = TypefaceCache.loadRobotoBold();
                scoreText.setTypeface(typeface);
            }
            if (iconAnimation != null) {
                iconAnimation.setAnimation(model.getIconJson());
                iconAnimation.playAnimation();
            }

            // A resource id of 0 or less means no title for this score, and the previous title
            // stays.
            int titleId = WeatherUtils.getTodayStringRes(model.getScore());
            if (titleId > 0 && messageTitle != null) {
                messageTitle.setText(titleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure clears the flag so the next header bind or data load tries again.
            scoreApplied = false;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only the visible case acts, replaying the dashboard if it reports it needs showing.
        if (visible) {
            showDashBoard();
        }
    }
}
