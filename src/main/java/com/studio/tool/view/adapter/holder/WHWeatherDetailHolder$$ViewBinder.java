/*
 * Wires a WHWeatherDetailHolder to its layout and later releases it. bind looks up eight required
 * child views by id in the source, casts each to its field's type and stores it on the holder. It
 * then returns an InnerUnbinder tied to that same holder. Calling unbind on that object clears the
 * eight fields again, so bind must come first and unbind may run only once.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHWeatherDetailHolder$$ViewBinder<T extends WHWeatherDetailHolder> implements ViewBinder<T> {
  /**
   * Kept apart from bind so a subclass can override it and supply an unbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every view here is required, so the layout must hold all eight ids. A missing or wrongly
    // typed view fails at this point, with the quoted field name in the error, and later fields
    // are not set.
    view = finder.findRequiredView(source, R.id.tv_hum, "field 'tvHum'");
    target.tvHum = finder.castView(view, R.id.tv_hum, "field 'tvHum'");
    view = finder.findRequiredView(source, R.id.tv_hum_value, "field 'tvHumValue'");
    target.tvHumValue = finder.castView(view, R.id.tv_hum_value, "field 'tvHumValue'");
    view = finder.findRequiredView(source, R.id.tv_pressure, "field 'tvPressure'");
    target.tvPressure = finder.castView(view, R.id.tv_pressure, "field 'tvPressure'");
    view = finder.findRequiredView(source, R.id.tv_pressure_value, "field 'tvPressureValue'");
    target.tvPressureValue = finder.castView(view, R.id.tv_pressure_value, "field 'tvPressureValue'");
    view = finder.findRequiredView(source, R.id.tv_uv, "field 'tvUV'");
    target.tvUV = finder.castView(view, R.id.tv_uv, "field 'tvUV'");
    view = finder.findRequiredView(source, R.id.tv_uv_value, "field 'tvUVValue'");
    target.tvUVValue = finder.castView(view, R.id.tv_uv_value, "field 'tvUVValue'");
    view = finder.findRequiredView(source, R.id.tv_feel_like_value, "field 'tv_feel_like_value'");
    target.tv_feel_like_value = finder.castView(view, R.id.tv_feel_like_value, "field 'tv_feel_like_value'");
    view = finder.findRequiredView(source, R.id.tv_feel_like_unit, "field 'tv_feel_like_unit'");
    target.tv_feel_like_unit = finder.castView(view, R.id.tv_feel_like_unit, "field 'tv_feel_like_unit'");
    return unbinder;
  }

  protected static class InnerUnbinder<T extends WHWeatherDetailHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the holder's references to the bound views.
     */
    protected void unbind(T target) {
      target.tvHum = null;
      target.tvHumValue = null;
      target.tvPressure = null;
      target.tvPressureValue = null;
      target.tvUV = null;
      target.tvUVValue = null;
      target.tv_feel_like_value = null;
      target.tv_feel_like_unit = null;
    }
  }
}
