/*
 * Binds the views of a WFMainFragment layout to the fragment's fields and wires their click
 * handlers, then returns an unbinder that undoes both. bind looks up each required view by id
 * through the Finder and casts it where the field type is narrower than View. Each view that gets
 * a listener is also stored on the unbinder, so clearFields can detach that listener after the
 * fragment field is nulled. Optional views are wired only if the layout has them. unbind may run
 * once; a second call throws IllegalStateException.
 */
package com.studio.tool.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.view.WVCirclePageIndicator;
import com.studio.tool.view.widget.WVLockViewPager;
import com.studio.tool.weather.R;

public class WFMainFragment$$ViewBinder<T extends WFMainFragment> implements ViewBinder<T> {
    public WFMainFragment$$ViewBinder() {
    }

    /**
     * Required lookups run in field order and throw for a missing id, using the description string
     * in the message, so a layout without one of these ids stops binding partway. The fields are
     * assigned directly, which only works because they are not private in WFMainFragment.
     */
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so each listener-carrying view can be recorded on it as
        // soon as it is bound.
        final FragmentUnbinder<T> unbinder = this.createUnbinder(target);
        target.toolbar = (Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.viewPager = (WVLockViewPager)finder.castView((View)finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
        // imgAddCity is declared as plain View, so no cast step is needed.
        target.imgAddCity = (View)finder.findRequiredView(source, R.id.img_add_city, "field 'imgAddCity'");
        target.tvLocation = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        target.loadingView = (LoadingView)finder.castView((View)finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'"), R.id.view_loading, "field 'loadingView'");
        View view = (View)finder.findRequiredView(source, R.id.btn_home, "field 'btnHome'");
        target.btnHome = view;
        // Kept on the unbinder because clearFields nulls target.btnHome but still needs the view
        // to remove its listener.
        unbinder.btnHomeView = view;
        // ButterKnife's debouncing listener drops further clicks until the main thread has handled
        // the first, so rapid taps reach onClickHome once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickHome();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.ly_locker, "field 'lyLocker'");
        target.lyLocker = view;
        unbinder.lyLockerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSwitchLocker();
            }
        });
        target.switchLocker = (SwitchCompat)finder.castView((View)finder.findRequiredView(source, R.id.loc_switch_locker, "field 'switchLocker'"), R.id.loc_switch_locker, "field 'switchLocker'");
        target.tv_refresh = (TextClock)finder.castView((View)finder.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh'"), R.id.tv_refresh, "field 'tv_refresh'");
        target.rl_radar_panel_loading = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.rl_radar_panel_loading, "field 'rl_radar_panel_loading'"), R.id.rl_radar_panel_loading, "field 'rl_radar_panel_loading'");
        // A second local holds the uncast view so it can be stored on the unbinder and also cast
        // to RelativeLayout for the field.
        View view2 = (View)finder.findRequiredView(source, R.id.rl_radar_panel, "field 'rl_radar_panel'");
        target.rl_radar_panel = (RelativeLayout)finder.castView(view2, R.id.rl_radar_panel, "field 'rl_radar_panel'");
        unbinder.radarPanelView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onRadarClick();
            }
        });
        target.indicator = (WVCirclePageIndicator)finder.castView((View)finder.findRequiredView(source, R.id.indicator_cpi, "field 'indicator'"), R.id.indicator_cpi, "field 'indicator'");
        // The description names both the field and the method because this one view carries both;
        // it only appears in the error for a missing view.
        view2 = (View)finder.findRequiredView(source, R.id.diamond_iv, "field 'diamondIv' and method 'onDiamondClick'");
        target.diamondIv = (ImageView)finder.castView(view2, R.id.diamond_iv, "field 'diamondIv'");
        unbinder.diamondView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onDiamondClick();
            }
        });
        // Optional lookups return null instead of throwing; when the view is absent no listener is
        // set and the unbinder field stays null, which clearFields checks.
        view = (View)finder.findOptionalView(source, R.id.ly_location, null);
        if (view != null) {
            unbinder.locationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onLocationClick();
                }
            });
        }

        view = (View)finder.findOptionalView(source, R.id.btn_alarm, null);
        if (view != null) {
            unbinder.alarmView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onAlarmClick();
                }
            });
        }

        view = (View)finder.findOptionalView(source, R.id.btn_share, null);
        if (view != null) {
            unbinder.shareView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(View p0) {
                    target.onShareClick();
                }
            });
        }

        return unbinder;
    }

    /**
     * Protected so a subclass binder can return an unbinder that clears more fields.
     */
    protected WFMainFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
        return new WFMainFragment$$ViewBinder.FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends WFMainFragment> implements Unbinder {
        private T target;
        View btnHomeView;
        View lyLockerView;
        View radarPanelView;
        View diamondView;
        View locationView;
        View alarmView;
        View shareView;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        /**
         * Final so the once-only check cannot be overridden; nulling target after clearing is what
         * makes a second call throw.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        /**
         * Required views are used without null checks because bind only returns after storing all
         * of them; the three optional views are checked because they may never have been found.
         */
        protected void clearFields(T target) {
            target.toolbar = null;
            target.viewPager = null;
            target.imgAddCity = null;
            target.tvLocation = null;
            target.loadingView = null;
            this.btnHomeView.setOnClickListener(null);
            target.btnHome = null;
            this.lyLockerView.setOnClickListener(null);
            target.lyLocker = null;
            target.switchLocker = null;
            target.tv_refresh = null;
            target.rl_radar_panel_loading = null;
            this.radarPanelView.setOnClickListener(null);
            target.rl_radar_panel = null;
            target.indicator = null;
            this.diamondView.setOnClickListener(null);
            target.diamondIv = null;
            if (this.locationView != null) {
                this.locationView.setOnClickListener(null);
            }

            if (this.alarmView != null) {
                this.alarmView.setOnClickListener(null);
            }

            if (this.shareView != null) {
                this.shareView.setOnClickListener(null);
            }

        }
    }
}
