/*
 * Shows a week of daily weather as rows in a RecyclerView, under a header with three dashboard
 * gauges for the days that WeatherUtils.selectTopThreeDays picks. newInstance puts the
 * WeatherDailyModel into the arguments Bundle, and onCreate reads it back. onViewCreated then
 * builds the adapters and runs loadData, which fills the weekly list and the three-day list. The
 * header views only exist once the header binder runs, so updateScoreViews is called both from
 * loadData and from that binder, and every view access is null-guarded. dashBoardStyled links the
 * binder to animateDashBoards, which onVisibilityChanged triggers.
 */
package com.studio.tool.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.gorun.WeatherUtils;
import com.studio.tool.gorun.model.GoRunHourData;
import com.studio.tool.gorun.model.GoRunLocalDailyDataModel;
import com.studio.tool.gorun.view.DashBoardView;
import com.studio.tool.recyclerviewhelper.RecyclerHeaderAdapter;
import com.studio.tool.recyclerviewhelper.listener.ItemBinder;
import com.studio.tool.view.adapter.WGoRunWeatherWeeklyAdapter;
import com.studio.tool.view.fragment.callback.VisibilityListener;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoRunTodayFragment2 extends Fragment implements VisibilityListener {

    private static final String KEY_PARAM = "key_param";

    private WeatherDailyModel weatherModel;
    private RecyclerView recyclerView;
    private WGoRunWeatherWeeklyAdapter weeklyAdapter;
    private RecyclerHeaderAdapter headerAdapter;
    /**
     * Holds the days chosen by WeatherUtils.selectTopThreeDays; entry 0 feeds the first gauge,
     * entry 1 the second and entry 2 the third.
     */
    private List<GoRunLocalDailyDataModel> dailyDataList = new ArrayList<>();
    /**
     * Filled in place by loadData; this is the same list object given to the weekly adapter's
     * constructor.
     */
    private List<GoRunLocalDailyDataModel> weeklyDataList = new ArrayList<>();
    private Map<String,GoRunHourData> hourDataMap = new HashMap<>();
    private TextView titleText;
    private DashBoardView dashBoardView1;
    private DashBoardView dashBoardView2;
    private DashBoardView dashBoardView3;
    private TextView scoreText1;
    private TextView scoreText2;
    private TextView scoreText3;
    private TextView dayText1;
    private TextView dayText2;
    private TextView dayText3;
    private TextView dateText1;
    private TextView dateText2;
    private TextView dateText3;
    /**
     * Becomes true once the header binder has styled the gauges; until then animateDashBoards
     * returns at once.
     */
    private boolean dashBoardStyled =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null if the fragment was not built through newInstance; loadData then returns
            // without filling anything.
            weatherModel = getArguments().getParcelable(KEY_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_go_run_today, container, false);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on FragmentTransaction show and hide, so this logs one event each
        // time the fragment is shown again.
        if(!hidden){
            ReportUtil.logEvent("跑步指数 本周指数查看次数");
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // A new view means new header views, so the flag is cleared and the next header bind
        // styles the new gauges.
        dashBoardStyled =false;
        initAdapter();
        // The header may not be bound yet at this point, so the first updateScoreViews call can
        // find null header fields; the header binder repeats the update once the views exist.
        loadData();
    }

    private void initAdapter() {
        try {
            weeklyAdapter = new WGoRunWeatherWeeklyAdapter(weeklyDataList);
            // Wraps the weekly adapter so that the header layout added below comes before the
            // weekly rows.
            headerAdapter = new RecyclerHeaderAdapter(recyclerView,weeklyAdapter);
            headerAdapter.addHeader(R.layout.item_go_run_weather_data_weekly_header);
            // Converts 10 dp to pixels for the current screen density to set the space added by
            // each decoration.
            recyclerView.addItemDecoration(new BottomSpaceDecoration(CommonUtils.dpToPx(getContext(),10.0F)));

            // Runs on every header bind, possibly more than once, and refetches the header views
            // into the fields, so updateScoreViews and animateDashBoards work on the live views.
            headerAdapter.setHeaderBinder(new ItemBinder() {
                @Override
                public void bind(RecyclerView.ViewHolder holder, int position) {
                    try {
                        titleText = holder.itemView.findViewById(R.id.tv_message_title);
                        dashBoardView1 = holder.itemView.findViewById(R.id.todayDashBoardView1);
                        dashBoardView2 = holder.itemView.findViewById(R.id.todayDashBoardView2);
                        dashBoardView3 = holder.itemView.findViewById(R.id.todayDashBoardView3);
                        scoreText1 = holder.itemView.findViewById(R.id.tv_level1);
                        scoreText2 = holder.itemView.findViewById(R.id.tv_level2);
                        scoreText3 = holder.itemView.findViewById(R.id.tv_level3);
                        dayText1 = holder.itemView.findViewById(R.id.tv_time_label1);
                        dayText2 = holder.itemView.findViewById(R.id.tv_time_label2);
                        dayText3 = holder.itemView.findViewById(R.id.tv_time_label3);
                        dateText1 = holder.itemView.findViewById(R.id.tv_time_label_time1);
                        dateText2 = holder.itemView.findViewById(R.id.tv_time_label_time2);
                        dateText3 = holder.itemView.findViewById(R.id.tv_time_label_time3);
                        // Arc angle and stroke are applied only on the first bind for this
                        // view.
                        if(!dashBoardStyled){
                            dashBoardView1.setShowAngle(290f);
                            dashBoardView1.setStrokeWidth(4f);
                            dashBoardView2.setShowAngle(290f);
                            dashBoardView2.setStrokeWidth(4f);
                            dashBoardView3.setShowAngle(290f);
                            dashBoardView3.setStrokeWidth(4f);
                            dashBoardStyled =true;
                        }
                        // The header views now exist, so they are filled from dailyDataList, which
                        // loadData may already have filled.
                        updateScoreViews();
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // Fills the three header days and picks the title from how many of them score below 6.
    private void updateScoreViews() {

        try{
            int size = dailyDataList.size();
            int wellCount = 0;
            if(size>0){
                GoRunLocalDailyDataModel model = dailyDataList.get(0);
                bindDay(model,dashBoardView1,scoreText1,dayText1,dateText1);
                // Each day scoring under 6 adds one; for example, scores 3, 5 and 7 give a
                // wellCount of 2.
                if(model.getScore()<6){
                    wellCount++;
                }
            }
            if(dailyDataList.size()>1){
                GoRunLocalDailyDataModel model = dailyDataList.get(1);
                bindDay(model,dashBoardView2,scoreText2,dayText2,dateText2);
                if(model.getScore()<6){
                    wellCount++;
                }
            }
            if(dailyDataList.size()>2){
                GoRunLocalDailyDataModel model = dailyDataList.get(2);
                bindDay(model,dashBoardView3,scoreText3,dayText3,dateText3);
                if(model.getScore()<6){
                    wellCount++;
                }
            }

            // Null until the header binder has run.
            if(titleText!=null){

                // gorun_weekly_bad is shown only when all three days score below 6 (wellCount 3).
                // Two or fewer such days, or fewer than three days in the list, give
                // gorun_weekly_well.
                titleText.setText(wellCount>2?R.string.gorun_weekly_bad:R.string.gorun_weekly_well);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void animateDashBoards() {
        // The gauges are animated only after the binder has styled them; the null checks below
        // still guard views that findViewById did not find.
        if(!dashBoardStyled){
            return;
        }
        if(dashBoardView1!=null&& dashBoardView1.isNeedShow()){
            dashBoardView1.showWithAnim();
        }
        if(dashBoardView2!=null&& dashBoardView2.isNeedShow()){
            dashBoardView2.showWithAnim();
        }
        if(dashBoardView3!=null&& dashBoardView3.isNeedShow()){
            dashBoardView3.showWithAnim();
        }

    }

    private void loadData() {
        try{
            if(weatherModel ==null){
                return;
            }
            // The list is cleared and refilled rather than replaced, so the adapter keeps working
            // on the same list object.
            weeklyDataList.clear();
            List<WeatherDailyModel.WeatherDailyInfo> weathers = weatherModel.getWeathers();
            if(weathers!=null&&weathers.size()>0){
                // Each daily entry becomes one GoRunLocalDailyDataModel, kept in the same order as
                // the model's weather list.
                for(int i =0;i<weathers.size();i++){
                    WeatherDailyModel.WeatherDailyInfo info = weathers.get(i);
                    GoRunLocalDailyDataModel model = new GoRunLocalDailyDataModel();
                    model.setWeatherDailyInfo(info);
                    weeklyDataList.add(model);
                }
            }
            // The header days are chosen from the full week built above.
            dailyDataList.addAll(WeatherUtils.selectTopThreeDays(weeklyDataList));
            updateScoreViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Arguments are saved and restored with the fragment, so the model survives recreation and
     * onCreate reads it back.
     */
    public static GoRunTodayFragment2 newInstance(WeatherDailyModel weatherDailyModel) {
        GoRunTodayFragment2 goRunTodayFragment2 = new GoRunTodayFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PARAM, weatherDailyModel);
        goRunTodayFragment2.setArguments(bundle);
        return goRunTodayFragment2;
    }

    /**
     * Each view argument may be null, for example before the header is bound, and each is skipped
     * on its own; a null model leaves the views unchanged.
     */
    private void bindDay(GoRunLocalDailyDataModel model,DashBoardView dashBoard, TextView scoreView,TextView day,TextView date ){
        try{
            if(model==null){
                return;
            }
            if(dashBoard!=null) {
                // The gauge fill comes from getPercent and its level from getScore, both taken
                // from GoRunLocalDailyDataModel.
                dashBoard.setBoardPercent(model.getPercent());
                dashBoard.setLevel(model.getScore());
            }

            if(scoreView!=null) {
                scoreView.setText(String.valueOf(model.getScore()));
                getContext().getAssets();
                // The score text is drawn in the bold Roboto typeface from TypefaceCache.
                scoreView.setTypeface(TypefaceCache.loadRobotoBold());
            }

            if(day!=null){
                day.setText(model.getDayName());
                date.setText(model.getDateText());
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // Becoming visible replays the gauge animation; becoming hidden does nothing.
        if(visible){
            animateDashBoards();
        }
    }
}
