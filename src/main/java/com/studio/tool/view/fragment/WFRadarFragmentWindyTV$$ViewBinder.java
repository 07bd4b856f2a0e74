/*
 * Binds the radar fragment's layout views to its package-visible fields and returns an unbinder
 * that clears them again. bind looks up each required view by resource id in the given source and
 * casts it to the field's type. The unbinder's unbind then nulls the same seven fields. The
 * unbinder holds the target only until the first unbind, so unbind may run once per bind.
 */
package com.studio.tool.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.studio.tool.weather.R;

public class WFRadarFragmentWindyTV$$ViewBinder<T extends WFRadarFragmentWindyTV> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, final Object
            source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        
        // findRequiredView throws if the id is missing from the source, and castView throws if the
        // view does not fit the field type. The quoted field name is used in their error messages.
        target.mProgress = (ProgressWheel) finder.castView((View) finder.findRequiredView(source,
                R.id.fragment_radar_load, "field 'mProgress'"),
                R.id.fragment_radar_load, "field 'mProgress'");
        target.mContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.map_container, "field 'mContainer'"),
                R.id.map_container, "field 'mContainer'");
        // view_fail is declared as a plain View, so no cast is needed.
        target.view_fail = (View) finder.findRequiredView(source,
                R.id.view_fail, "field 'view_fail'");
        target.left_menu = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.left_menu, "field 'left_menu'"),
                R.id.left_menu, "field 'left_menu'");
        target.menu_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.menu_container, "field 'menu_container'"),
                R.id.menu_container, "field 'menu_container'");
        target.touch_overlay = (FrameLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.touch_overlay, "field 'touch_overlay'"),
                R.id.touch_overlay, "field 'touch_overlay'");
        target.rg_menu = (RadioGroup) finder.castView((View) finder.findRequiredView(source,
                R.id.rg_menu, "field 'rg_menu'"),
                R.id.rg_menu, "field 'rg_menu'");
        return unbinder;
    }

    /**
     * This is a protected factory so a subclass binder can supply its own unbinder, for example
     * one whose resetFields clears extra fields.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends WFRadarFragmentWindyTV> implements Unbinder
    {
        private T target;

        protected ViewBinderUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // A second unbind after the target was released throws instead of silently doing
            // nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            
            resetFields(target);
            this.target = null;
        }

        protected void resetFields(T target) {
            target.mProgress = null;
            target.mContainer = null;
            target.view_fail = null;
            target.left_menu = null;
            target.menu_container = null;
            target.touch_overlay = null;
            target.rg_menu = null;
        }
    }
}
