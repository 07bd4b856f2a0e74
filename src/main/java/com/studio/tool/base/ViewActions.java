/*
 * Shared ButterKnife setter and actions that apply an enabled state or a visibility to a view or a
 * bound list of views, for example ButterKnife.apply(views, GONE).
 */
package com.studio.tool.base;

import android.view.View;

import butterknife.ButterKnife;

/**
 * view控件公共行为描述
 */

public class ViewActions {

    /**
     * The index is ignored, so every view in a list gets the same value.
     */
    public static final ButterKnife.Setter<View, Boolean> ENABLED_SETTER = (view,enabled,index) -> view.setEnabled(enabled);

    /**
     * Only disables. To enable, use ENABLED_SETTER with true.
     */
    public static final ButterKnife.Action<View> DISABLE = (view,index) -> view.setEnabled(false);

    public static final ButterKnife.Action<View> VISIBLE = (view,index) -> view.setVisibility(View.VISIBLE);

    public static final ButterKnife.Action<View> GONE = (view,index) -> view.setVisibility(View.GONE);

    public static final ButterKnife.Action<View> INVISIBLE = (view,index) -> view.setVisibility(View.INVISIBLE);

}
