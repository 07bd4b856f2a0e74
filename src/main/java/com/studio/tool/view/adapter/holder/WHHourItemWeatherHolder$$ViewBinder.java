/*
 * Binds the three view fields of an hourly item holder by required id lookup and type cast, and
 * returns an Unbinder that nulls them again. The unbinder keeps the target only until its first
 * unbind; a second call throws IllegalStateException, because the target is already null.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHHourItemWeatherHolder$$ViewBinder<T extends WHHourItemWeatherHolder> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends WHHourItemWeatherHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.tvTime = null;
            target.imgWeather = null;
            target.tvA = null;
        }
    }

    /**
     * Protected, so a subclass can supply an unbinder that also clears extra fields.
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
        // A missing id, or a view of another type, fails here with the quoted field name instead
        // of leaving the field null.
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.imgWeather = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_weather, "field 'imgWeather'"), R.id.img_weather, "field 'imgWeather'");
        // tvA is bound to the view with id tv_a and is cleared in the unbinder together with the
        // other two fields.
        target.tvA = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_a, "field 'tvA'"), R.id.tv_a, "field 'tvA'");
        return unbinder;
    }
}
