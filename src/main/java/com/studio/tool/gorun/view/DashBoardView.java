/*
 * Custom View that draws a round gauge as two arcs on one shared Paint: a faint full track and a
 * coloured arc sized by percent times progress. setBoardPercent resets the shown flag. Callers
 * check isNeedShow and then call show or showWithAnim, which sets progress straight to 1 or
 * animates it from 0 to 1 over one second. The animator is cancelled on each new show and when the
 * view is detached.
 */
package com.studio.tool.gorun.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Running-index gauge: an arc of showAngle degrees, open at the bottom, filled to the board
 * percent in the colour of the score level.
 */
public class DashBoardView extends View {

    /**
     * Five colours, indexed by setLevel, run from the lowest score to the highest.
     */
    private static final int[] LEVEL_COLORS = {0xFFF44336, 0xFFFF9800, 0xFFFFC107, 0xFF8BC34A, 0xFF4CAF50};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Sweep of the track in degrees. The part of the circle left over is the gap.
     */
    private float showAngle = 270f;
    private float percent;
    /**
     * Animation factor from 0 to 1 that scales the coloured sweep. It starts at 0, so nothing is
     * filled until a show call.
     */
    private float progress;
    private int color = LEVEL_COLORS[0];
    /**
     * Cleared by setBoardPercent and set by both show methods. isNeedShow reports its inverse.
     */
    private boolean shown;
    private ValueAnimator animator;

    public DashBoardView(Context context) {
        this(context, null);
    }

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Goes through setStrokeWidth, so the default of 4 is taken as dp and scaled by density.
        setStrokeWidth(4f);
    }

    public void setShowAngle(float showAngle) {
        this.showAngle = showAngle;
        invalidate();
    }

    /**
     * Width in dp.
     */
    public void setStrokeWidth(float strokeWidth) {
        // Converted to pixels with the display density. For example, 4 dp at density 2.0 gives 8
        // px.
        paint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * 0..1; a new value is drawn again by the next show call.
     */
    public void setBoardPercent(float percent) {
        // Out-of-range input is clamped. For example, 1.3 becomes 1 and -0.2 becomes 0.
        this.percent = Math.max(0f, Math.min(1f, percent));
        shown = false;
        invalidate();
    }

    /**
     * Score 1-10; pairs of scores share a colour.
     */
    public void setLevel(int level) {
        // Integer division pairs the scores, so 1-2 map to 0, 3-4 to 1 and 9-10 to 4. Java
        // truncates toward zero, so 0 gives 0 too. 11 gives 5 and is clamped to 4.
        color = LEVEL_COLORS[Math.max(0, Math.min(LEVEL_COLORS.length - 1, (level - 1) / 2))];
        invalidate();
    }

    public boolean isNeedShow() {
        return !shown;
    }

    public void show() {
        // Cancels any running animation first, so it cannot overwrite progress = 1 on a later
        // frame.
        clearAnim();
        shown = true;
        progress = 1f;
        invalidate();
    }

    public void showWithAnim() {
        clearAnim();
        shown = true;
        // A fresh animator is made on each call and kept, so clearAnim can stop it.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        // Each frame stores the animated fraction and redraws, so the coloured arc grows from
        // empty to percent.
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void clearAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator, so it no longer invalidates a view that has left the window.
        clearAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval edge. Insetting by half the width plus 1 px keeps the
        // stroke and its round caps inside the view bounds.
        float inset = paint.getStrokeWidth() / 2 + 1;
        // Uses the shorter side, so the gauge stays circular and centred in a non-square view.
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        // Angles run clockwise from 3 o'clock, and 90 is straight down. With showAngle 270 the
        // start is 90 + 45 = 135 and the end is 405, which is 45, so the 90-degree gap is centred
        // at the bottom.
        float start = 90f + (360f - showAngle) / 2;
        // Translucent white track, drawn first, so the coloured arc lies on top of it.
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, start, showAngle, false, paint);
        paint.setColor(color);
        // For example, percent 0.6 with progress 1 sweeps 162 of the 270 degrees.
        canvas.drawArc(oval, start, showAngle * percent * progress, false, paint);
    }
}
