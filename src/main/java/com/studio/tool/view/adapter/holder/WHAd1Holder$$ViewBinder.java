/*
 * Binds WHAd1Holder's ad_view field to the FrameLayout with id ad_view, found through
 * ButterKnife's Finder, and returns an Unbinder that later nulls that field.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHAd1Holder$$ViewBinder<T extends WHAd1Holder> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends WHAd1Holder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // The unbinder works once: target is cleared after the first unbind, so a second call
            // throws IllegalStateException.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind((T) target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.ad_view = null;
        }
    }

    /**
     * Protected, so a subclass can return its own InnerUnbinder that also clears extra fields.
     */
    protected WHAd1Holder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new WHAd1Holder$$ViewBinder.InnerUnbinder(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        WHAd1Holder$$ViewBinder.InnerUnbinder unbinder = this.createUnbinder(target);
        // The lookup is required, so a layout without this id, or with a view that is not a
        // FrameLayout, fails here with the quoted field name instead of leaving the field null.
        target.ad_view = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ad_view, "field 'ad_view'"), R.id.ad_view, "field 'ad_view'");
        return unbinder;
    }
}
