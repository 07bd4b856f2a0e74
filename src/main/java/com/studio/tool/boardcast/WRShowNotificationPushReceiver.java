/*
 * Handles two broadcasts independently and keeps no state between them. A widget-click action
 * records a report event and shows the floating weather push through WRPeriodicRefreshReceiver.
 * The system minute tick is the other broadcast. On each tick, if information push is enabled in
 * AppPreferences, the receiver reads the local clock. At minute zero of hours 8, 12, 16 or 20 it
 * starts WNNotificationService and then refreshes the push alarms.
 */
package com.studio.tool.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.studio.tool.WApplication;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.gorun.ServiceHelper;
import com.studio.tool.notification.WNNotificationService;

import java.util.Calendar;
import java.util.TimeZone;

public class WRShowNotificationPushReceiver extends BroadcastReceiver {

  /**
   * Widget-click action this receiver matches exactly; senders must use this same string.
   */
  public static final String ACTION_SHOW_NOTIFICATION_PUSH_FORM = "ACTION_SHOW_NOTIFICATION_PUSH_FORM_WIDGET";

  @Override
  public void onReceive(Context context, Intent intent) {

    // A null intent or null action ends handling with no effect, so the equals calls below never
    // see null.
    if (intent == null) {
      return;
    }
    String action = intent.getAction();
    if (action == null) {
      return;
    }
    if (action.equals(ACTION_SHOW_NOTIFICATION_PUSH_FORM)) {

      ReportUtil.endSession("其他推广Widget点击----------打开悬浮通知次数");

      WRPeriodicRefreshReceiver.showWidgetPushWeather(WApplication.getInstance(), true);
    }

    // 广播 - 到点
    if (action.equals(Intent.ACTION_TIME_TICK)) {
      // 没开启,直接跳过
      if (!AppPreferences.isInformationPushEnabled()) {
        return;
      }
      // 本地时间
      Calendar now = Calendar.getInstance();
      // Uses the device's default zone, so the hour and minute below are local wall-clock values.
      now.setTimeZone(TimeZone.getDefault());
      // 当前的小时
      int hour = now.get(Calendar.HOUR_OF_DAY);
      // 当前的分钟
      int minuted = now.get(Calendar.MINUTE);

      // 整点,且为 8、12、16、20 点时启动通知服务
      if (minuted == 0 && (hour == 8 || hour == 12 || hour == 16 || hour == 20)) {

        // For example, a tick at 12:00 passes both checks, while 12:01 or 13:00 does nothing. The
        // service is started before the alarms are refreshed.
        Intent serviceIntent = new Intent(context, WNNotificationService.class);

        ServiceHelper.startServiceCompat(context, serviceIntent);
        // 更新闹钟
        WRPeriodicRefreshReceiver.refreshPushAlarms(WApplication.getInstance());
      }
    }
  }
}
