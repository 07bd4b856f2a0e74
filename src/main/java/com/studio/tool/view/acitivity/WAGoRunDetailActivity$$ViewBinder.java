/*
 * Fills the view fields of a WAGoRunDetailActivity from its layout and returns a handle that
 * clears them again. bind looks up each id through the Finder, casts the view to the field's type
 * where needed and stores it on the target. createUnbinder supplies the BindingUnbinder, which
 * keeps the target until unbind nulls every field. Each lookup is the required kind, so a missing
 * view stops binding with an error instead of leaving a null field. Call unbind at most once per
 * bind.
 */
package com.studio.tool.view.acitivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WAGoRunDetailActivity$$ViewBinder<T extends WAGoRunDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first and keeps a reference to the same target whose fields are
        // assigned below.
        Unbinder unbinder = this.createUnbinder(target);
        // castView checks the found view against the field's type and uses the quoted field name
        // in its error; btnBack, todaybg and tomorrowbg are plain View fields, so they skip the
        // cast.
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.btnBack = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.view_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_container, "field 'view_container'"), R.id.view_container, "field 'view_container'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.todaybg = (View) finder.findRequiredView(source, R.id.todaybg, "field 'todaybg'");
        target.tomorrowbg = (View) finder.findRequiredView(source, R.id.tomorrowbg, "field 'tomorrowbg'");
        target.rg_menu = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_menu, "field 'rg_menu'"), R.id.rg_menu, "field 'rg_menu'");
        target.rb_left = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_left, "field 'rb_left'"), R.id.rb_left, "field 'rb_left'");
        target.rb_right = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_right, "field 'rb_right'"), R.id.rb_right, "field 'rb_right'");
        target.switchCompat = (SwitchCompat) finder.castView((View) finder.findRequiredView(source, R.id.switch_compat, "field 'switchCompat'"), R.id.switch_compat, "field 'switchCompat'");
        target.llSwitch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_switch, "field 'llSwitch'"), R.id.ll_switch, "field 'llSwitch'");
        return unbinder;
    }

    /**
     * Protected so a binder for a subclass can return an unbinder that also clears that subclass's
     * own fields.
     */
    protected WAGoRunDetailActivity$$ViewBinder.BindingUnbinder<T> createUnbinder(T target) {
        return new WAGoRunDetailActivity$$ViewBinder.BindingUnbinder<>(target);
    }

    protected static class BindingUnbinder<T extends WAGoRunDetailActivity> implements Unbinder {
        /**
         * Non-null while the bindings are live; unbind sets it to null, which is how a repeated
         * call is detected.
         */
        private T target;

        protected BindingUnbinder(T target) {
            this.target = target;
        }

        /**
         * Must list the same fields that bind assigns; any field left out keeps holding its view
         * after unbind.
         */
        protected void clearFields(T target) {
            target.toolbar = null;
            target.btnBack = null;
            target.view_container = null;
            target.viewPager = null;
            target.todaybg = null;
            target.tomorrowbg = null;
            target.rg_menu = null;
            target.rb_left = null;
            target.rb_right = null;
            target.switchCompat = null;
            target.llSwitch = null;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The fields are cleared before the reference is dropped, because clearFields
                // needs the target.
                this.clearFields(this.target);
                this.target = null;
            }
        }
    }
}
