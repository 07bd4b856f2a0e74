/*
 * TextView that applies a Roboto typeface from TypefaceCache, chosen by an integer attribute, with
 * regular as the fallback. Each constructor ends in init, which reads the WVRobotoTextView
 * styleable and calls typefaceFromAttrs. That static method is public, so other code can resolve
 * the same attribute to a typeface.
 */
package com.studio.tool.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.studio.tool.base.utils.TypefaceCache;
import com.studio.tool.weather.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WVRobotoTextView extends AppCompatTextView {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeFace {
    }

    /**
     * These are the values the typeface attribute is matched against in typefaceFromAttrs.
     */
    public static class TypefaceValue {

        public static final int REGULAR = 0;

        public static final int LIGHT = 1;

        public static final int MEDIUM = 2;

        public static final int BOLD = 3;

    }


    public WVRobotoTextView(Context context) {
        this(context, null);
    }

    public WVRobotoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVRobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview, so the view keeps the default typeface there.
        if (isInEditMode()) {
            return;
        }
        Typeface tf = null;
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.WVRobotoTextView);
            tf = typefaceFromAttrs(context, arr);
            arr.recycle();
        }

        // With no attributes, or no usable typeface value, regular Roboto is applied.
        if (tf == null) {
            tf = TypefaceCache.loadRobotoRegular();
        }
        setTypeface(tf);
    }

    /**
     * Returns a Typeface object from the TypedArray based on its typeface attribute.
     *
     * @param array   A TypedArray containing the desired attributes.
     * @return the Typeface for the attribute, or the regular Roboto typeface.
     * @see Typeface
     */
    public static Typeface typefaceFromAttrs(@NonNull Context context, @NonNull TypedArray array) {


        Typeface tf = null;
        if (array.hasValue(0)) {
            // Reads index 0, the first attribute of the styleable: 3 selects bold, and 0 or any
            // value outside 1 to 3 selects regular.
            int typefaceIndex = array.getInt(0, 0);
            switch (typefaceIndex) {
                case TypefaceValue.LIGHT: {
                    tf = TypefaceCache.loadRobotoLight();
                    break;
                }
                case TypefaceValue.MEDIUM: {
                    tf = TypefaceCache.loadRobotoMedium();
                    break;
                }
                case TypefaceValue.BOLD: {
                    tf = TypefaceCache.loadRobotoBold();
                    break;
                }
                case TypefaceValue.REGULAR:
                default: {
                    tf = TypefaceCache.loadRobotoRegular();
                    break;
                }
            }
        }
        // Covers an absent attribute and a loader that returned null.
        if (tf == null) {
            tf = TypefaceCache.loadRobotoRegular();
        }

        return tf;
    }
}
