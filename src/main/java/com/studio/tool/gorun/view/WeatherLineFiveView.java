/*
 * Custom View that plots a list of WeatherGoRunData as dots joined by a line. Each item gets an
 * equal-width column, its score sets the height, its temperature is drawn above the dot and its
 * time at the bottom edge. setData replaces the list and resets the shown flag. Callers check
 * isNeedShow and then call showWithAnim, which raises the points from the bottom over one second.
 */
package com.studio.tool.gorun.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line of running scores (0-10) over a few hours, with the temperature above each point and the
 * time below the line.
 */
public class WeatherLineFiveView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<WeatherGoRunData> data = new ArrayList<>();
    /**
     * Cached once, so the dp sizes used in onDraw need no resource lookup per frame.
     */
    private final float density;
    /**
     * Starts at 1, so data drawn without any animation appears at full height.
     */
    private float progress = 1f;
    private boolean shown;

    public WeatherLineFiveView(Context context) {
        this(context, null);
    }

    public WeatherLineFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<WeatherGoRunData> list) {
        data.clear();
        // The items are copied into the view's own list, and a null list simply empties the view.
        if (list != null) data.addAll(list);
        shown = false;
        invalidate();
    }

    public boolean isNeedShow() {
        // An empty list never asks to be animated.
        return !shown && !data.isEmpty();
    }

    /**
     * Sets shown before the first frame, so a repeat isNeedShow check does not start a second
     * animation.
     */
    public void showWithAnim() {
        shown = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        if (n == 0) return;
        // Each item gets an equal column and its point sits at the column centre. For example, 5
        // items in 500 px gives x = 50, 150, ..., 450.
        float step = getWidth() / (float) n;
        float text = textPaint.getTextSize();
        // Two text heights are kept clear at the top for the temperature label and two at the
        // bottom for the time label.
        float top = text * 2;
        float bottom = getHeight() - text * 2;
        path.reset();
        for (int i = 0; i < n; i++) {
            WeatherGoRunData item = data.get(i);
            float x = step * (i + 0.5f);
            // Scores are clamped to 0..10 and scaled into the band between top and bottom. Score
            // 10 reaches top, 0 sits at bottom and 5 is midway. Progress 0 puts every point on the
            // bottom line.
            float y = bottom - (bottom - top) * Math.max(0, Math.min(10, item.getScore())) / 10f * progress;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
            // The same Paint draws the dots and the line, so its style is switched to fill here
            // and back to stroke before the path is drawn.
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, 4 * density, linePaint);
            // Null text is drawn as empty, so a missing label does not throw.
            canvas.drawText(item.getTemp() == null ? "" : item.getTemp(), x, y - text / 2, textPaint);
            canvas.drawText(item.getTime() == null ? "" : item.getTime(), x, getHeight() - text / 2, textPaint);
        }
        // The path is complete only after the loop, so it is stroked once, over the dots.
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, linePaint);
    }
}
