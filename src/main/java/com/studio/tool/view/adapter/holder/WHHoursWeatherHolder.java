/*
 * Shows an hourly forecast card: a horizontal list of hour items above a temperature chart, both
 * inside a custom horizontal scroll view, with progress_bar moved along as a scroll indicator. The
 * constructor sets up the list, its adapter and the scroll listener once. bindData then pushes one
 * hour list into both the adapter and the chart, sizing the list at 58dp per hour. hoursModel and
 * lastestTempUnit remember the last bind, so a repeat call with the same model object and unit
 * changes nothing.
 */
package com.studio.tool.view.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.view.widget.WVCustomHorizontalScrollView;
import com.studio.tool.view.widget.WVWeatherHoursChartView;
import com.studio.tool.weather.R;

import java.util.List;

public class WHHoursWeatherHolder extends WHAbsWeatherItemHolder {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.view_hours_chart)
    WVWeatherHoursChartView chartView;
    @BindView(R.id.horizontal_scroll_view)
    WVCustomHorizontalScrollView horizontal_scroll_view;
    @BindView(R.id.progress_bar)
    View progress_bar;
    HourWeatherAdapter hourWeatherAdapter;
    private WeatherHoursModel hoursModel;
    /**
     * Unit recorded by the last bind that got past the null check; -1 until then.
     */
    private int lastestTempUnit = -1;

    public WHHoursWeatherHolder(View itemView) {
        super(itemView);
        // Any exception here is swallowed, so the steps after the failing one are simply not done.
        try {
            // Views start hidden; bindData calls showViews on every call, even when it then skips
            // the update.
            invisibleViews();

            hourWeatherAdapter = new HourWeatherAdapter(itemView.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutFrozen(false);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    // Adds 16dp of space below every hour item and none on the other sides.
                    outRect.set(0, 0, 0, CommonUtils.dpToPx(view.getContext(), 16.0F));
                }
            });
            recyclerView.setAdapter(hourWeatherAdapter);
            // Widest left margin for the indicator is the screen width minus 32dp minus 58dp: with
            // a 1080px screen where 32dp and 58dp convert to 96px and 174px, that is 810px.
            float maxOffsetX = (float) (itemView.getContext().getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(itemView.getContext(), 32.0F)) - CommonUtils.dpToPx(itemView.getContext(), 58.0F);

            // move the scroll indicator in proportion to the horizontal scroll position
            horizontal_scroll_view.setOnScrollChangeListener(new WVCustomHorizontalScrollView.OnScrollChangeListener() {
                @Override
                public void onChange(int currentX, int scrollRange) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) progress_bar.getLayoutParams();
                    // Float division maps the scroll position onto 0..maxOffsetX, so currentX 500
                    // of scrollRange 1000 gives 405px when maxOffsetX is 810; a zero scrollRange
                    // yields Infinity or NaN rather than an exception.
                    margin.leftMargin = (int) (maxOffsetX * currentX / scrollRange);
                    progress_bar.setLayoutParams(margin);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * List width at 58dp per hour: 24 hours need 24 × 58dp = 1392dp, and an empty list gives 0.
     */
    private int counterRecyclerWidth(int size) {

        if (size == 0) {
            return 0;
        }
        int width = CommonUtils.dpToPx(itemView.getContext(), 58.0F) * size;
        return width;
    }


    public void bindData(WeatherHoursModel hoursModel) {
        try {
            showViews();

            // Skips work when the same model object, compared by reference, is bound again under
            // an unchanged temperature unit.
            if (lastestTempUnit == AppPreferences.getTempUnit() && this.hoursModel == hoursModel) {
                return;
            }

            // A null model keeps whatever is already shown and leaves the remembered unit
            // untouched.
            if (hoursModel == null) {
                return;
            }
            lastestTempUnit = AppPreferences.getTempUnit();


            // Only on API 24 and later is the list width forced to the computed size; older
            // versions keep the layout's width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int counterRecyclerWidth = counterRecyclerWidth(hoursModel.getHourWeatherList().size());
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.width = counterRecyclerWidth;
                recyclerView.setLayoutParams(params);
            }

            hourWeatherAdapter.setData(hoursModel.getHourWeatherList());
            // The chart gets 1 when the preference is 1, and 0 for any other value.
            chartView.setTempUnit(AppPreferences.getTempUnit() != 1 ? 0 : 1);
            chartView.setData(hoursModel.getHourWeatherList());
            // Stored last, so if anything above throws, the model is not cached and the next call
            // with it redraws.
            this.hoursModel = hoursModel;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected void onAttached() {
        super.onAttached();

    }

    @Override
    protected void onDeatched() {
        super.onDeatched();
    }

    @Override
    public void onDestory() {
        if (hourWeatherAdapter != null) {
            hourWeatherAdapter.destory();
        }
        super.onDestory();
    }

    /**
     * Reports zero items, so a RecyclerView using it never asks it to create or bind a holder.
     */
    private static class PrecipAdapter extends RecyclerView.Adapter<PrecipAdapter.PrecipHolder> {

        @Override
        public PrecipHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return null;
        }

        @Override
        public void onBindViewHolder(PrecipHolder precipHolder, int i) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        static class PrecipHolder extends RecyclerView.ViewHolder {

            public PrecipHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Feeds one WHHourItemWeatherHolder per hourly WeatherModel; setData keeps the caller's list
     * by reference and refreshes the whole list.
     */
    private static class HourWeatherAdapter extends RecyclerView.Adapter<WHHourItemWeatherHolder> {

        private List<WeatherModel> data;
        private LayoutInflater layoutInflater;
        private Context context;

        /**
         * Empties the list and notifies first, so the adapter reports zero items before its
         * inflater and context are dropped.
         */
        public void destory() {
            data = null;
            notifyDataSetChanged();
            context = null;
            layoutInflater = null;
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public void setData(List<WeatherModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        private HourWeatherAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(WHHourItemWeatherHolder holder, int position) {
            WeatherModel weatherModel = data.get(position);
            String pattern = "HH:mm";
            // 12-hour mode shows the AM/PM marker in tvA and formats the time as h:mm; otherwise
            // tvA is removed and HH:mm is used.
            if (TimeUtils.is12HourFormat()) {
                holder.tvA.setVisibility(View.VISIBLE);
                holder.tvA.setText(TimeUtils.formatTime(weatherModel.getDt(), "a", weatherModel.getTimeZoneModel()));
                pattern = "h:mm";
            } else {
                holder.tvA.setVisibility(View.GONE);
            }
            // Formatted in 24-hour form whatever the user's setting, only to detect midnight.
            String time24h = TimeUtils.formatTime(weatherModel.getDt(), "HH:mm", weatherModel.getTimeZoneModel());
            // A later item falling on 00:00 is labelled tomorrow and hides the AM/PM marker, so a
            // run of 22:00, 23:00 and 00:00 ends with tomorrow; the first item keeps its time even
            // at midnight.
            if (position > 0 && "00:00".equalsIgnoreCase(time24h)) {
                holder.tvTime.setText(R.string.tomorrow);
                holder.tvA.setVisibility(View.GONE);
            } else {
                holder.tvTime.setText(TimeUtils.formatTime(weatherModel.getDt(), pattern, weatherModel.getTimeZoneModel()));
            }
            ((RequestBuilder) Glide.with(context).load(weatherModel.getWeatherIcon()).dontAnimate()).into(holder.imgWeather);
        }

        @Override
        public WHHourItemWeatherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_hour_weather, parent, false);
            return new WHHourItemWeatherHolder(view);
        }

    }
}
