/*
 * Binds WHAd2Holder's ad_view field to the FrameLayout with id ad_view and returns an Unbinder
 * that nulls that field when called.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHAd2Holder$$ViewBinder<T extends WHAd2Holder> implements ViewBinder<T> {
    protected static class InnerUnbinder<T extends WHAd2Holder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                // The unbinder works once: after the first unbind the target is null, so a second
                // call throws IllegalStateException.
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
     * Protected, so a subclass can supply an unbinder that clears more fields.
     */
    protected WHAd2Holder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new WHAd2Holder$$ViewBinder.InnerUnbinder(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        WHAd2Holder$$ViewBinder.InnerUnbinder unbinder = this.createUnbinder(target);
        // The lookup is required, so a missing id or a view that is not a FrameLayout fails here
        // with the quoted field name.
        target.ad_view = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ad_view, "field 'ad_view'"), R.id.ad_view, "field 'ad_view'");
        return unbinder;
    }
}
