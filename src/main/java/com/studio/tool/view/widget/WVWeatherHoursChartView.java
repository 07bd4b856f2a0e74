/*
 * Draws a horizontal chart of hourly forecasts: one point per WeatherModel, each with a
 * temperature bubble, joined by a smooth cubic spline, over a dashed baseline, with precipitation
 * percentages along the bottom. setData and setTempUnit only store state and call invalidate.
 * onDraw then rebuilds the point list from the data and the size recorded in onSizeChanged, and
 * draws its layers in a fixed order. The drawing helpers share the points list and skip their work
 * unless it has exactly one point per data entry. minTempPoint and maxTempPoint are worked out in
 * setupPoints and read when each bubble's colour is chosen.
 */
package com.studio.tool.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.weather.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WVWeatherHoursChartView extends View {

    /**
     * Colours are ARGB ints, so the 0x88 and 0x9A alpha bytes make the line, halo and dashed
     * colours partly transparent.
     */
    private static final int DEFAULT_POINT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_LINE_COLOR = 0x88FFFFFF;
    private static final int DEFAULT_BIG_POINT_COLOR = 0x88FFFFFF;
    private static final int DEFAULT_DASH_LINE_COLOR = 0x9AFFFFFF;

    private static final int MAX_TEMP_COLOR = 0xFFFF8903;
    private static final int MIN_TEMP_COLOR = 0xFF89CA41;
    private static final int OTHER_TEMP_COLOR = 0xFF4D8BFF;

    private int pointColor = DEFAULT_POINT_COLOR;
    private int tempTextColor = DEFAULT_TEXT_COLOR;
    private int lineColor = DEFAULT_LINE_COLOR;
    private int dashedLineColor = DEFAULT_DASH_LINE_COLOR;


    /**
     * These field initializers can call getContext() because Java runs them after super() has
     * stored the context.
     */
    private final int fontSize = CommonUtils.sp2px(getContext(), 12);
    private final int textMargin = CommonUtils.dpToPx(getContext(), 12);
    private final int bottomPadding = CommonUtils.dpToPx(getContext(), 12);

    private final int pointRadius = CommonUtils.dpToPx(getContext(), 2);
    private final int pointBigRadius = CommonUtils.dpToPx(getContext(), 4);

    private final int textBgPadding = CommonUtils.dpToPx(getContext(), 4);
    /**
     * Horizontal inset on each side before the first and after the last point.
     */
    private final int slidePadding = CommonUtils.dpToPx(getContext(), 26);
    private final int minDashedLineLength = CommonUtils.dpToPx(getContext(), 12);

    private final int precipPadding = CommonUtils.dpToPx(getContext(), 5);
    private final int precipTextSize = CommonUtils.sp2px(getContext(), 12);

    private final int triangleLength = CommonUtils.dpToPx(getContext(), 10);


    private Paint pointPaint;
    private Paint linePaint;
    private Paint tempPaint;
    private Paint dashedLinePaint;
    private Paint precipPaint;
    private Paint textBgPaint;

    /**
     * Held weakly so the decoded rain icon can be reclaimed; getPrecipBitmap decodes it again when
     * that happens.
     */
    private WeakReference<Bitmap> referencePrecipBitmap;


    /**
     * Full line height (bottom minus top) of precipPaint, reserved as the bottom band for
     * precipitation text.
     */
    private int precipTextHeight;

    private int viewWidth;
    private int viewHeight;

    /**
     * Screen positions rebuilt on every draw, one per data entry in the same order.
     */
    private List<Point> points = new ArrayList<>();
    private List<WeatherModel> data;

    private int unit = TEMP_UNIT_C;

    public static final int TEMP_UNIT_C = 0;
    public static final int TEMP_UNIT_F = 1;


    /**
     * 最低温度和最高温度的点
     */
    Point minTempPoint;
    Point maxTempPoint;


    public WVWeatherHoursChartView(Context context) {
        this(context, null);
    }

    public WVWeatherHoursChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVWeatherHoursChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initPaints(context);
    }


    private void initPaints(Context context) {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(pointColor);
        pointPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(CommonUtils.dpToPx(context, 1));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(tempTextColor);
        tempPaint.setTextSize(precipTextSize);
        tempPaint.setTypeface(TypefaceCache.loadRobotoRegular());

        precipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        precipPaint.setColor(tempTextColor);
        precipPaint.setTextSize(fontSize);
        precipPaint.setTypeface(TypefaceCache.loadRobotoRegular());

        // Measured once here because setupPoints and drawPrecip both lay out the bottom band from
        // it.
        Paint.FontMetricsInt metricsInt = precipPaint.getFontMetricsInt();
        precipTextHeight = metricsInt.bottom - metricsInt.top;

        dashedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedLinePaint.setColor(dashedLineColor);
        dashedLinePaint.setStrokeWidth(CommonUtils.dpToPx(context, 0.5f));
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setDither(true);

        // The dash and the gap are both 2dp long.
        int dashLen = CommonUtils.dpToPx(getContext(), 2);
        DashPathEffect effect = new DashPathEffect(new float[]{dashLen, dashLen}, 1);
        dashedLinePaint.setPathEffect(effect);

        textBgPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textBgPaint.setStrokeJoin(Paint.Join.ROUND);
        textBgPaint.setStrokeCap(Paint.Cap.ROUND);
        textBgPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Points come from the current data and view size, so a change to either shows up on the
        // next draw.
        setupPoints();
        if (points.isEmpty()) {
            return;
        }

        // Layer order matters: dashed guides first, then the dots, bubbles and labels over them,
        // and the curve drawn last on top.
        drawDashedLine(canvas);

        drawPoints(canvas);

        drawTemp(canvas);

        drawCurve(canvas);

        drawPrecip(canvas);
    }


    /**
     * Builds a natural cubic spline through the values in K and returns one WVCubic per gap
     * between neighbours, so N values give N-1 pieces. Each piece takes a parameter u from 0 to 1.
     * It reads K.get(1) and gamma[n-1], so it needs at least two values; drawCurve only calls it
     * with three or more.
     */
    private List<WVCubic> calculate(List<Integer> K) {
        int n = K.size() - 1;
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1]; // This holds the K['] elements
        int i;
        // Forward elimination of the tridiagonal system for the knot slopes, with rows (2,1) at
        // the two ends and (1,4,1) inside; gamma holds the reciprocal pivots.
        gamma[0] = 1f / 2f;
        for (i = 1; i < n; i++) {
            gamma[i] = 1f / (4f - gamma[i - 1]);
        }
        gamma[n] = 1f / (2f - gamma[n - 1]);

        // delta carries the right-hand sides 3*(K[i+1]-K[i-1]) through the same elimination, using
        // one-sided differences at the ends.
        delta[0] = 3f * (K.get(1) - K.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = (3f * (K.get(i + 1) - K.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        delta[n] = (3f * (K.get(n) - K.get(n - 1)) - delta[n - 1]) * gamma[n];

        // Back substitution gives the slope D at every knot, starting from the last one.
        D[n] = delta[n];
        for (i = n - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }

        /* now compute the coefficients of the cubics */
        List<WVCubic> cubics = new LinkedList<>();
        // The coefficients are K[i], D[i], c and d. Their sum is K[i+1], so each piece starts at
        // K[i] with slope D[i] and ends at K[i+1].
        for (i = 0; i < n; i++) {
            WVCubic cubic = new WVCubic((float) K.get(i),
                    D[i],
                    3 * (K.get(i + 1) - K.get(i)) - 2 * D[i] - D[i + 1],
                    2 * (K.get(i) - K.get(i + 1)) + D[i] + D[i + 1]);
            cubics.add(cubic);
        }
        return cubics;
    }

    /**
     * 三次样条插值曲线，每一段取 STEPS 个点连线
     */
    private final static int STEPS = 20;

    private void drawCurve(Canvas canvas) {
        List<Integer> xList = new ArrayList<>();
        List<Integer> yList = new ArrayList<>();
        for (Point point : points) {
            xList.add(point.x);
            yList.add(point.y);
        }

        // With two or fewer points no curve is drawn, only the dots and labels.
        if (xList.size() <= 2 || yList.size() <= 2) {
            return;
        }

        List<WVCubic> x = calculate(xList);
        List<WVCubic> y = calculate(yList);
        Path path = new Path();
        // x and y are splined separately against the same index and sampled at the same u, so each
        // sampled pair is a point on one parametric curve.
        path.moveTo(x.get(0).eval(0), y.get(0).eval(0));
        for (int i = 0; i < x.size(); i++) {
            for (int s = 1; s <= STEPS; s++) {
                float u = s / (float) STEPS;
                path.lineTo(x.get(i).eval(u), y.get(i).eval(u));
            }
        }

        canvas.drawPath(path, linePaint);
    }

    /**
     * 虚线
     */
    private void drawDashedLine(Canvas canvas) {
        if (points == null || data == null) {
            return;
        }
        if (points.size() != data.size()) {
            return;
        }

        final int startX = points.get(0).x;
        final int endX = points.get(points.size() - 1).x;
        // The baseline sits minDashedLineLength below the lowest point on screen, which is the one
        // with the largest y and so the coldest hour.
        int y = Collections.max(points, (o1, o2) -> o1.y - o2.y).y + minDashedLineLength;

        Path path = new Path();
        path.moveTo(startX, y);
        path.lineTo(endX, y);
        canvas.drawPath(path, dashedLinePaint);

        // The same Path object is reset and reused for each vertical guide from a point down to
        // the baseline.
        for (Point point : points) {
            path.reset();
            int currY = point.y;
            path.moveTo(point.x, currY);
            path.lineTo(point.x, y);
            canvas.drawPath(path, dashedLinePaint);
        }
    }

    /**
     * 绘制点
     */
    private void drawPoints(Canvas canvas) {
        if (points == null || data == null) {
            return;
        }
        if (points.size() != data.size()) {
            return;
        }
        // Each point is a translucent 4dp halo with an opaque 2dp dot drawn over it.
        for (Point point : points) {
            {
                pointPaint.setColor(DEFAULT_BIG_POINT_COLOR);
                canvas.drawCircle(point.x, point.y, pointBigRadius, pointPaint);
            }
            {
                pointPaint.setColor(DEFAULT_POINT_COLOR);
                canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);
            }
        }
    }

    /**
     * 降水量
     */
    private void drawPrecip(Canvas canvas) {
        if (points == null || data == null) {
            return;
        }
        if (points.size() != data.size()) {
            return;
        }
        Bitmap precipBitmap = getPrecipBitmap();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int width = CommonUtils.sp2px(getContext(), 18);
        int height = CommonUtils.sp2px(getContext(), 18);
        for (int i = 0; i < data.size(); i++) {
            // A fraction becomes a rounded percentage, so 0.347 is drawn as "35%".
            String precip = Math.round(data.get(i).getPrecip() * 100) + "%";
            // The first label is moved 4px right of its point. The others are moved left, 30px
            // when the value is at least 0.1 (two or more digits) and 20px otherwise.
            int startX = points.get(i).x + (i == 0 ? 4 : -10 * (data.get(i).getPrecip() >= 0.1f ? 3 : 2));
            canvas.drawText(precip, startX, viewHeight - precipTextHeight + precipPadding, precipPaint);

            // The icon box ends 4px left of the point, and its bottom is set from the text
            // baseline so the icon lines up with the label.
            int bitmapX = points.get(i).x - 4 - width;
            int bitmapY = viewHeight - precipTextHeight + precipPadding - height +
                    CommonUtils.dpToPx(getContext(), 2);
            // Only the first entry gets the rain icon, to the left of its label.
            if (i == 0) {
                canvas.drawBitmap(precipBitmap, null, new Rect(bitmapX, bitmapY, bitmapX + width,
                        bitmapY + height), paint);
            }
        }
    }

    /**
     * 温度
     */
    private void drawTemp(Canvas canvas) {
        if (points == null || data == null) {
            return;
        }
        if (points.size() != data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            String temp;
            // Any unit value other than TEMP_UNIT_C shows the Fahrenheit reading.
            if (unit == TEMP_UNIT_C) {
                temp = Math.round(data.get(i).getCurrentTemp()) + "°";
            } else {
                temp = Math.round(data.get(i).getCurrentTempFah()) + "°";
            }

            float tempWidth = tempPaint.measureText(temp);
            drawTextBackground(canvas, points.get(i), temp);
            // The text is centred on the point, with its baseline textMargin plus half the halo
            // radius above it. This is the same anchor drawTextBackground uses, so the bubble
            // encloses the text.
            canvas.drawText(temp, points.get(i).x - tempWidth / 2, points.get(i).y - textMargin - pointBigRadius / 2, tempPaint);
        }
    }

    /**
     * 温度背景
     */
    private void drawTextBackground(Canvas canvas, Point point, String temp) {
        if (points == null || data == null) {
            return;
        }
        if (points.size() != data.size()) {
            return;
        }

        // Bubbles are matched to the extreme points by reference. If all points share one y, both
        // references are the first point, and it gets the minimum colour because that check comes
        // first.
        int color = OTHER_TEMP_COLOR;
        if (point == minTempPoint) {
            color = MIN_TEMP_COLOR;
        } else if (point == maxTempPoint) {
            color = MAX_TEMP_COLOR;
        }
        textBgPaint.setColor(color);

        Rect rect = new Rect();
        tempPaint.getTextBounds(temp, 0, temp.length(), rect);

        int startX = point.x - rect.width() / 2 - textBgPadding;
        int endX = point.x + rect.width() / 2 + textBgPadding;
        // The top edge sits one text height plus padding above the text anchor, and endY adds
        // padding on both sides.
        int startY = point.y - textMargin - pointBigRadius / 2 - rect.height() - textBgPadding;
        int endY = startY + rect.height() + textBgPadding * 2;
        RectF rectF = new RectF();
        rectF.set(startX, startY, endX, endY);
        int radius = CommonUtils.dpToPx(getContext(), 3);
        canvas.drawRoundRect(rectF, radius, radius, textBgPaint);

        Path path = new Path();
        path.moveTo(point.x - triangleLength / 2, endY);
        path.lineTo(point.x + triangleLength / 2, endY);
        // The pointer's tip lies about 0.52 triangle lengths below the bubble, since the length is
        // scaled by 30 degrees in radians.
        path.lineTo(point.x, (float) (endY + triangleLength * Math.toRadians(30)));
        path.lineTo(point.x - triangleLength / 2, endY);
        path.close();
        canvas.drawPath(path, textBgPaint);
    }

    /**
     * 设置点
     */
    private void setupPoints() {
        if (data == null || data.isEmpty()) {
            points.clear();
            return;
        }

        // Both comparators compare rounded temperatures, so maxTemp and minTemp are whole degrees
        // Celsius.
        final int maxTemp = Math.round(Collections.max(data, (o1, o2) -> Math.round(o1.getCurrentTemp()) - Math.round(o2.getCurrentTemp())).getCurrentTemp());
        final int minTemp = Math.round(Collections.min(data, (o1, o2) -> Math.round(o1.getCurrentTemp()) - Math.round(o2.getCurrentTemp())).getCurrentTemp());

        // The average sums truncated temperatures with integer division and is used only in the
        // straight-line test.
        int average = 0;
        for (WeatherModel model : data) {
            average += (int) model.getCurrentTemp();
        }
        average = average / data.size();

        // 最高和最低温度相同时画成水平直线，避免除以零
        boolean isStraightLine = (average == minTemp && average == maxTemp) || maxTemp == minTemp;

        points.clear();
        // Dividing by at least 1 keeps a single entry from dividing by zero. For example, 900px of
        // usable width and 10 entries give a spacing of 100px.
        final int horizontalSpace = (viewWidth - slidePadding * 2 - pointBigRadius) / Math.max(1, (data.size() - 1));

        for (int i = 0; i < data.size(); i++) {
            int x = slidePadding + pointBigRadius / 2 + horizontalSpace * i;
            if (isStraightLine) {
                points.add(new Point(x, viewHeight / 2));
            } else {
                // startY is the top of the plotting band, and dis is its height after the text,
                // the dashed guide and the precipitation band are reserved.
                int startY = fontSize + textMargin + bottomPadding - pointBigRadius / 2;
                int dis = viewHeight - fontSize - textMargin - bottomPadding -
                        pointBigRadius / 2 - minDashedLineLength - precipPadding - precipTextHeight;
                // Higher temperatures get smaller y, so they sit higher on screen. For example,
                // with max 30, min 20, a reading of 25 and dis 100, y is startY + 50.
                int y = startY + (int) (dis * (maxTemp - data.get(i).getCurrentTemp())
                        / (maxTemp - minTemp));
                points.add(new Point(x, y));
            }
        }
        // The smallest y is the hottest point and the largest y the coldest. Both calls return the
        // first match when there is a tie.
        maxTempPoint = Collections.min(points, (o1, o2) -> o1.y - o2.y);
        minTempPoint = Collections.max(points, (o1, o2) -> o1.y - o2.y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for setupPoints. Until the first layout both are zero.
        viewWidth = w;
        viewHeight = h;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<WeatherModel> data) {
        // Passing the same list instance again does not redraw, so changes made to that list in
        // place show up only after some other invalidation.
        if (this.data == data) {
            return;
        }

        this.data = data;
        invalidate();
    }

    /**
     * 获取降水量的图片
     */
    private Bitmap getPrecipBitmap() {
        // Decodes the icon on first use and again whenever the weak reference has been cleared.
        if (referencePrecipBitmap == null) {
            referencePrecipBitmap = new WeakReference<>(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rain_new));
        }
        Bitmap precipBitmap = referencePrecipBitmap.get();

        if (precipBitmap == null) {
            precipBitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_rain_new);
            referencePrecipBitmap = new WeakReference<>(precipBitmap);
        }
        return precipBitmap;
    }

    /**
     * A source-only marker with no listed values, so any int passes setTempUnit.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TempUnit {
    }

    /**
     * Redraws only when the unit actually changes.
     */
    public void setTempUnit(@TempUnit int unit) {
        if (this.unit != unit) {
            this.unit = unit;
            invalidate();
        }
    }
}
