/*
 * Binds the views of a WFWeatherFragment to its fields and wires its optional select-city button,
 * returning an unbinder that reverses the work. bind looks up seven required views by id through
 * the Finder and casts them where the field type needs it; a missing required view fails inside
 * findRequiredView. The button is wired only if the layout has it, and the unbinder keeps it so
 * unbind can drop its click listener. An unbinder works once: a second unbind throws
 * IllegalStateException.
 */
package com.studio.tool.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WFWeatherFragment$$ViewBinder<T extends WFWeatherFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that the optional button found below can be recorded on it.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.<RecyclerView>findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
    target.swipeRefreshLayout = finder.castView(finder.<SwipeRefreshLayout>findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.lyError = finder.<View>findRequiredView(source, R.id.ly_error, "field 'lyError'");
    target.container = finder.<View>findRequiredView(source, R.id.container, "field 'container'");
    target.bgIv = finder.castView(finder.<ImageView>findRequiredView(source, R.id.bg_iv_view, "field 'bgIv'"), R.id.bg_iv_view, "field 'bgIv'");
    target.scrollView = finder.castView(finder.<NestedScrollView>findRequiredView(source, R.id.scroll_view_nsv, "field 'scrollView'"), R.id.scroll_view_nsv, "field 'scrollView'");
    target.bannerAdContainer = finder.castView(finder.<FrameLayout>findRequiredView(source, R.id.bottom_banner_ad_container, "field 'bannerAdContainer'"), R.id.bottom_banner_ad_container, "field 'bannerAdContainer'");
    View view;
    // Returns null when the layout lacks the button; then no listener is set and selectCityButton
    // stays null.
    view = finder.findOptionalView(source, R.id.btn_go_select_city, null);
    if (view != null) {
      unbinder.selectCityButton = view;
      // ButterKnife's debouncing listener collapses rapid repeated clicks into one call to
      // onClickGoSelectCity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickGoSelectCity();
        }
      });
    }
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own unbinder type.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends WFWeatherFragment> implements Unbinder {
    /**
     * Set to null by unbind and used as the already-unbound marker.
     */
    private T target;

    View selectCityButton;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the seven fields bind set. It also removes the click listener, whose closure
     * holds the fragment.
     */
    protected void clearFields(T target) {
      target.recyclerView = null;
      target.swipeRefreshLayout = null;
      target.lyError = null;
      target.container = null;
      target.bgIv = null;
      target.scrollView = null;
      target.bannerAdContainer = null;

      if (selectCityButton != null) {
        selectCityButton.setOnClickListener(null);
        selectCityButton = null;
      }
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }
  }
}
