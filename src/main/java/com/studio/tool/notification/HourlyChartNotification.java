/*
 * Builds the hourly-chart weather notification: showWeather fills two RemoteViews layouts with the
 * current temperature, place, description and a weather background, renders a temperature curve
 * for up to six forecast hours into a bitmap, and adds one row per hour. Icons are fetched
 * asynchronously with Glide, and each load, successful or not, steps a shared CompletionCounter
 * whose onComplete posts the notification. The chart comes from renderChart, which first runs
 * computePoints to fill a point list and record the topmost and bottommost points in minPoint and
 * maxPoint. It then layers grid lines, label bubbles, label text, a cubic-spline curve and dots,
 * all drawn with one reused Paint.
 */
package com.studio.tool.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.studio.tool.WApplication;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.TemperatureColorUtils;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.view.widget.WVCubic;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HourlyChartNotification extends BaseNotification {

    private final static int COLOR_TEXT             = 0xffffffff;
    private final static int COLOR_GRID_LINE        = 0x9affffff;
    private final static int COLOR_MAX              = 0xff47c72e;
    private final static int COLOR_HIGHLIGHT        = 0xffdfa51b;
    private final static int COLOR_NORMAL           = 0xff7ead49;
    private final static int COLOR_FAINT            = 0x88ffffff;
    private final static int COLOR_WHITE            = 0xffffffff;
    private final static int COLOR_TRANSLUCENT      = 0x88ffffff;

    /**
     * Number of straight pieces each spline segment between two hours is split into in drawCurve;
     * with six hours the curve is 5 × 20 = 100 line pieces.
     */
    private final static int CURVE_STEPS            = 20;

    /**
     * Sizes are converted to pixels once, when the instance is built, and stay fixed for its
     * lifetime; the layout math below mixes them as ints.
     */
    private final int textSize                      = CommonUtils.sp2px(WApplication.getInstance(), 12);
    private final int labelOffset                   = CommonUtils.dpToPx(WApplication.getInstance(), 12);
    private final int marginTop                     = CommonUtils.dpToPx(WApplication.getInstance(), 2);
    private final int pointInnerRadius              = CommonUtils.dpToPx(WApplication.getInstance(), 2);
    private final int pointOuterRadius              = CommonUtils.dpToPx(WApplication.getInstance(), 4);
    private final int bubblePadding                 = CommonUtils.dpToPx(WApplication.getInstance(), 4);
    private final int chartSidePadding              = CommonUtils.dpToPx(WApplication.getInstance(), 26);
    private final int bottomPadding                 = CommonUtils.dpToPx(WApplication.getInstance(), 12);
    private final int arrowWidth                    = CommonUtils.dpToPx(WApplication.getInstance(), 10);
    private final int  labelTextSize                = CommonUtils.sp2px(WApplication.getInstance(), 10);

    /**
     * Hold references to elements of the latest point list: minPoint is the one with the smallest
     * y (highest on the bitmap, so the warmest hour) and maxPoint the one with the largest y;
     * drawLabelBubble compares against them by identity.
     */
    private Point minPoint = new Point();
    private Point maxPoint = new Point();

    private int chartWidth;
    private int chartHeight;

    public HourlyChartNotification(Context context, int notificationID) {
        super(context, notificationID);
        // The chart bitmap spans the full screen width in pixels and a fixed 64dp height;
        // computePoints spreads the hours across this width.
        chartWidth = CommonUtils.getScreenWidth(context);
        chartHeight = CommonUtils.dpToPx(context, 64);
    }


    /**
     * Writes each hour's rounded temperature, in the unit chosen in preferences, centred above its
     * point; points must hold one entry per forecast item, as computePoints produces. It does not
     * reset the paint, so it inherits the style left by the last drawLabelBubble call, and it must
     * run after drawLabels for the text to land on top of the bubbles.
     */
    private void drawTemperatureLabels(Canvas canvas, List<Point> points,Paint paint,  List<WeatherModel> hourlyForecast) {
        if (points == null || hourlyForecast == null) return;
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR_TEXT);
        paint.setTextSize(labelTextSize);
        paint.setTypeface(TypefaceCache.loadRobotoRegular());
        String labelText;
        for (int i = 0; i < hourlyForecast.size(); i++) {
            if(AppPreferences.getTempUnit() == 0){
                labelText = Math.round(hourlyForecast.get(i).getCurrentTemp()) +  "°";
            }else{
                labelText = Math.round(hourlyForecast.get(i).getCurrentTempFah()) + "°";
            }
            float textWidth = paint.measureText(labelText);

            // The baseline sits labelOffset plus half the outer dot radius above the point;
            // drawLabelBubble builds its bubble around this same baseline.
            canvas.drawText(labelText,
                    points.get(i).x - textWidth / 2,
                    points.get(i).y - labelOffset - pointOuterRadius/2,
                    paint);
        }
    }

    @Override
    public void showWeather(WeatherSetModel weatherSetModel) {
        super.showWeather(weatherSetModel);
        // The `big` views become the standard custom content and the `small` views the expanded
        // content; only `small` receives the chart bitmap and the hourly rows below.
        final RemoteViews big = new RemoteViews(getPackageName(), R.layout.notification_hourly_chart);
        final RemoteViews small = new RemoteViews(getPackageName(), R.layout.notification_hourly_chart_big);
        final WeatherModel currentWeatherModel = weatherSetModel.getWeatherModel();
        notificationBuilder.setCustomContentView(big);
        notificationBuilder.setCustomBigContentView(small);
        final WeatherHoursModel hourlyForecast = weatherSetModel.getHoursModel();
        // Expected step count is one for the current icon plus one per hourly row, at most six. It
        // must match the Glide loads started below, since each listener steps exactly once whether
        // its load succeeds or fails, and onComplete posts the notification.
        final CompletionCounter completionCounter = new CompletionCounter(){
            @Override
            public void onComplete() {
                postNotification();
            }

            @Override
            public int computeTotal() {
                int total = 0;
                if (currentWeatherModel != null) {
                    total += 1;
                }
                if(hourlyForecast!=null){
                    List<WeatherModel> hourlyList = hourlyForecast.getHourWeatherList();
                    if(hourlyList!=null && !hourlyList.isEmpty()){
                        total += Math.min(6, hourlyList.size());
                    }
                }
                return total;
            }
        };

        // Unit 1 selects the Fahrenheit getters, any other value Celsius. Values are cast to int,
        // which truncates toward zero (23.7 shows as 23, -2.6 as -2), while the chart labels round
        // (23.7 gives 24).
        if(AppPreferences.getTempUnit() == 1){
            big.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", (int) currentWeatherModel.getCurrentTempFah()));
            big.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",  (int) currentWeatherModel.getTempMaxFah(),  (int) currentWeatherModel.getTempMinFah()));

        }else{
            big.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",  (int) currentWeatherModel.getCurrentTemp()));
            big.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) currentWeatherModel.getTempMax(), (int) currentWeatherModel.getTempMin()));

        }

        big.setTextViewText(R.id.tv_location, currentWeatherModel.getCity());
        big.setTextViewText(R.id.tv_weather_text, currentWeatherModel.getWeatherDesc());
        big.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);


        int temp ;
        if(AppPreferences.getTempUnit() == 1){
            temp = (int) currentWeatherModel.getCurrentTempFah();
            small.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°", temp));
            small.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°",  (int) currentWeatherModel.getTempMaxFah(),  (int) currentWeatherModel.getTempMinFah()));
            notificationBuilder.setTicker(String.format(Locale.getDefault(), "%d°", (int) currentWeatherModel.getCurrentTempFah()));
        }else{
            temp = (int) currentWeatherModel.getCurrentTemp();
            small.setTextViewText(R.id.tv_temp, String.format(Locale.getDefault(), "%d°",  (int) currentWeatherModel.getCurrentTemp()));
            small.setTextViewText(R.id.tv_max_min_temp, String.format(Locale.getDefault(), "%d°/%d°", (int) currentWeatherModel.getTempMax(), (int) currentWeatherModel.getTempMin()));
            notificationBuilder.setTicker(String.format(Locale.getDefault(), "%d°",  (int) currentWeatherModel.getCurrentTemp()));
        }


        small.setTextViewText(R.id.tv_location, currentWeatherModel.getCity());
        small.setTextViewText(R.id.tv_weather_text, currentWeatherModel.getWeatherDesc());
        small.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);

        // The same background resource goes into both layouts; ids the switch does not list fall
        // back to the clear-sky image.
        int weatherId = currentWeatherModel.getWeatherID();
        int weatherIconRes = weatherBackgroundRes(weatherId);
        big.setImageViewResource(R.id.img_bg, weatherIconRes);
        small.setImageViewResource(R.id.img_bg, weatherIconRes);
        // weather icon
        Glide.with(context)
                .asBitmap()
                .load(currentWeatherModel.getWeatherNewIcon())
                .fitCenter()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource source, boolean b) {
                        small.setImageViewBitmap(R.id.img_weather_icon, bitmap);
                        big.setImageViewBitmap(R.id.img_weather_icon, bitmap);
                        completionCounter.step();
                        // Returning false from either callback lets Glide carry on with its normal
                        // handling; the bitmap has already been set on both views by this point.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        completionCounter.step();
                        return false;
                    }
                })
                .submit();

        // The accent colour is taken from the truncated temperature in the displayed unit, the
        // same value shown in the ticker.
        notificationBuilder.setColor(TemperatureColorUtils.getTempColor(temp));
        // chart
        final WeatherHoursModel hourlyForecast1 = weatherSetModel.getHoursModel();
        // Only a null list skips the chart; an empty list gives subList(0, 0), and renderChart
        // then returns a blank bitmap because every drawing step returns early or loops zero times
        // on no points.
        if(hourlyForecast1 != null && hourlyForecast1.getHourWeatherList() != null){
            List<WeatherModel> hourlyList1 =  hourlyForecast1.getHourWeatherList();
            List<WeatherModel> hourlyForecastSublist =hourlyList1.subList(0, Math.min(6, hourlyList1.size()));
            small.setImageViewBitmap(R.id.img_chart, renderChart(context, hourlyForecastSublist));
        }

        // hourly list
        if(hourlyForecast != null){
            List<WeatherModel> hourlyList = hourlyForecast.getHourWeatherList();
            if(hourlyList != null && !hourlyList.isEmpty()){
                int count = Math.min(6, hourlyList.size());
                // Clears whatever children the layout's container holds before the hour rows are
                // appended, so it shows only the rows added here.
                small.removeAllViews(R.id.notification_linear);
                for(int i = 0;i <count;i++){
                    WeatherModel comparisonModel = hourlyList.get(i);
                    final RemoteViews rv = new RemoteViews(getPackageName(), R.layout.item_nociyifation2);
                    // The pattern follows TimeUtils.is12HourFormat(), giving e.g. 15:00 or 3:00
                    // PM, and each hour is formatted in its own item's time zone model.
                    String pattern = TimeUtils.is12HourFormat() ? "h:mm a" : "HH:mm";
                    rv.setTextViewText(R.id.tv_noti_hours_time, TimeUtils.formatTime(comparisonModel.getDt(), pattern,comparisonModel.getTimeZoneModel()));
                    small.addView(R.id.notification_linear, rv);
                    small.setOnClickPendingIntent(R.id.btn_notification_switch_next, switchPendingIntent);
                    Glide.with(this.context)
                            .asBitmap()
                            .load(comparisonModel.getWeatherIcon())
                            .centerCrop()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                                    completionCounter.step();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource source, boolean b) {
                                    rv.setImageViewBitmap(R.id.img_noti_hours_icon, bitmap);
                                    completionCounter.step();
                                    return false;
                                }
                            })
                            .submit();

                }
            }
        }

    }

    /**
     * Draws each point as a translucent disc of pointOuterRadius with a white disc of
     * pointInnerRadius on top; it runs last in renderChart so the dots cover the curve where it
     * passes through them.
     */
    private void drawPointDots(Canvas canvas, List<Point> points, Paint mPaint) {
        if (points == null) return;
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        for (Point point : points) {
            mPaint.setColor(COLOR_FAINT);
            canvas.drawCircle(point.x, point.y, pointOuterRadius, mPaint);
            mPaint.setColor(COLOR_WHITE);
            canvas.drawCircle(point.x, point.y, pointInnerRadius, mPaint);
        }
    }

    /**
     * Draws a dashed baseline below the lowest point on the bitmap, spanning the first to the last
     * x, plus a dashed vertical from each point down to it; dashes are 2dp on, 2dp off, 0.5dp
     * thick.
     */
    private void drawGridLines(Canvas canvas, List<Point> points, Paint mPaint) {
        if (points == null || points.isEmpty()) return;

        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(COLOR_GRID_LINE);
        mPaint.setStrokeWidth(CommonUtils.dpToPx(context, 0.5f));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        int mInterval = CommonUtils.dpToPx(context, 2);
        mPaint.setPathEffect(new DashPathEffect(new float[]{mInterval, mInterval}, 1));
        int x1 = points.get(0).x;
        int x2 = points.get(points.size() - 1).x;
        // Takes the largest y, the point drawn lowest, and adds bottomPadding so the baseline sits
        // below every dot.
        int yMin = Collections.max(points, (o1, o2) -> (o1.y - o2.y)).y + bottomPadding;
        Path path = new Path();
        path.moveTo(x1, yMin);
        path.lineTo(x2, yMin);
        canvas.drawPath(path, mPaint);
        for (Point point : points) {
            path.reset();
            int y = point.y;
            int x = point.x;
            path.moveTo(x, y);
            path.lineTo(x, yMin);
            canvas.drawPath(path, mPaint);
        }
    }

    /**
     * Renders the chart into a screen-wide ARGB bitmap. The call order sets the layering: grid
     * first, then bubbles, their text, the curve and finally the dots, each later step painting
     * over the earlier ones. All steps share one Paint and set the properties they need on it.
     */
    private Bitmap renderChart(Context context, List<WeatherModel> hourlyForecastList) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(TypefaceCache.loadRobotoRegular());
        List<Point> points = new ArrayList<>();
        computePoints(points, hourlyForecastList);
        Paint mPaint =new Paint();
        final Bitmap bm = Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawGridLines(canvas, points,mPaint);
        drawLabels(canvas, points, mPaint,hourlyForecastList);
        drawTemperatureLabels(canvas, points, mPaint,hourlyForecastList);
        drawCurve(canvas, points,mPaint);
        drawPointDots(canvas, points,mPaint);
        return bm;

    }

    /**
     * Draws one coloured bubble per hour sized to that hour's temperature text; the paint set-up
     * here is replaced inside drawLabelBubble, which resets the paint and measures the text
     * itself.
     */
    private void drawLabels(Canvas canvas, List<Point> points, Paint mPaint, List<WeatherModel> hourlyForecast) {
        if (points == null || hourlyForecast == null) return;
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(COLOR_TEXT);
        mPaint.setTextSize(labelTextSize);
        mPaint.setTypeface(TypefaceCache.loadRobotoRegular());
        String labelText;
        for (int i = 0; i < hourlyForecast.size(); i++) {
            if(AppPreferences.getTempUnit() == 0){
                labelText = Math.round(hourlyForecast.get(i).getCurrentTemp()) +  "°";
            }else{
                labelText = Math.round(hourlyForecast.get(i).getCurrentTempFah()) + "°";
            }
            drawLabelBubble(canvas, mPaint, points.get(i), labelText);
        }
    }

    /**
     * The bubble is centred on the point's x, text width plus bubblePadding on each side. Its
     * bottom edge works out to point.y - labelOffset - pointOuterRadius/2 + bubblePadding, which
     * leaves bubblePadding under the text baseline used by drawTemperatureLabels, and its top is
     * the text height plus bubblePadding above that baseline.
     */
    private void drawLabelBubble(Canvas canvas, Paint mPaint, Point point, String text) {
        Rect rect = new Rect();
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(COLOR_WHITE);
        mPaint.setTextSize(labelTextSize);
        mPaint.setTypeface(TypefaceCache.loadRobotoRegular());
        mPaint.getTextBounds(text, 0, text.length(), rect);
        int left = (int)point.x  - rect.width() / 2 - bubblePadding;
        int right = (int)point.x + rect.width() / 2 + bubblePadding;
        int top = (int)point.y  - labelOffset  - pointOuterRadius/2 - rect.height() - bubblePadding;
        int bottom = rect.height() + top + bubblePadding * 2;
        RectF rectF = new RectF();
        rectF.set(left, top, right, bottom);
        int cornerSize = CommonUtils.dpToPx(WApplication.getInstance(), 3);
        int color = COLOR_NORMAL;
        // Identity comparison works because computePoints stores references taken from this same
        // list. maxPoint, the lowest-drawn and so coldest hour, gets COLOR_MAX; minPoint, the
        // warmest, gets COLOR_HIGHLIGHT. When all points share one y, both refer to the first
        // point, and since maxPoint is tested first that bubble gets COLOR_MAX.
        if (point == maxPoint) {
            color = COLOR_MAX;
        } else if (point == minPoint) {
            color = COLOR_HIGHLIGHT;
        }
        mPaint.reset();
        mPaint.setColor(color);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);
        canvas.drawRoundRect(rectF, cornerSize, cornerSize, mPaint);
        Path path = new Path();
        path.moveTo(point.x-arrowWidth / 2, bottom);
        path.lineTo(point.x+arrowWidth / 2, bottom);
        // A downward triangle under the bubble's bottom edge, arrowWidth wide, with its tip
        // arrowWidth × 0.5236 below the edge (about 16 px for a 30 px arrow), pointing at the dot.
        path.lineTo(point.x, (float) (bottom + arrowWidth * Math.toRadians(30)));
        path.lineTo(point.x-arrowWidth / 2, bottom);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * Draws a smooth curve through the points by fitting separate splines to the x and the y
     * coordinates and treating each segment as a parametric curve over t from 0 to 1, sampled
     * CURVE_STEPS times.
     */
    private void drawCurve(Canvas canvas, List<Point> points, Paint mPaint) {
        mPaint.reset();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(COLOR_FAINT);
        mPaint.setStrokeWidth(CommonUtils.dpToPx(context, 1f));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        List<Integer> xx = new ArrayList<>();
        List<Integer> yy = new ArrayList<>();
        for (Point point : points) {
            xx.add(point.x);
            yy.add(point.y);
        }
        // With one or two hours no curve is drawn; the grid, bubbles, labels and dots still
        // appear.
        if (xx.size() <= 2 || yy.size() <= 2) return;
        List<WVCubic> xCubics = computeSplines(xx);
        List<WVCubic> yCubics = computeSplines(yy);

        Path path = new Path();
        // The path starts at the first segment's t=0 point and each segment is then sampled from
        // t=1/20 to t=1, so no join point is added twice.
        path.moveTo((float) xCubics.get(0).eval(0), (float) yCubics.get(0).eval(0));
        for (int i = 0; i < xCubics.size(); i++) {
            float t;
            for (int j = 1; j <= CURVE_STEPS; j++) {
                t = j / (float) CURVE_STEPS;
                path.lineTo((float) xCubics.get(i).eval(t), (float) yCubics.get(i).eval(t));
            }
        }
        canvas.drawPath(path, mPaint);
    }


    // 3次样条插值
    private List<WVCubic> computeSplines(List<Integer> values) {
        // Fits a natural cubic spline through the values, assuming unit spacing, by solving the
        // tridiagonal system for the slopes D with a forward sweep and back substitution. It needs
        // at least two values. For [0, 3, 0] the slopes come out as 4.5, 0 and -4.5, giving a
        // symmetric peak.
        int numOfEntries = values.size();
        int numOfSegments = numOfEntries - 1;
        float[] gamma = new float[numOfEntries];
        float[] delta = new float[numOfEntries];
        float[] D = new float[numOfEntries];
        // gamma holds the reciprocal pivots of the elimination: the end rows have diagonal 2, the
        // inner rows 4, with 1 beside the diagonal. For three values gamma is 1/2, 2/7, 7/12.
        gamma[0] = 1.0f / 2;
        for (int i = 1; i < numOfSegments; i++) {
            gamma[i] = 1.f / (4 - gamma[i - 1]);
        }
        gamma[numOfSegments] = 1.f / (2 - gamma[numOfSegments - 1]);

        // delta carries the forward-eliminated right-hand side, built from 3 × (next − previous)
        // at inner knots and 3 × the one-sided difference at the ends; for [0, 3, 0] it is 4.5,
        // -9/7, -4.5.
        delta[0] = 3 * (values.get(1) - values.get(0)) * gamma[0];
        for (int i = 1; i < numOfSegments; i++) {
            delta[i] = (3 * (values.get(i + 1) - values.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        delta[numOfSegments] = (3 * (values.get(numOfSegments) - values.get(numOfSegments - 1)) - delta[numOfSegments - 1]) * gamma[numOfSegments];

        // Back substitution from the last knot gives the slope at every knot; in the example D[2]
        // = -4.5, D[1] = -9/7 + 2/7 × 4.5 = 0, D[0] = 4.5.
        D[numOfSegments] = delta[numOfSegments];
        for (int i = numOfSegments - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }

        List<WVCubic> cubics = new LinkedList<>();
        // The four numbers are the constant, linear, quadratic and cubic coefficients that give
        // values[i] at t=0 and values[i+1] at t=1, with slopes D[i] and D[i+1] at the two ends, so
        // neighbouring segments meet with matching slope.
        for (int i = 0; i < numOfSegments; i++) {
            cubics.add(new WVCubic(
                    values.get(i),
                    D[i],
                    3 * (values.get(i + 1) - values.get(i)) - 2 * D[i] - D[i + 1],
                    2 * (values.get(i) - values.get(i + 1)) + D[i] + D[i + 1]));
        }
        return cubics;
    }

    // 计算各点坐标，并记录最高点和最低点
    private void computePoints(List<Point> points, List<WeatherModel> hourlyForecast) {
        // A null or empty forecast leaves points empty (renderChart passes a new list) and keeps
        // the previous minPoint and maxPoint.
        if (hourlyForecast == null || hourlyForecast.isEmpty() ) return;

        // Extremes are found on Celsius temperatures rounded to whole degrees, so the vertical
        // layout uses Celsius values even when the labels show Fahrenheit.
        int maxY = Math.round(Collections.max(hourlyForecast, (o1, o2) -> Math.round(o1.getCurrentTemp()) - Math.round(o2.getCurrentTemp())).getCurrentTemp()) ;
        int minY = Math.round(Collections.min(hourlyForecast, (o1, o2) -> Math.round(o1.getCurrentTemp()) - Math.round(o2.getCurrentTemp())).getCurrentTemp());
        int avgY = 0;
        for (WeatherModel data : hourlyForecast) {
            avgY += (int)data.getCurrentTemp();
        }
        avgY /= hourlyForecast.size();
        // avgY sums truncated temperatures with integer division. plain is true exactly when the
        // rounded max and min are equal; every point is then centred vertically, and the division
        // by maxTemp - minY below is never reached.
        boolean plain = (avgY == minY) && (avgY == maxY) || maxY == minY;
        points.clear();
        int y ;
        // The horizontal step spreads the points over the width minus both side paddings and one
        // outer radius; max(1, n - 1) keeps a single hour from dividing by zero. Example: width
        // 1080, side padding 78, outer radius 12 and six hours give stepX = 912 / 5 = 182, with x
        // running from 84 to 994.
        int stepX = (chartWidth - chartSidePadding * 2 - pointOuterRadius) / Math.max(1, hourlyForecast.size() - 1);
        for (int i = 0; i < hourlyForecast.size(); i++) {
            int offsetX = chartSidePadding + pointOuterRadius / 2;
            int x = offsetX + stepX * i;
            if (plain) {
                y = chartHeight / 2;
            } else {
                // height is the vertical span left after the label band above and bottomPadding
                // below. y is measured down from the top of that span: the warmest hour
                // (temperature equal to maxY) lands at the top and the coldest at top + height;
                // with temperatures 20, 22 and 24 the 22° hour sits halfway.
                float height = chartHeight - textSize - labelOffset - marginTop - pointOuterRadius / 2 - bottomPadding;
                float maxTemp = maxY;
                y = textSize + labelOffset  + marginTop - pointOuterRadius / 2 + (int) (height * (maxTemp - hourlyForecast.get(i).getCurrentTemp()) / (maxTemp - minY));
            }
            points.add(new Point(x, y));
        }
        // Smallest y is the highest dot on the bitmap (warmest), largest y the lowest (coldest);
        // on ties the first such point in the list is kept.
        minPoint = Collections.min(points, (o, o2) -> (o.y - o2.y));
        maxPoint = Collections.max(points, (o, o2) -> (o.y - o2.y));
    }

    /**
     * Maps the current weather id onto one of six background images; ids 0 to 3 and any id outside
     * 0 to 14 use the clear image.
     */
    @androidx.annotation.DrawableRes
    private int weatherBackgroundRes(int weatherId) {
        switch (weatherId) {
            case 0:
            case 1:
            case 2:
            case 3:
                return R.mipmap.notify_hour_bg_clear;
            case 4:
            case 5:
            case 6:
            case 7:
                return R.mipmap.notify_hour_bg_brokenclouds;
            case 8:
            case 9:
                return R.mipmap.notify_hour_bg_fog;
            case 10:
                return R.mipmap.notify_hour_bg_hazy;
            case 11:
                return R.mipmap.notify_hour_bg_rain;
            case 12:
            case 13:
                return R.mipmap.notify_hour_bg_snow;
            case 14:
                return R.mipmap.notify_hour_bg_rain ;
            default:
                return R.mipmap.notify_hour_bg_clear;
        }
    }

    /**
     * Style id 4 is the one NotificationStyleFactory maps to this class.
     */
    @Override
    public int getStyleId() {
        return 4;
    }
}
