/*
 * Callback that reports, as one boolean, whether a list is scrolling.
 */
package com.studio.tool.view.adapter;

public interface WRecycleViewScrollListener {
    /**
     * 滚动监听
     *
     * @param scrolling
     */
    void onScroll(boolean scrolling);
}
