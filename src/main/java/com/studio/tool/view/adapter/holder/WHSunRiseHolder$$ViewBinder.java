/*
 * Fills the sun and moon views of WHSunRiseHolder from a layout source using ButterKnife's Finder,
 * and returns an unbinder that clears them. Three fields are cast to their declared types, while
 * the moon phase row is kept as a plain View. unbind works once: it nulls all four fields and
 * drops the target, and it throws IllegalStateException if called again.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.view.widget.WVSunMoonRiseSetView;
import com.studio.tool.weather.R;

public class WHSunRiseHolder$$ViewBinder<T extends WHSunRiseHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = (View) finder.findRequiredView(source, R.id.sun_rise_view, "field 'sunRiseSetView'");
		target.sunRiseSetView = (WVSunMoonRiseSetView) finder.castView(view, R.id.sun_rise_view, "field 'sunRiseSetView'");
		view = (View) finder.findRequiredView(source, R.id.img_moon_phase, "field 'imgMoonPhase'");
		target.imgMoonPhase = (ImageView) finder.castView(view, R.id.img_moon_phase, "field 'imgMoonPhase'");
		view = (View) finder.findRequiredView(source, R.id.tv_moon_phase_desc, "field 'tvMoonPhase'");
		target.tvMoonPhase = (TextView) finder.castView(view, R.id.tv_moon_phase_desc, "field 'tvMoonPhase'");
		view = (View) finder.findRequiredView(source, R.id.ly_moon_phase, "field 'lyMoonPhase'");
		target.lyMoonPhase = view;
		return unbinder;
	}

	/**
	 * Protected so a subclass can return an unbinder that clears more fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends WHSunRiseHolder> implements Unbinder {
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
		 * Clears exactly the four fields that bind assigned.
		 */
		protected void unbind(T target) {
			target.sunRiseSetView = null;
			target.imgMoonPhase = null;
			target.tvMoonPhase = null;
			target.lyMoonPhase = null;
		}
	}
}
