/*
 * ViewPager calls transformPage for each page with its offset from the centre, -1..1 for the
 * visible neighbours. Each page is scaled down to no less than 0.85 and faded toward 0.5 alpha as
 * that offset grows.
 */
package com.studio.tool.view.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade as they slide away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.85f;
  private static final float MIN_ALPHA = 0.5f;

  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();
    int pageHeight = view.getHeight();
    // Pages more than one page away are hidden.
    if (position < -1 || position > 1) {
      view.setAlpha(0f);
      return;
    }
    // At offset 0.5 the scale is max(0.85, 0.5) = 0.85, giving alpha 0.5; at offset 0.1 the scale
    // is 0.9, giving alpha 0.5 + 0.05 / 0.15 * 0.5 ≈ 0.67.
    float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
    float vertMargin = pageHeight * (1 - scale) / 2;
    float horzMargin = pageWidth * (1 - scale) / 2;
    // Shifts each shrunk page back toward the centre, so neighbours sit closer.
    view.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
    view.setScaleX(scale);
    view.setScaleY(scale);
    view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
  }
}
