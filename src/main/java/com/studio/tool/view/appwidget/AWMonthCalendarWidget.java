/*
 * Draws a month grid as a home-screen widget and lets the user move between months. The month on
 * show is kept in default SharedPreferences under the month and year keys. onReceive moves those
 * keys for the previous and next actions, or clears them for reset, then redraws every instance
 * through updateAllWidgets. updateWidget rebuilds the whole RemoteViews tree on each call, sizes
 * it from the widget's reported minimum width and height, and binds the buttons back to broadcasts
 * that this provider handles.
 */
package com.studio.tool.view.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.weather.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class AWMonthCalendarWidget extends AppWidgetProvider {

    /**
     * The stored month uses Calendar.MONTH numbering, so January is 0; when both keys are absent,
     * every reader falls back to today's month.
     */
    private static final String PREF_KEY_MONTH = "month";
    private static final String PREF_KEY_YEAR = "year";
    private static final String ACTION_PREVIOUS_MONTH = "com.studio.tools.weather.calendarwidget.action.PREVIOUS_MONTH";
    private static final String ACTION_NEXT_MONTH = "com.studio.tools.weather.calendarwidget.action.NEXT_MONTH";
    private static final String ACTION_RESET_MONTH = "com.studio.tools.weather.calendarwidget.action.RESET_MONTH";
    private static final String ACTION_PREFIX = "com.studio.tools.weather.calendarwidget.action";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted and the
        // other callbacks, so it must still run before the custom actions are checked.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (ACTION_PREVIOUS_MONTH.equals(action)) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final Calendar cal = Calendar.getInstance();
            // With nothing stored, the step is taken from today's month and year.
            int month = preferences.getInt(PREF_KEY_MONTH, cal.get(Calendar.MONTH));
            int year = preferences.getInt(PREF_KEY_YEAR, cal.get(Calendar.YEAR));
            // The day is pinned to 1 before the month changes so lenient Calendar cannot roll
            // over. From the 31st, setting February would become early March; from day 1, January
            // 2024 minus one month gives December 2023, with the year carried by Calendar.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR, year);
            cal.add(Calendar.MONTH, -1);
            // apply writes to disk in the background but updates the in-memory values at once, so
            // the redraw below already reads the new month.
            preferences.edit().putInt(PREF_KEY_MONTH, cal.get(Calendar.MONTH)).putInt(PREF_KEY_YEAR, cal.get(Calendar.YEAR)).apply();
            updateAllWidgets(context);
        } else if (ACTION_NEXT_MONTH.equals(action)) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final Calendar cal = Calendar.getInstance();
            int month = preferences.getInt(PREF_KEY_MONTH, cal.get(Calendar.MONTH));
            int year = preferences.getInt(PREF_KEY_YEAR, cal.get(Calendar.YEAR));
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR, year);
            // This mirrors the previous-month branch: December plus one month gives January, and
            // the year is incremented by Calendar.
            cal.add(Calendar.MONTH, 1);
            preferences.edit().putInt(PREF_KEY_MONTH, cal.get(Calendar.MONTH)).putInt(PREF_KEY_YEAR, cal.get(Calendar.YEAR)).apply();
            updateAllWidgets(context);
        } else if (ACTION_RESET_MONTH.equals(action)) {
            // With both keys gone, every later redraw shows today's month again.
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_KEY_MONTH).remove(PREF_KEY_YEAR).apply();
            updateAllWidgets(context);
        } else if ("com.studio.tools.view.appwidget.action.ACTION_SHOW_PUSH_WEATHER_IMMEDIATELY".equals(action)) {
            Intent notifyIntent = new Intent(context, WAMainActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(notifyIntent);
        }

    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Redraws on resize, because the row count, label format and button visibility all depend
        // on the new size.
        updateWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ReportUtil.reportQuietly("日历widget", "使用情况", "添加小部件");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (final int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        ReportUtil.reportQuietly("日历widget", "使用情况", "移除小部件");
    }

    /**
     * Builds and pushes the full view for one widget. It reads the size options, then the stored
     * month, then walks one Calendar cursor day by day to fill the header row and the week rows.
     * Last, it sets the button intents and visibility.
     */
    private void updateWidget(Context context, int appWidgetId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final Resources res = context.getResources();

        // These defaults apply when the host reports no options: a six-week grid, both buttons and
        // the long month label.
        int weeksNumber = 6;
        boolean tooNarrow = false;
        boolean showPrevMonth = true;
        boolean showNextMonth = true;
        final Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        if (options != null) {
            final int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            // A width at or below the resource threshold switches the label to the short "MMM yy"
            // form.
            tooNarrow = minWidth <= res.getInteger(R.integer.max_width_short_month_label_dp);
            final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            // A height at or below the mini threshold hides both buttons. The grid then keeps only
            // one or two weeks and ignores the stored month.
            showPrevMonth = showNextMonth = minHeight > res.getInteger(R.integer.max_height_mini_view_dp);
            if (!showNextMonth) {
                // The grid shows one row when the height is at or below the one-row threshold, and
                // two rows otherwise.
                weeksNumber = minHeight <= res.getInteger(R.integer.max_height_mini_view_1_row_dp) ? 1 : 2;
            }
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
        final Calendar today = Calendar.getInstance();
        // Today's day-of-year and year are captured now because the same Calendar instance is
        // moved and then reused as the grid cursor.
        final int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
        final int todayYear = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        // Only the full-size view honours the stored month; the mini view stays on today.
        if (showNextMonth) {
            month = preferences.getInt(PREF_KEY_MONTH, today.get(Calendar.MONTH));
            int year = preferences.getInt(PREF_KEY_YEAR, today.get(Calendar.YEAR));
            today.set(Calendar.DAY_OF_MONTH, 1);
            today.set(Calendar.MONTH, month);
            today.set(Calendar.YEAR, year);
        }
        updateViews.setTextViewText(R.id.month_label, (DateFormat.format(tooNarrow ? "MMM yy" : "MMMM yyyy", today)));
        // rows always start on Sunday to match the header
        if (showNextMonth) {
            today.set(Calendar.DAY_OF_MONTH, 1);
            // Steps back to the Sunday on or before the 1st. DAY_OF_WEEK is 1 for Sunday, so if
            // the 1st is a Wednesday (4), the offset is -4 + 1 = -3 days.
            today.add(Calendar.DAY_OF_MONTH, -today.get(Calendar.DAY_OF_WEEK) + Calendar.SUNDAY);
        } else {
            // The mini view starts from the Sunday of today's week, so today always falls in the
            // first row.
            today.add(Calendar.DAY_OF_MONTH, -today.get(Calendar.DAY_OF_WEEK) + Calendar.SUNDAY);
        }

        updateViews.removeAllViews(R.id.calendar);

        final RemoteViews rowViews = new RemoteViews(context.getPackageName(), R.layout.widget_row_header);
        {
            // getShortWeekdays is indexed by the Calendar constants 1 to 7 and leaves index 0
            // empty, so the loop runs from SUNDAY to SATURDAY.
            final String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
            for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
                final RemoteViews headerCellViews = new RemoteViews(context.getPackageName(), R.layout.widget_cell_header);
                headerCellViews.setTextViewText(android.R.id.text1, weekdays[i]);
                rowViews.addView(R.id.row_container, headerCellViews);
            }
        }
        updateViews.addView(R.id.calendar, rowViews);

        // Each cell reads the cursor and then advances it one day. Seven cells per row over six
        // rows cover 42 days in the full view.
        for (int i = 0; i < weeksNumber; i++) {
            final RemoteViews weekViews = new RemoteViews(context.getPackageName(), R.layout.widget_row_week);
            for (int j = 0; j < 7; j++) {
                // Days from the neighbouring months fail this check and get the plain cell layout.
                final boolean isThisMonth = today.get(Calendar.MONTH) == month;
                // The year check matters because DAY_OF_YEAR alone would also match the same date
                // in another year shown by paging.
                final boolean isToday = today.get(Calendar.YEAR) == todayYear && isThisMonth &&
                        today.get(Calendar.DAY_OF_YEAR) == todayDayOfYear;
                final boolean isFirstOfMonth = today.get(Calendar.DAY_OF_MONTH) == 1;
                final int layoutResId;
                if (isToday) {
                    layoutResId = R.layout.widget_cell_today;
                } else if (isThisMonth) {
                    layoutResId = R.layout.widget_cell_day_this_month;
                } else {
                    layoutResId = R.layout.widget_cell_day;
                }
                RemoteViews dayViews = new RemoteViews(context.getPackageName(), layoutResId);
                dayViews.setTextViewText(android.R.id.text1, Integer.toString(today.get(Calendar.DAY_OF_MONTH)));

                // The 1st of any month in the grid, including a neighbouring month, also gets that
                // month's short name.
                if (isFirstOfMonth) {
                    dayViews.setTextViewText(R.id.month_label, DateFormat.format("MMM", today));
                }
                weekViews.addView(R.id.row_container, dayViews);
                today.add(Calendar.DAY_OF_MONTH, 1);
            }
            updateViews.addView(R.id.calendar, weekViews);
        }
        updateViews.setViewVisibility(R.id.prev_month_button, showPrevMonth ? View.VISIBLE : View.GONE);
        // All three PendingIntents share request code 0 but differ by action, so they stay
        // separate. FLAG_UPDATE_CURRENT only refreshes each one in place.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AWMonthCalendarWidget.class).setAction(ACTION_PREVIOUS_MONTH),
                PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.prev_month_button, intent);
        updateViews.setViewVisibility(R.id.next_month_button, showNextMonth ? View.VISIBLE : View.GONE);
        intent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AWMonthCalendarWidget.class).setAction(ACTION_NEXT_MONTH),
                PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.next_month_button, intent);
        intent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AWMonthCalendarWidget.class).setAction(ACTION_RESET_MONTH),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Tapping the month label sends the reset action, which returns the widget to the current
        // month.
        updateViews.setOnClickPendingIntent(R.id.month_label, intent);
        // The one-row mini view hides the whole month bar.
        updateViews.setViewVisibility(R.id.month_bar, weeksNumber > 1 ? View.VISIBLE : View.GONE);
        appWidgetManager.updateAppWidget(appWidgetId, updateViews);
    }

    private void updateAllWidgets(Context context) {
        final AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // Redraws every placed instance of this provider, because all of them share the single
        // stored month.
        final int[] appWidgetIds = awm.getAppWidgetIds(new ComponentName(context, AWMonthCalendarWidget.class));
        for (final int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetId);
        }
    }
}
