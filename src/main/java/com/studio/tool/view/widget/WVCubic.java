package com.studio.tool.view.widget;

/**
 * One spline segment a + b*u + c*u^2 + d*u^3 for u in [0, 1].
 */
public class WVCubic {
  private final float a, b, c, d;

  public WVCubic(float a, float b, float c, float d) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
  }

  public float eval(float u) {
    return ((d * u + c) * u + b) * u + a;
  }
}
