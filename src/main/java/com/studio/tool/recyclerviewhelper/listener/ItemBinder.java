/*
 * Callback that binds a RecyclerView holder to the item at a position.
 */
package com.studio.tool.recyclerviewhelper.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基础RecyclerView Item绑定接口
 */
public interface ItemBinder {
    public void bind(RecyclerView.ViewHolder holder, int position);
}
