/*
 * Horizontal scroller that takes every touch for itself and reports each scroll change to an
 * optional listener. onScrollChanged works out the maximum scroll offset and records in isLeft
 * whether the view sits at either end. onTouchEvent reads that flag on down and move events and
 * lets the parent intercept the gesture again at the edges.
 */
package com.studio.tool.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class WVCustomHorizontalScrollView extends HorizontalScrollView {
    public WVCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the current scrollX and the maximum scroll offset after each scroll change.
     */
    public interface OnScrollChangeListener{
        void onChange(int scrollX,int width);
    }
    /**
     * True at either end of the scroll range, not only the left one; it starts true because a new
     * view rests at offset 0.
     */
    boolean isLeft = true;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting sends every event, including those over children, to this view's own
        // onTouchEvent.
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The maximum scroll offset: for example, a 1200 px child in a 400 px view gives 800. This
        // assumes there is a child at index 0.
        int width = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();

        if(getScrollX()==0){
            if(onScrollChangeListener!=null){
                onScrollChangeListener.onChange(getScrollX(),width);
            }
            isLeft = true;
        }else if(getScrollX()==width){
            isLeft = true;
            if(onScrollChangeListener!=null){
                onScrollChangeListener.onChange(getScrollX(),width);
            }
        }
        else{

            isLeft = false;
            if(onScrollChangeListener!=null){
                onScrollChangeListener.onChange(getScrollX(),width);
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((ev.getAction() == MotionEvent.ACTION_MOVE ||ev.getAction() == MotionEvent.ACTION_DOWN)
                && getParent() != null && isLeft) {
            // At an edge the parent is allowed to intercept, so an enclosing scrolling container
            // can take over the swipe.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }

    private WVCustomHorizontalScrollView.OnScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(WVCustomHorizontalScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }
}
