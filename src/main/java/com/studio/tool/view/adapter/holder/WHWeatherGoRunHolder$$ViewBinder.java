/*
 * Wires a WHWeatherGoRunHolder to its layout. bind finds four required views by id in the source,
 * the dashboard and three text views, casts each to its field type and stores it on the holder.
 * The returned InnerUnbinder clears those same four fields once, and a second unbind throws.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.gorun.view.DashBoardView;
import com.studio.tool.weather.R;

public class WHWeatherGoRunHolder$$ViewBinder<T extends WHWeatherGoRunHolder> implements ViewBinder<T> {
  /**
   * Overridable so a subclass can return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id or a view of the wrong type fails here, with the quoted field name in the
    // message, before any later field is set.
    view = finder.findRequiredView(source, R.id.dashBoardView, "field 'dashBoardView'");
    target.dashBoardView = finder.castView(view, R.id.dashBoardView, "field 'dashBoardView'");
    view = finder.findRequiredView(source, R.id.tv_gorun_desc, "field 'tv_gorun_desc'");
    target.tv_gorun_desc = finder.castView(view, R.id.tv_gorun_desc, "field 'tv_gorun_desc'");
    view = finder.findRequiredView(source, R.id.tv_gorun_value, "field 'tv_gorun_value'");
    target.tv_gorun_value = finder.castView(view, R.id.tv_gorun_value, "field 'tv_gorun_value'");
    view = finder.findRequiredView(source, R.id.tv_gorun_value_total, "field 'tv_gorun_value_total'");
    target.tv_gorun_value_total = finder.castView(view, R.id.tv_gorun_value_total, "field 'tv_gorun_value_total'");
    return unbinder;
  }

  protected static class InnerUnbinder<T extends WHWeatherGoRunHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind set and leaves the holder's other state untouched.
     */
    protected void unbind(T target) {
      target.dashBoardView = null;
      target.tv_gorun_desc = null;
      target.tv_gorun_value = null;
      target.tv_gorun_value_total = null;
    }
  }
}
