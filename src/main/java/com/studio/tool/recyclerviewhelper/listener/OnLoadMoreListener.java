/*
 * Callback interface with a single no-argument onLoadMore method.
 */
package com.studio.tool.recyclerviewhelper.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
