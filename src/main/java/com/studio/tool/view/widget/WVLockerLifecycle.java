/*
 * Start, stop and destroy hooks that WVLockViewPager passes on to its child views.
 */
package com.studio.tool.view.widget;

public interface WVLockerLifecycle {

    void onStart();

    void onStop();

    void onDestory();
}
