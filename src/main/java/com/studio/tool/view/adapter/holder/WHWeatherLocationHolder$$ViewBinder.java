/*
 * Connects the location weather holder's view fields to the views in its item layout, and clears
 * them again later. bind looks up each required id in source, casts the view to the field's type
 * and stores it on the target. It then returns an unbinder holding that target. Calling unbind on
 * the unbinder nulls the same nine fields, so bind must run first and unbind can run only once.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHWeatherLocationHolder$$ViewBinder<T extends WHWeatherLocationHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    view = finder.findRequiredView(source, R.id.img_weather, "field 'img_weather'");
    target.img_weather = finder.castView(view, R.id.img_weather, "field 'img_weather'");
    view = finder.findRequiredView(source, R.id.tv_temp_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_temp_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_loc_humidity, "field 'tvHumidity'");
    target.tvHumidity = finder.castView(view, R.id.tv_loc_humidity, "field 'tvHumidity'");
    view = finder.findRequiredView(source, R.id.tv_feel_temp, "field 'tvFeelTemp'");
    target.tvFeelTemp = finder.castView(view, R.id.tv_feel_temp, "field 'tvFeelTemp'");
    view = finder.findRequiredView(source, R.id.tv_temp_unit, "field 'tvTempUnit'");
    target.tvTempUnit = finder.castView(view, R.id.tv_temp_unit, "field 'tvTempUnit'");
    view = finder.findRequiredView(source, R.id.tv_wind_str, "field 'tvWindStr'");
    target.tvWindStr = finder.castView(view, R.id.tv_wind_str, "field 'tvWindStr'");
    // The two wind path views are stored as plain View, so there is no cast step.
    view = finder.findRequiredView(source, R.id.view_wind_path1, "field 'windPath1'");
    target.windPath1 = view;
    view = finder.findRequiredView(source, R.id.view_wind_path2, "field 'windPath2'");
    target.windPath2 = view;
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WHWeatherLocationHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes a second call throw instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTemp = null;
      target.img_weather = null;
      target.tvDetail = null;
      target.tvHumidity = null;
      target.tvFeelTemp = null;
      target.tvTempUnit = null;
      target.tvWindStr = null;
      target.windPath1 = null;
      target.windPath2 = null;
    }
  }
}
