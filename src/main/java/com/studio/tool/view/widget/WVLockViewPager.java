/*
 * ViewPager whose paging can be switched off at runtime, and which passes start, stop and destroy
 * hooks on to child views that implement WVLockerLifecycle. lockPage sets the isLocked flag that
 * both touch methods read. Each lifecycle method loops over the current children and calls the
 * same hook on those that implement the interface.
 */
package com.studio.tool.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义可锁定的 ViewPager
 *
 */
public class WVLockViewPager extends ViewPager implements WVLockerLifecycle {

    private boolean isLocked = false;

    public WVLockViewPager(Context context) {
        super(context);
    }

    public WVLockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While locked, touch events are neither intercepted nor consumed, so swipes cannot turn
     * pages.
     */
    public void lockPage(boolean shouldLock) {
        isLocked = shouldLock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!isLocked) {
                return super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            // touch handling errors are ignored
        }
        // Reached when the pager is locked or when the superclass threw; in both cases the event
        // is not intercepted.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (!isLocked) {
                return super.onTouchEvent(ev);
            }
        } catch (Exception e) {
            // touch handling errors are ignored
        }

        // Returning false leaves the event unconsumed, so it goes back up to the parent.
        return false;
    }


    @Override
    public void onStart() {
        // Only direct children attached at the time of the call are reached; pages the pager has
        // not created, or has removed, get no call.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof WVLockerLifecycle){
                ((WVLockerLifecycle)child).onStart();
            }
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof WVLockerLifecycle){
                ((WVLockerLifecycle)child).onStop();
            }
        }
    }


    @Override
    public void onDestory() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof WVLockerLifecycle){
                ((WVLockerLifecycle)child).onDestory();
            }
        }
    }
}
