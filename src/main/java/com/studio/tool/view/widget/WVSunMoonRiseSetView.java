/*
 * Draws a dashed half-circle track, a filled sector and a dot at the current point between rise
 * and set, with both times as text. setTimeInformation works out the elapsed fraction and the
 * texts. startAnim sweeps the painted fraction from 0 up to it, and stopAnim jumps straight to it.
 * progress holds the real fraction and shownProgress the one onDraw paints.
 */
package com.studio.tool.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.data.apione.model.TimeZoneModel;

/**
 * Half-circle path from rise (left) to set (right) with the sun or moon at the current time, and
 * both times written under the ends.
 */
public class WVSunMoonRiseSetView extends View {
  public static final int TYPE_SUN = 0;
  public static final int TYPE_MOON = 1;

  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private int type = TYPE_SUN;
  private String riseText = "", setText = "";
  private float progress;
  private float shownProgress;
  private ValueAnimator animator;

  public WVSunMoonRiseSetView(Context context) {
    this(context, null);
  }

  public WVSunMoonRiseSetView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(density);
    linePaint.setColor(0x88FFFFFF);
    linePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
    fillPaint.setColor(0x33FFFFFF);
    textPaint.setColor(0xFFFFFFFF);
    textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
  }

  /** type 0 sun, 1 moon; times in ms. */
  public void setTimeInformation(int type, long rise, long set, TimeZoneModel timeZone) {
    this.type = type;
    String pattern = TimeUtils.is12HourFormat() ? "h:mm a" : "HH:mm";
    riseText = rise > 0 ? TimeUtils.formatTime(rise, pattern, timeZone) : "--";
    setText = set > 0 ? TimeUtils.formatTime(set, pattern, timeZone) : "--";
    // A set time not after rise is taken to fall on the next day: rise 20:00 and set 06:00 become
    // a ten-hour span.
    if (set <= rise) set += 24 * 60 * 60 * 1000L;
    // Fraction of the span elapsed now, clamped to 0..1: rise 06:00, set 18:00 and now 12:00 give
    // 0.5. A rise of 0 or less pins it at 0.
    float p = (System.currentTimeMillis() - rise) / (float) (set - rise);
    progress = rise > 0 ? Math.max(0f, Math.min(1f, p)) : 0f;
    // A running animation is left to finish toward its old target rather than jumping.
    if (animator == null || !animator.isRunning()) shownProgress = progress;
    invalidate();
  }

  public void startAnim() {
    stopAnim();
    // The sweep target is fixed when the animation starts; a later setTimeInformation does not
    // move it.
    animator = ValueAnimator.ofFloat(0f, progress);
    animator.setDuration(1500);
    animator.addUpdateListener(a -> {
      shownProgress = (float) a.getAnimatedValue();
      invalidate();
    });
    animator.start();
  }

  public void stopAnim() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
    // Cancelling leaves shownProgress wherever the animator stopped, so it is reset to the real
    // value here.
    shownProgress = progress;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float textHeight = textPaint.getTextSize() * 1.5f;
    float dot = textPaint.getTextSize() / 2;
    // Largest radius that fits both half the width and the height left over after the text line,
    // keeping one dot size of room at the edges.
    float radius = Math.min((getWidth() - 2 * dot) / 2f, getHeight() - textHeight - 2 * dot);
    if (radius <= 0) return;
    float cx = getWidth() / 2f, cy = dot + radius;
    oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
    canvas.drawArc(oval, 180, 180, false, linePaint);
    canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
    // The sector starts at the left end (180 degrees) and sweeps clockwise by 180 times the
    // fraction, so 0.5 fills up to the top.
    canvas.drawArc(oval, 180, 180 * shownProgress, true, fillPaint);
    // The angle runs from pi at rise to 0 at set, so the dot moves left to right over the top; y
    // is subtracted because screen y grows downward.
    double angle = Math.PI * (1 - shownProgress);
    fillPaint.setColor(type == TYPE_SUN ? 0xFFFFC107 : 0xFFFFFFFF);
    canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)), dot, fillPaint);
    // fillPaint is shared with the sector, so its colour is put back for the next frame.
    fillPaint.setColor(0x33FFFFFF);
    float baseline = cy + textHeight;
    // Each time is centred under its end of the track but clamped so it stays inside the view
    // horizontally.
    canvas.drawText(riseText, Math.max(0, cx - radius - textPaint.measureText(riseText) / 2), baseline, textPaint);
    canvas.drawText(setText, Math.min(getWidth() - textPaint.measureText(setText), cx + radius - textPaint.measureText(setText) / 2), baseline, textPaint);
  }
}
