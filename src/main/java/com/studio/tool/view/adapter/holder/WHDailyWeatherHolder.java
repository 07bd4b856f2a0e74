/*
 * Forecast card holder that shows up to nine days of a WeatherDailyModel in a nested,
 * non-scrolling list and opens the daily detail screen when tapped. The constructor hides the
 * card's children and sets up the inner RecyclerView with its DailyItemAdapter. bindData then
 * copies the leading days into the adapter and shows the children again. bindData skips work when
 * the same model instance arrives under the same temperature unit, so switching units re-renders
 * the rows. onDestory releases the adapter before the base hook runs.
 */
package com.studio.tool.view.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.view.acitivity.WADailyDetailActivity;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WHDailyWeatherHolder extends WHAbsWeatherItemHolder {

    RecyclerView recyclerView;

    private boolean isLightDay;

    private DailyItemAdapter adapter;
    private List<WeatherDailyModel.WeatherDailyInfo> list;

    private WeatherDailyModel weatherDailyModel;

    /**
     * The first bindData with a model is never skipped, because weatherDailyModel is still null
     * and the identity check fails.
     */
    private int lastestTempUnit = -1;

    public WHDailyWeatherHolder(View view) {
        super(view);
        // Children start hidden and stay hidden until a bindData call with a non-null model
        // reaches showViews.
        hindViews();
        initHolder(view);
    }

    public void bindData(WeatherDailyModel weatherDailyModel, boolean isLightDay) {
        // This is stored before the null check, so the click handlers use the latest light-day
        // flag even when the model is null.
        this.isLightDay = isLightDay;
        if (weatherDailyModel == null)
            return;
        // The check uses reference equality: a new model object with identical content still
        // rebinds, and a unit change with the same object also rebinds.
        if (this.weatherDailyModel == weatherDailyModel && lastestTempUnit == AppPreferences.getTempUnit()) {
            return;
        }
        // The unit is recorded before the empty check. An empty model updates the unit but keeps
        // the previous model and list.
        lastestTempUnit = AppPreferences.getTempUnit();

        if (weatherDailyModel.getWeathers() != null && !weatherDailyModel.getWeathers().isEmpty()) {
            this.weatherDailyModel = weatherDailyModel;
            // This copies at most the first nine entries into a new ArrayList: 14 days give
            // indexes 0 to 8, and 5 days give all 5. The copy matters because the click handlers
            // cast list to ArrayList, and a subList view is not one.
            list = new ArrayList<>(weatherDailyModel.getWeathers().subList(0, Math.min(9, weatherDailyModel.getWeathers().size())));
            adapter.setData(list);
        }
        // This runs even for an empty model, so the card becomes visible showing the previous rows
        // or none.
        showViews();
    }

    protected void initHolder(View view) {
        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.daily_recycler_view);
        adapter = new DailyItemAdapter(context);
        recyclerView.setNestedScrollingEnabled(false);
        // Zero durations make add, move, remove and change updates apply at once, with no
        // animation.
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The list starts GONE; showViews makes it visible only if it is a direct child of the
        // item view.
        recyclerView.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card tap opens the detail screen at index 0 with the held list, which is null
                // before the first non-empty bindData; the cast requires the view's context to be
                // an Activity.
                WADailyDetailActivity.start((Activity) context, 0, (ArrayList<WeatherDailyModel.WeatherDailyInfo>) list, isLightDay, "daily");
            }
        });
    }

    @Override
    public void onDestory() {
        // The null check and the nulling make a repeated onDestory call skip the adapter step.
        if (adapter != null) {
            adapter.destory();
            adapter = null;
        }
        super.onDestory();
    }

    public class DailyItemAdapter extends RecyclerView.Adapter<DailyItemAdapter.DailyItemHolder> {

        private LayoutInflater inflater;
        private Context context;

        private List<WeatherDailyModel.WeatherDailyInfo> data;

        public DailyItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * Data is cleared before notifying, so getItemCount returns 0 and the list empties.
         * inflater and context are then null, so this adapter cannot create or load rows
         * afterwards.
         */
        public void destory() {
            data = null;
            notifyDataSetChanged();
            inflater = null;
            this.context = null;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView shows nothing before setData
            // and after destory.
            if (data == null)
                return 0;
            return data.size();
        }

        /**
         * The list is kept by reference. bindData passes its own copy, so the row clicks and the
         * card click share the same list.
         */
        public void setData(List<WeatherDailyModel.WeatherDailyInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(DailyItemHolder holder, final int position) {
            final WeatherDailyModel.WeatherDailyInfo info = data.get(position);
            TimeZoneModel timeZone = info.getTimeZoneModel();
            // The first row always shows the today string, whatever date its entry holds. Other
            // rows format the weekday from the entry's time in the entry's own time zone.
            if (position == 0) {
                holder.tvWeekday.setText(R.string.today);
                holder.tvWeekday.setAllCaps(true);
            } else {
                holder.tvWeekday.setText(TimeUtils.formatWeekDay(info.getDt(), 1, timeZone));
                holder.tvWeekday.setAllCaps(true);
            }

            holder.tvDate.setText(TimeUtils.formatDate(info.getDt(), timeZone));

            Glide.with(context)
                    .load(info.getWeatherNewIcon())
                    .fitCenter().into(holder.imgWeatherIcon);

            //temp
            int tempUnit = AppPreferences.getTempUnit();

            // Unit 0 uses getTempMax and getTempMin, and any other value uses the Fah getters. The
            // int cast truncates toward zero, so 21.7 shows 21 and -3.6 shows -3. Max is printed
            // before min, and Locale.ENGLISH keeps the digits ASCII.
            if (tempUnit == 0) {
                holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) info.getTempMax(), (int) info.getTempMin()));
            } else {
                holder.tvMinMaxTemp.setText(String.format(Locale.ENGLISH, "%d°/%d°", (int) info.getTempMaxFah(),
                        (int) info.getTempMinFah()));
            }

            holder.tvDesc.setText(info.getWeatherDesc());
            // The divider is hidden only under the last row; with 9 entries, only position 8 has
            // no line.
            holder.line.setVisibility(data.size() - 1 == position ? View.GONE : View.VISIBLE);
            // position is captured at bind time, so the detail screen opens at this row's index.
            // The cast to ArrayList holds for lists supplied by bindData.
            holder.itemView.setOnClickListener(view -> WADailyDetailActivity.start((Activity) context, position, (ArrayList<WeatherDailyModel.WeatherDailyInfo>) data, isLightDay, "daily"));
        }

        @Override
        public DailyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with the parent for layout params but not attached, because
            // RecyclerView attaches rows itself.
            return new DailyItemHolder(inflater.inflate(R.layout.item_daily_weather1, parent, false));
        }

        public class DailyItemHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_daily_week_day)
            TextView tvWeekday;
            @BindView(R.id.tv_daily_date)
            TextView tvDate;
            @BindView(R.id.img_daily_item_icon)
            ImageView imgWeatherIcon;
            @BindView(R.id.tv_daily_min_max_temp)
            TextView tvMinMaxTemp;
            @BindView(R.id.tv_daily_weather_desc)
            TextView tvDesc;
            @BindView(R.id.line)
            View line;

            public DailyItemHolder(View itemView) {
                super(itemView);
                // This binds the six annotated fields; without it they stay null and
                // onBindViewHolder would throw on the first row.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
