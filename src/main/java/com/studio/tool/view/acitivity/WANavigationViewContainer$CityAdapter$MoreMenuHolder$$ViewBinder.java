/*
 * Binds the label and arrow views of the drawer list's more/collapse row holder. bind looks up
 * both required views by id in the source, casts them into tvMore and tvArrow, and returns an
 * unbinder from createUnbinder. That unbinder's unbind nulls both fields through clearViews and
 * then drops its target reference.
 */
package com.studio.tool.view.acitivity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WANavigationViewContainer$CityAdapter$MoreMenuHolder$$ViewBinder<T extends WANavigationViewContainer.CityAdapter.MoreMenuHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);

    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.tvArrow = finder.castView(finder.findRequiredView(source, R.id.img_arraw, "field 'tvArrow'"), R.id.img_arraw, "field 'tvArrow'");
    return unbinder;
  }

  protected MoreMenuHolderUnbinder<T> createUnbinder(T target) {
    return new MoreMenuHolderUnbinder<T>(target);
  }

  protected static class MoreMenuHolderUnbinder<T extends WANavigationViewContainer.CityAdapter.MoreMenuHolder> implements Unbinder {

    private T target;

    protected MoreMenuHolderUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.tvMore = null;
      target.tvArrow = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      // Clearing target last makes any later unbind call throw instead of clearing the fields
      // again.
      this.target = null;
    }
  }
}
