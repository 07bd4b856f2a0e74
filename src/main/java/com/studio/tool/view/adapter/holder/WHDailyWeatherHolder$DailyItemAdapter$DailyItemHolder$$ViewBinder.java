/*
 * Binds the six view fields of a daily forecast row holder by id from the source and returns an
 * Unbinder that nulls the same six fields. Every lookup is required, so a layout missing any of
 * these ids fails at bind time instead of leaving a null field. The line field is taken as a plain
 * View with no cast, so any view type with that id is accepted.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHDailyWeatherHolder$DailyItemAdapter$DailyItemHolder$$ViewBinder<T extends WHDailyWeatherHolder.DailyItemAdapter.DailyItemHolder> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends WHDailyWeatherHolder.DailyItemAdapter.DailyItemHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public final void unbind() {
            // The target is read into a local and cleared after unbinding, so the unbinder works
            // once and a second call throws IllegalStateException.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(target);
                this.target = null;
            }
        }

        /**
         * This clears exactly the fields set in bind, so any field added there must also be nulled
         * here or its view stays referenced.
         */
        protected void unbind(T target) {
            target.tvWeekday = null;
            target.tvDate = null;
            target.imgWeatherIcon = null;
            target.tvMinMaxTemp = null;
            target.tvDesc = null;
            target.line = null;
        }
    }

    /**
     * Protected, so a subclass can return an unbinder that also clears its own extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = this.createUnbinder(target);
        // castView checks the found view against TextView and reports the quoted field name if the
        // type does not match.
        target.tvWeekday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_week_day, "field 'tvWeekday'"), R.id.tv_daily_week_day, "field 'tvWeekday'");
        target.tvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_date, "field 'tvDate'"), R.id.tv_daily_date, "field 'tvDate'");
        target.imgWeatherIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_daily_item_icon, "field 'imgWeatherIcon'"), R.id.img_daily_item_icon, "field 'imgWeatherIcon'");
        target.tvMinMaxTemp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'"), R.id.tv_daily_min_max_temp, "field 'tvMinMaxTemp'");
        target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_daily_weather_desc, "field 'tvDesc'"), R.id.tv_daily_weather_desc, "field 'tvDesc'");
        // No castView step here, because the field's declared type is View.
        target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        return unbinder;
    }
}
