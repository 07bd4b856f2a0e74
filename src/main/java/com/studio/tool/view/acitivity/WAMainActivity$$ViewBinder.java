/*
 * Fills the view fields of a WAMainActivity from its layout by resource id and returns an unbinder
 * that later clears those same fields. bind looks each id up in the given source and casts the
 * view to the field's type. The returned unbinder keeps the activity until unbind nulls the fields
 * and drops the reference, so a second unbind call fails.
 */
package com.studio.tool.view.acitivity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WAMainActivity$$ViewBinder<T extends WAMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made through an overridable factory before any lookup, so a subclass can
    // return its own ActivityUnbinder with extra cleanup.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.activity_main_viewPager, "field 'viewPager'"), R.id.activity_main_viewPager, "field 'viewPager'");
    target.mContainer = (View) finder.findRequiredView(source, R.id.activity_main_container, "field 'mContainer'");
    target.mTabGroup = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.activity_main_tab, "field 'mTabGroup'"), R.id.activity_main_tab, "field 'mTabGroup'");
    target.navigationView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'"), R.id.nav_view, "field 'navigationView'");
    target.mBg = (View) finder.findRequiredView(source, R.id.activity_main_bg, "field 'mBg'");
    target.radioBtnWidgets = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.radiobtn_widgets, "field 'radioBtnWidgets'"), R.id.radiobtn_widgets, "field 'radioBtnWidgets'");
    target.radioBtnRadar = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.radiobtn_radar, "field 'radioBtnRadar'"), R.id.radiobtn_radar, "field 'radioBtnRadar'");
    return unbinder;
  }

  /**
   * Subclasses override this to add bindings of their own while reusing the field clearing below.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends WAMainActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The cleared reference marks the bindings as released, so a repeated unbind throws instead
      // of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned; a binding added to bind has to be cleared here
     * as well.
     */
    protected void unbindViews(T target) {
      target.viewPager = null;
      target.mContainer = null;
      target.mTabGroup = null;
      target.navigationView = null;
      target.mBg = null;
      target.radioBtnWidgets = null;
      target.radioBtnRadar = null;
    }
  }
}
