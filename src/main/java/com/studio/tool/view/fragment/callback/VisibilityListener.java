/*
 * Callback through which a host tells a component that its visibility has changed.
 */
package com.studio.tool.view.fragment.callback;

public  interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
