/*
 * Binds and unbinds the single city-name text view of a drawer city row holder. bind looks up the
 * required view by id in the source, casts it, stores it in the holder's tvCityName field and
 * returns an unbinder made by the overridable createUnbinder. That unbinder's unbind later nulls
 * the field through clearViews.
 */
package com.studio.tool.view.acitivity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WANavigationViewContainer$CityAdapter$CityMenuHolder$$ViewBinder<T extends WANavigationViewContainer.CityAdapter.CityMenuHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);

    target.tvCityName = finder.castView(finder.findRequiredView(source, R.id.tv_city_name, "field 'tvCityName'"), R.id.tv_city_name, "field 'tvCityName'");
    return unbinder;
  }

  protected CityMenuHolderUnbinder<T> createUnbinder(T target) {
    return new CityMenuHolderUnbinder<T>(target);
  }

  protected static class CityMenuHolderUnbinder<T extends WANavigationViewContainer.CityAdapter.CityMenuHolder> implements Unbinder {

    private T target;

    protected CityMenuHolderUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.tvCityName = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already nulled and throws, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.target = null;
    }
  }
}
