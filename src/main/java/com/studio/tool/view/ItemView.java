/*
 * Marker view type that adds no calls of its own to BaseView; MainView builds on it.
 */
package com.studio.tool.view;

public interface ItemView extends BaseView {
}
