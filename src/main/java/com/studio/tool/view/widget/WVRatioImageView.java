/*
 * ImageView whose height is always its width divided by an aspect ratio. The ratio comes from the
 * first attribute of the WVRatioImageView styleable, or from setAspectRatio at runtime, and
 * defaults to 1.91.
 */
package com.studio.tool.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.studio.tool.weather.R;

/**
 * The height is derived from the measured width and the aspect ratio.
 *
 */
public class WVRatioImageView extends ImageView {

    private static final float DEFAULT_ASPECT_RATIO = 1.91f;

    private float aspectRatio = DEFAULT_ASPECT_RATIO;

    public WVRatioImageView(Context context) {
        this(context, null);
    }

    public WVRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WVRatioImageView);
        // Index 0 is the first attribute declared in the styleable; when that attribute is absent,
        // the 1.91 default applies.
        aspectRatio = typedArray.getFloat(0, DEFAULT_ASPECT_RATIO);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to EXACTLY width / ratio, ignoring the parent's height spec; for
        // example, a width of 382 px at 1.91 gives 200 px. The width spec's size is used whatever
        // its mode, so a size of 0 gives a height of 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes the next measure pass use the new ratio.
        requestLayout();
    }
}
