/*
 * Binds WHOpenWeatherMapHolder's title view and radar image from a layout source with
 * ButterKnife's Finder, and returns an unbinder that nulls both fields. The title is stored as a
 * plain View without a cast, while the image is cast to ImageView. The unbinder works once: after
 * clearing the fields it drops its target, and a further unbind throws IllegalStateException.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHOpenWeatherMapHolder$$ViewBinder<T extends WHOpenWeatherMapHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_map_title, "field 'tvTitle'");
		target.tvTitle = view;
		view = (View) finder.findRequiredView(source, R.id.iv_anim_radar, "field 'iv_anim_radar'");
		target.iv_anim_radar = (ImageView) finder.castView(view, R.id.iv_anim_radar, "field 'iv_anim_radar'");
		return unbinder;
	}

	/**
	 * Overridable so a subclass can return its own unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends WHOpenWeatherMapHolder> implements Unbinder {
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

		protected void unbind(T target) {
			target.tvTitle = null;
			target.iv_anim_radar = null;
		}
	}
}
