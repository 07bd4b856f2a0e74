/*
 * Schedules, cancels and handles the app's repeating alarms. Widget, weather-notification and
 * go-run alarms are inexact half-hourly broadcasts back to this receiver, which onReceive turns
 * into service start requests, and each of their schedule methods also starts that update once
 * right away. The four daily push alarms at 8, 12, 16 and 20 local time go straight to
 * WNNotificationService as service PendingIntents. Each alarm uses request code 0 and is told
 * apart only by its target and action, so the cancel methods rebuild the same target and action
 * that the schedule methods use.
 */
package com.studio.tool.boardcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.studio.tool.config.AppPreferences;
import com.studio.tool.gorun.ServiceHelper;
import com.studio.tool.gorun.StackTraceLogUtils;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.view.appwidget.AWWeatherWidgetService;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WRPeriodicRefreshReceiver extends BroadcastReceiver {

    /**
     * Millisecond units: a minute is 60,000 and an hour is 3,600,000.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    /**
     * Actions for broadcasts this receiver sends to itself. onReceive switches on them, so a new
     * alarm type needs an action here, a case there, and matching schedule and cancel methods.
     */
    private static final String ACTION_WIDGET_ALARM = "com.studio.tools.weather.receiver.action.widget.PERIODIC_ALARM";

    private static final String ACTION_NOTIFICATION_ALARM = "com.studio.tools.weather.receiver.action.notification.PERIODIC_ALARM";
    private static final String ACTION_GORUN_NOTIFICATION_ALARM = "com.studio.tools.weather.receiver.action.gorunnotification.PERIODIC_ALARM";
    private static final String ACTION_PUSH_INFO_ALARM = "com.studio.tools.weather.receiver.action.push_info.PERIODIC_ALARM";

    public static final String NUMS_EXTRA_KEY = "NUMS";
    public static final long LARGE_DELAY_MS = 1000000;

    /**
     * Asks AWWeatherWidgetService for all weather data and tags the request with a reason number:
     * 6 when scheduleWidgetAlarm runs and 2 when the widget alarm fires.
     */
    private static Intent buildWeatherUpdateIntent(Context context, int updateReason) {
        return new Intent(context, AWWeatherWidgetService.class)
                .setAction("ACTION_REQUEST_ALL_WEATHER_DATA")
                .putExtra("EXTRA_UPDATE_REASON", updateReason);
    }

    /**
     * Starts the widget push action only when sentNotification is true; otherwise it does nothing.
     */
    public static void showWidgetPushWeather(Context context, boolean sentNotification) {
        if (sentNotification) {
            WNNotificationService.startAction(context, "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_BYWIDGET_AM");
        }
    }

    /**
     * Rebuilds the broadcast PendingIntent from this receiver class, ACTION_NOTIFICATION_ALARM and
     * request code 0, as scheduleNotificationAlarm does, and passes it to AlarmManager.cancel.
     */
    public static void cancelNotificationAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WRPeriodicRefreshReceiver.class).setAction(ACTION_NOTIFICATION_ALARM),
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(operation);
    }

    /**
     * Counterpart of cancelNotificationAlarm for ACTION_WIDGET_ALARM, the action that
     * scheduleWidgetAlarm registers.
     */
    public static void cancelWidgetAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WRPeriodicRefreshReceiver.class).setAction(ACTION_WIDGET_ALARM),
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(operation);
    }

    /**
     * Used for the immediate start in scheduleGoRunAlarm.
     */
    private static Intent buildGoRunNotificationIntent(Context context) {
        return new Intent(context, WNNotificationService.class)
                .setAction("com.studio.tools.notification.ACTION_SHOW_GORUNNOTIFICATION");
    }

    /**
     * Builds the same service intent as buildGoRunNotificationIntent; onReceive uses this one when
     * the go-run alarm fires.
     */
    private static Intent buildGoRunServiceIntent(Context context) {
        return new Intent(context, WNNotificationService.class)
                .setAction("com.studio.tools.notification.ACTION_SHOW_GORUNNOTIFICATION");
    }

    /**
     * Public, unlike the other builders; onReceive starts it for ACTION_PUSH_INFO_ALARM.
     */
    public static Intent buildPushInfoIntent(Context context) {
        return new Intent(context, WNNotificationService.class)
                .setAction("com.studio.tools.notification.ACTION_PUSH_INFO");
    }

    private static Intent buildNotificationIntent(Context context) {
        return new Intent(context, WNNotificationService.class)
                .setAction("com.studio.tools.notification.ACTION_SHOW_NOTIFICATION");
    }

    /**
     * Runs one refresh at once, then replaces the repeating widget alarm. From API 26 the service
     * is started with startForegroundService, which lets a background caller start it but obliges
     * the service to call startForeground shortly after.
     */
    public static void scheduleWidgetAlarm(Context context) {

        StackTraceLogUtils.debug("Widget", "update");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(buildWeatherUpdateIntent(context, 6));
        } else {
            context.startService(buildWeatherUpdateIntent(context, 6));
        }
        PendingIntent widgetAlarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WRPeriodicRefreshReceiver.class).setAction(ACTION_WIDGET_ALARM),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first drops any alarm already set with this PendingIntent, so repeated calls,
        // such as one on each reconnect, leave a single alarm whose first trigger is 30 minutes
        // after the latest call.
        alarmManager.cancel(widgetAlarm);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not move the alarm,
        // and it wakes the device. Inexact repeating lets the system batch deliveries around the
        // half-hour interval.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, widgetAlarm);
    }

    /**
     * Follows the pattern of scheduleWidgetAlarm for the go-run notification. The immediate
     * service start depends on the go-run preference, while the alarm is set in either case. Any
     * exception is caught and printed.
     */
    public static void scheduleGoRunAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (AppPreferences.NotificationPreferences.isGoRunNotificationEnabled()) {
                ServiceHelper.startServiceCompat(context, buildGoRunNotificationIntent(context));
            }
            PendingIntent goRunAlarm = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, WRPeriodicRefreshReceiver.class).setAction(ACTION_GORUN_NOTIFICATION_ALARM),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(goRunAlarm);
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                    AlarmManager.INTERVAL_HALF_HOUR, goRunAlarm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as scheduleGoRunAlarm for the weather notification, with the immediate start gated on
     * the weather-notification preference.
     */
    public static void scheduleNotificationAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
                ServiceHelper.startServiceCompat(context, buildNotificationIntent(context));
            }
            PendingIntent notificationAlarm = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, WRPeriodicRefreshReceiver.class).setAction(ACTION_NOTIFICATION_ALARM),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(notificationAlarm);
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                    AlarmManager.INTERVAL_HALF_HOUR, notificationAlarm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reschedules the four push alarms with sentNotification true, so when the current hour is
     * exactly 8, 12, 16 or 20 the push for that hour is also shown now.
     */
    public static void refreshPushAlarms(Context context) {
        schedulePushAlarms(context, true);
    }

    /**
     * Turns each alarm action into a service start through ServiceHelper.startServiceCompat. A
     * null intent, a null action or an unknown action is ignored, and the widget refresh is sent
     * with reason 2.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        StackTraceLogUtils.debug("WRPeriodicRefreshReceiver", action);
        switch (action) {
            case ACTION_WIDGET_ALARM: {
                ServiceHelper.startServiceCompat(context, buildWeatherUpdateIntent(context, 2));
                break;
            }
            case ACTION_NOTIFICATION_ALARM: {
                ServiceHelper.startServiceCompat(context, buildNotificationIntent(context));
                break;
            }
            case ACTION_GORUN_NOTIFICATION_ALARM: {
                ServiceHelper.startServiceCompat(context, buildGoRunServiceIntent(context));
                break;
            }
            case ACTION_PUSH_INFO_ALARM: {
                ServiceHelper.startServiceCompat(context, buildPushInfoIntent(context));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Cancels the four daily push alarms by rebuilding the service PendingIntents that
     * schedulePushAlarms registers: the same service, the same four actions and request code 0.
     */
    public static void cancelAllPushAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntentAM = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AM"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentAM);
        PendingIntent pendingIntentAMSecond = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AMSECOND"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentAMSecond);
        PendingIntent pendingIntentPM = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PM"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentPM);
        PendingIntent pendingIntentPMFirst = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PMFIRST"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentPMFirst);
    }

    /**
     * Counterpart of scheduleGoRunAlarm; it rebuilds the go-run broadcast PendingIntent and
     * cancels it.
     */
    public static void cancelGoRunAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent goRunAlarm = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WRPeriodicRefreshReceiver.class).setAction(ACTION_GORUN_NOTIFICATION_ALARM),
                PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(goRunAlarm);
    }

    /**
     * Sets the four daily push alarms at 08:00, 12:00, 16:00 and 20:00 local time. A slot whose
     * hour is earlier than or equal to the current hour moves to tomorrow, and later slots stay
     * today. When the current hour lies strictly between two slots, the push for the slot just
     * passed is shown now unless its PushTipPreferences check returns true. When the hour equals a
     * slot, that slot's push is shown now only if sentNotification is true.
     */
    public static void schedulePushAlarms(Context context, boolean sentNotification) {
        long calendarDelayAM;
        long calendarDelayAMSecond;
        long calendarDelayPMFirst;
        long calendarDelayPM;
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Before 08:00 all four slots are still ahead today, so no push is shown and none moves.
        if (hour < 8) {
            calendarDelayAM = getCalendarAtHour(8).getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
            calendarDelayAMSecond = getCalendarAtHour(12).getTimeInMillis();
            calendarDelayPMFirst = getCalendarAtHour(16).getTimeInMillis();
        } else if ((hour > 8) && hour < 12) {
            if (!AppPreferences.PushTipPreferences.isPushAmDue()) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AM");
            }
            Calendar calendar = getCalendarAtHour(8);
            calendar.add(Calendar.DATE, 1);
            calendarDelayAM = calendar.getTimeInMillis();
            calendarDelayAMSecond = getCalendarAtHour(12).getTimeInMillis();
            calendarDelayPMFirst = getCalendarAtHour(16).getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
        } else if ((hour > 12) && hour < 16) {
            if (!AppPreferences.PushTipPreferences.isPushAmSecondDue()) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AMSECOND");
            }
            Calendar calendar = getCalendarAtHour(8);
            calendar.add(Calendar.DATE, 1);
            calendarDelayAM = calendar.getTimeInMillis();
            Calendar amSecondCalendar = getCalendarAtHour(12);
            amSecondCalendar.add(Calendar.DATE, 1);
            calendarDelayAMSecond = amSecondCalendar.getTimeInMillis();
            calendarDelayPMFirst = getCalendarAtHour(16).getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
        } else if ((hour > 16) && hour < 20) {
            if (!AppPreferences.PushTipPreferences.isPushPmFirstDue()) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PMFIRST");
            }
            Calendar calendar = getCalendarAtHour(8);
            calendar.add(Calendar.DATE, 1);
            calendarDelayAM = calendar.getTimeInMillis();
            Calendar amSecondCalendar = getCalendarAtHour(12);
            amSecondCalendar.add(Calendar.DATE, 1);
            calendarDelayAMSecond = amSecondCalendar.getTimeInMillis();
            Calendar pmFirstCalendar = getCalendarAtHour(16);
            pmFirstCalendar.add(Calendar.DATE, 1);
            calendarDelayPMFirst = pmFirstCalendar.getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
        } else if (hour > 20) {
            if (!AppPreferences.PushTipPreferences.isPushPmDue()) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PM");
            }
            Calendar calendar = getCalendarAtHour(8);
            calendar.add(Calendar.DATE, 1);
            calendarDelayAM = calendar.getTimeInMillis();
            Calendar amSecondCalendar = getCalendarAtHour(12);
            amSecondCalendar.add(Calendar.DATE, 1);
            calendarDelayAMSecond = amSecondCalendar.getTimeInMillis();
            Calendar pmFirstCalendar = getCalendarAtHour(16);
            pmFirstCalendar.add(Calendar.DATE, 1);
            calendarDelayPMFirst = pmFirstCalendar.getTimeInMillis();
            Calendar pmLastCalendar = getCalendarAtHour(20);
            pmLastCalendar.add(Calendar.DATE, 1);
            calendarDelayPM = pmLastCalendar.getTimeInMillis();
        } else if (hour == 8) {
            if (sentNotification) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AM");
            }
            Calendar amCalendar = getCalendarAtHour(8);
            amCalendar.add(Calendar.DATE, 1);
            calendarDelayAM = amCalendar.getTimeInMillis();
            calendarDelayAMSecond = getCalendarAtHour(12).getTimeInMillis();
            calendarDelayPMFirst = getCalendarAtHour(16).getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
        } else if (hour == 20) {
            if (sentNotification) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PM");
            }
            Calendar amCalendar = getCalendarAtHour(8);
            amCalendar.add(Calendar.DATE, 1);
            calendarDelayAM = amCalendar.getTimeInMillis();
            Calendar amSecondCalendar = getCalendarAtHour(12);
            amSecondCalendar.add(Calendar.DATE, 1);
            calendarDelayAMSecond = amSecondCalendar.getTimeInMillis();
            Calendar pmFirstCalendar = getCalendarAtHour(16);
            pmFirstCalendar.add(Calendar.DATE, 1);
            calendarDelayPMFirst = pmFirstCalendar.getTimeInMillis();
            Calendar pmLastCalendar = getCalendarAtHour(20);
            pmLastCalendar.add(Calendar.DATE, 1);
            calendarDelayPM = pmLastCalendar.getTimeInMillis();
        } else if (hour == 12) {
            if (sentNotification) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AMSECOND");
            }
            Calendar calendar = getCalendarAtHour(8);
            calendar.add(Calendar.DATE, 1);
            calendarDelayAM = calendar.getTimeInMillis();
            Calendar amSecondCalendar = getCalendarAtHour(12);
            amSecondCalendar.add(Calendar.DATE, 1);
            calendarDelayAMSecond = amSecondCalendar.getTimeInMillis();
            calendarDelayPMFirst = getCalendarAtHour(16).getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
        } else if (hour == 16) {
            if (sentNotification) {
                WNNotificationService.startAction(context,
                        "com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PMFIRST");
            }
            Calendar calendar = getCalendarAtHour(8);
            calendar.add(Calendar.DATE, 1);
            calendarDelayAM = calendar.getTimeInMillis();
            Calendar amSecondCalendar = getCalendarAtHour(12);
            amSecondCalendar.add(Calendar.DATE, 1);
            calendarDelayAMSecond = amSecondCalendar.getTimeInMillis();
            Calendar pmFirstCalendar = getCalendarAtHour(16);
            pmFirstCalendar.add(Calendar.DATE, 1);
            calendarDelayPMFirst = pmFirstCalendar.getTimeInMillis();
            calendarDelayPM = getCalendarAtHour(20).getTimeInMillis();
        } else {
            calendarDelayAM = 5000;
            calendarDelayAMSecond = 5000;
            calendarDelayPMFirst = 5000;
            calendarDelayPM = 5000;
        }
        if (calendarDelayAM < 5000) {
            calendarDelayAM = 5000;
        }
        if (calendarDelayPM < 5000) {
            calendarDelayPM = 5000;
        }
        if (calendarDelayAMSecond < 5000) {
            calendarDelayAMSecond = 5000;
        }
        if (calendarDelayPMFirst < 5000) {
            calendarDelayPMFirst = 5000;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Service PendingIntents with request code 0 differ only by action, so each slot keeps its
        // own alarm, and cancelling first drops that slot's previous registration.
        PendingIntent pendingIntentAM = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AM"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentAM);
        // RTC_WAKEUP reads the trigger as wall-clock epoch millis, which matches the calendar
        // values, and wakes the device. The one-day interval repeats the slot daily; from API 19
        // repeating alarms are inexact, so delivery may come later than the set time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendarDelayAM, TimeUnit.DAYS.toMillis(1), pendingIntentAM);

        PendingIntent pendingIntentAMSecond = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_AMSECOND"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentAMSecond);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendarDelayAMSecond, TimeUnit.DAYS.toMillis(1), pendingIntentAMSecond);

        PendingIntent pendingIntentPM = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PM"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentPM);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendarDelayPM, TimeUnit.DAYS.toMillis(1), pendingIntentPM);

        PendingIntent pendingIntentPMFirst = PendingIntent.getService(context, 0,
                new Intent(context, WNNotificationService.class)
                        .setAction("com.studio.tools.notification.ACTION_SHOW_PUSH_WEATHER_PMFIRST"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentPMFirst);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendarDelayPMFirst, TimeUnit.DAYS.toMillis(1), pendingIntentPMFirst);

    }

    /**
     * Returns today's date in the default time zone at the given hour, with minutes, seconds and
     * milliseconds zeroed. The result may already be past, for example 08:00 when it is 14:30,
     * which is why callers add a day.
     */
    private static Calendar getCalendarAtHour(int targetHourOfDay) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeZone(TimeZone.getDefault());
        targetCal.set(Calendar.MINUTE, 0);
        targetCal.set(Calendar.HOUR_OF_DAY, targetHourOfDay);
        targetCal.set(Calendar.SECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);
        return targetCal;
    }
}
