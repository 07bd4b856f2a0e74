/*
 * Chooses the notification class for a style id; ids 2, 3 and 4 pick specific styles.
 */
package com.studio.tool.notification;

import android.content.Context;

public class NotificationStyleFactory {
	public static BaseNotification create(int styleId,Context context, int notificationId) {
		switch (styleId) {
			case 4:
				return new HourlyChartNotification(context, notificationId);
			case 3:
				return new DailyColorWeatherNotification(context, notificationId);
			case 2:
				return new BlackWeatherNotification(context, notificationId);
			// Any other id, including 0, 1 or negatives, gets WeatherStyleOneNotification.
			default:
				return new WeatherStyleOneNotification(context, notificationId);
		}
	}
}
