/*
 * Connects the wind holder's text view and Lottie animation view to the item layout, and clears
 * them again later. bind fetches each required id from source, casts the view and assigns it, then
 * returns an unbinder for that target.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.studio.tool.weather.R;

public class WHWeatherWindHolder$$ViewBinder<T extends WHWeatherWindHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids must be present in source; otherwise the lookup fails and names the quoted field.
    view = finder.findRequiredView(source, R.id.tv_wind_str, "field 'tvWindStr'");
    target.tvWindStr = finder.castView(view, R.id.tv_wind_str, "field 'tvWindStr'");
    view = finder.findRequiredView(source, R.id.wind_fun_lav, "field 'wind_fun_lav'");
    target.wind_fun_lav = finder.castView(view, R.id.wind_fun_lav, "field 'wind_fun_lav'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WHWeatherWindHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is null after the first unbind, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvWindStr = null;
      target.wind_fun_lav = null;
    }
  }
}
