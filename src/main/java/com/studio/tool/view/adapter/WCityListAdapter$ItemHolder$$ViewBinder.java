/*
 * Binds the letter header, the city name and the row container of a city list row to the holder's
 * fields by id, and returns an unbinder that nulls them.
 */
package com.studio.tool.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WCityListAdapter$ItemHolder$$ViewBinder<T extends WCityListAdapter.ItemHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        // Each view is required: a missing id makes findRequiredView fail. castView then casts the
        // result to the field's declared type, TextView or LinearLayout.
        target.tvAlpha = finder.castView(finder.findRequiredView(source, R.id.tv_alpha, "field 'tvAlpha'"), R.id.tv_alpha, "field 'tvAlpha'");
        target.tvCityName = finder.castView(finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'"), R.id.tv_city_name, "field 'tvCityName'");
        target.llMain = finder.castView(finder.findRequiredView(source, R.id.ll_main, "field 'llMain'"), R.id.ll_main, "field 'llMain'");
        return unbinder;
    }

    /**
     * Override point, so a subclass unbinder can also clear extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Unbinder that nulls out all bound fields in the target.
     */
    protected static class InnerUnbinder<T extends WCityListAdapter.ItemHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Guards against a second unbind, since the first one drops the target reference.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvAlpha = null;
            target.tvCityName = null;
            target.llMain = null;
        }
    }
}
