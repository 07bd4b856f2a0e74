/*
 * Binds the radar activity's views by ID into its fields and returns an unbinder that clears them
 * again. bind looks up seven required views through the finder and casts each one except view_fail
 * to its field's type. The back button is optional: when the layout has it, it gets a debouncing
 * click listener that calls OnBackClick, and the unbinder keeps a reference to it. unbind may run
 * only once; it nulls every bound field, detaches the back button's listener and drops the target,
 * and a second call throws.
 */
package com.studio.tool.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WARadarActivityWindyTV$$ViewBinder<T extends WARadarActivityWindyTV> implements ViewBinder<T> {
    /**
     * Protected factory, so a subclass binder can override it and return its own RadarUnbinder
     * subtype.
     */
    protected RadarUnbinder<T> createUnbinder(T target) {
        return new RadarUnbinder<>(target);
    }

    protected static class RadarUnbinder<T extends WARadarActivityWindyTV> implements Unbinder {
        private T target;
        /**
         * Set by bind only when the optional back button exists and left null otherwise, which is
         * why releaseViews checks it before clearing the listener.
         */
        View backButton;

        protected RadarUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target also serves as the "still bound" flag, so a second unbind throws instead of
            // clearing the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mProgress = null;
            target.mContainer = null;
            target.view_fail = null;
            target.left_menu = null;
            target.menu_container = null;
            target.touch_overlay = null;
            target.rg_menu = null;
            if (backButton != null) {
                backButton.setOnClickListener(null);
            }
        }
    }


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        RadarUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.fragment_radar_load, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.fragment_radar_load, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.map_container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.map_container, "field 'mContainer'");
        // view_fail is a plain View field, so it is assigned without a cast.
        view = finder.findRequiredView(source, R.id.view_fail, "field 'view_fail'");
        target.view_fail = view;
        view = finder.findRequiredView(source, R.id.left_menu, "field 'left_menu'");
        target.left_menu = finder.castView(view, R.id.left_menu, "field 'left_menu'");
        view = finder.findRequiredView(source, R.id.menu_container, "field 'menu_container'");
        target.menu_container = finder.castView(view, R.id.menu_container, "field 'menu_container'");
        view = finder.findRequiredView(source, R.id.touch_overlay, "field 'touch_overlay'");
        target.touch_overlay = finder.castView(view, R.id.touch_overlay, "field 'touch_overlay'");
        view = finder.findRequiredView(source, R.id.rg_menu, "field 'rg_menu'");
        target.rg_menu = finder.castView(view, R.id.rg_menu, "field 'rg_menu'");
        // An optional lookup, so a layout without btn_back still binds and backButton stays null.
        view = finder.findOptionalView(source, R.id.btn_back, null);
        if (view != null) {
            unbinder.backButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.OnBackClick(view);
                }
            });
        }
        return unbinder;
    }
}
