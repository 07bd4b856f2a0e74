/*
 * Binds WHOpenWeatherMapHolderBak's web container and title view from a layout source through
 * ButterKnife's Finder. The container is cast to ViewGroup while the title stays a plain View. The
 * returned unbinder nulls both fields and its own target on the first unbind, so calling it twice
 * throws IllegalStateException.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WHOpenWeatherMapHolderBak$$ViewBinder<T extends WHOpenWeatherMapHolderBak> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.web_container, "field 'container'");
		target.container = (ViewGroup) finder.castView(view, R.id.web_container, "field 'container'");
		view = (View) finder.findRequiredView(source, R.id.tv_map_title, "field 'tvTitle'");
		target.tvTitle = view;
		return unbinder;
	}

	/**
	 * Protected hook letting a subclass supply a different unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends WHOpenWeatherMapHolderBak> implements Unbinder {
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
			target.container = null;
			target.tvTitle = null;
		}
	}
}
