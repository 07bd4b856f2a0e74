/*
 * Binds the three views of a city-edit row to the holder's fields by id, and returns an unbinder
 * that clears them again.
 */
package com.studio.tool.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WCityEditAdapter$CityHolder$$ViewBinder<T extends WCityEditAdapter.CityHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        // findRequiredView fails when the id is missing from the row; castView then casts the
        // found view to the field's TextView type.
        target.tvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'"), R.id.tv_city, "field 'tvCity'");
        target.btnView = finder.findRequiredView(source, R.id.btn_delete, "field 'btnView'");
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return an InnerUnbinder that also clears their own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    /**
     * Unbinder that nulls out all bound fields in the target.
     */
    protected static class InnerUnbinder<T extends WCityEditAdapter.CityHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // An unbinder works once: after the first call target is null, so a second call
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvCity = null;
            target.btnView = null;
            target.line = null;
        }
    }
}
