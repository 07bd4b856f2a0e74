/*
 * Binds WFAddLocationFragment's background image and both ad containers to views found by id in
 * the given source. It also wires the add-location bar's click to onAddLocationClick through a
 * debouncing listener. bind returns a ViewUnbinder that keeps the bar view, so that unbind can
 * null the fragment's fields and detach the click listener. Each binding can be unbound once.
 */
package com.studio.tool.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WFAddLocationFragment$$ViewBinder<T extends WFAddLocationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent; the description string names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.bg_img_view, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.bg_img_view, "field 'bgIv'");
    view = finder.findRequiredView(source, R.id.ad_container, "field 'rectangleBannerAdContainer'");
    target.rectangleBannerAdContainer = finder.castView(view, R.id.ad_container, "field 'rectangleBannerAdContainer'");
    view = finder.findRequiredView(source, R.id.bottom_banner_ad_container, "field 'bottomBannerAdContainer'");
    target.bottomBannerAdContainer = finder.castView(view, R.id.bottom_banner_ad_container, "field 'bottomBannerAdContainer'");
    view = finder.findRequiredView(source, R.id.add_location_bar, "method 'onAddLocationClick'");
    // The bar is kept on the unbinder rather than on the fragment, since only its click listener
    // must be removed later.
    unbinder.addLocationBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddLocationClick();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass binder can supply its own unbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends WFAddLocationFragment> implements Unbinder {
    private T target;

    View addLocationBar;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.bgIv = null;
      target.rectangleBannerAdContainer = null;
      target.bottomBannerAdContainer = null;
      addLocationBar.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
