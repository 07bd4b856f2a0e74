/*
 * Daily-forecast notification style that draws every weather state on a black background and
 * reports style id 2 in the cycle that next() walks.
 */
package com.studio.tool.notification;

import android.content.Context;

/**
 * The daily-forecast style on a plain black background.
 */
public class BlackWeatherNotification extends DailyColorWeatherNotification {
  public BlackWeatherNotification(Context context, int notificationId) {
    super(context, notificationId);
  }

  @Override
  public int getBackgroundRes(int weatherId) {
    // weatherId is ignored, so each condition gets the same background.
    return android.R.color.black;
  }

  @Override
  public int getStyleId() {
    // With four styles, next() from here moves to 3.
    return 2;
  }
}
