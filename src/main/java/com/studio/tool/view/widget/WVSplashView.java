package com.studio.tool.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Full-size cover shown while the app starts: the app's name on a plain background. It takes all
 * touches so nothing below reacts until it is removed.
 */
public class WVSplashView extends FrameLayout {

  public WVSplashView(Context context) {
    super(context);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setBackgroundColor(Color.WHITE);
    setClickable(true);
    TextView name = new TextView(context);
    name.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    name.setTextSize(24);
    name.setTextColor(Color.DKGRAY);
    addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }
}
