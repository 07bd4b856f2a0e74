/*
 * Callback interface with a single no-argument onRetry method.
 */
package com.studio.tool.recyclerviewhelper.listener;

public interface OnRetryListener {
    void onRetry();
}
