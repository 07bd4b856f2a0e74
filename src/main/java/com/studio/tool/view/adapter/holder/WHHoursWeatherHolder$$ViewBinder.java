/*
 * Fills the four view fields of WHHoursWeatherHolder from a layout source through ButterKnife's
 * Finder, and returns an unbinder that clears them again. bind looks up each id as a required view
 * and casts all but the indicator view to its field type. It then hands back the object made by
 * createUnbinder. That unbinder keeps the target until unbind runs once; it then nulls every bound
 * field and drops the target, so a second unbind throws.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.view.widget.WVCustomHorizontalScrollView;
import com.studio.tool.view.widget.WVWeatherHoursChartView;
import com.studio.tool.weather.R;

public class WHHoursWeatherHolder$$ViewBinder<T extends WHHoursWeatherHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
		target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
		view = (View) finder.findRequiredView(source, R.id.view_hours_chart, "field 'chartView'");
		target.chartView = (WVWeatherHoursChartView) finder.castView(view, R.id.view_hours_chart, "field 'chartView'");
		view = (View) finder.findRequiredView(source, R.id.horizontal_scroll_view, "field 'horizontal_scroll_view'");
		target.horizontal_scroll_view = (WVCustomHorizontalScrollView) finder.castView(view, R.id.horizontal_scroll_view, "field 'horizontal_scroll_view'");
		// The view is stored uncast as a plain View.
		view = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
		target.progress_bar = view;
		return unbinder;
	}

	/**
	 * Hook so a subclass can supply its own unbinder, for example one that clears extra fields in
	 * an overridden unbind(T).
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends WHHoursWeatherHolder> implements Unbinder {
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
		 * Nulls the same four fields that bind assigned.
		 */
		protected void unbind(T target) {
			target.recyclerView = null;
			target.chartView = null;
			target.horizontal_scroll_view = null;
			target.progress_bar = null;
		}
	}
}
