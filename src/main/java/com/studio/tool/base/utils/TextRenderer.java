/*
 * Renders one line of text into a bitmap sized to fit it. The paint measures the string's advance
 * width and the font's ascent-to-descent height, and adding 0.5 before the int cast rounds each to
 * the nearest pixel. The baseline sits descent above the bottom edge so descenders are not
 * clipped. Empty text gives zero width, which makes Bitmap.createBitmap throw.
 */
package com.studio.tool.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextRenderer {
    public static Bitmap createTextBitmap(Context context, String text, Typeface typeface, float textSize, int textColor) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float textWidth = (textPaint.measureText(text) + .5f);
        float textHeight = (textPaint.descent() - textPaint.ascent() + .5f);
        Bitmap bitmap = Bitmap.createBitmap((int) textWidth, (int) textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, bitmap.getHeight() - textPaint.descent(), textPaint);
        return bitmap;
    }
}
