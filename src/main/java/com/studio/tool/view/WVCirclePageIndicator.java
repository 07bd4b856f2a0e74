/*
 * Draws a row of dots for a ViewPager's pages and redraws when the selected page or the adapter's
 * data changes. setViewPager must be called before anything shows; until then, or with fewer than
 * two pages, onDraw paints nothing.
 */
package com.studio.tool.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of the attached ViewPager, centred in a row; the current page's dot is opaque.
 */
public class WVCirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public WVCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Read at attach time so the first draw marks the right dot before any page change
        // arrives.
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        // Only the adapter present at this call is observed; onDraw reads the count from whatever
        // adapter the pager holds at draw time.
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    invalidate();
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count <= 1) return;
        // The dot radius is three eighths of the view height and centres sit four radii apart;
        // height 16 gives radius 6 and gap 24.
        float radius = getHeight() / 2f * 0.75f;
        float gap = radius * 4;
        // Left-most centre that keeps the row centred: width 100, 3 dots and gap 24 give x = (100
        // - 48) / 2 = 26, so centres fall at 26, 50 and 74.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
