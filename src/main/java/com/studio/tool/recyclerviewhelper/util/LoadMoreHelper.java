/*
 * Static helpers that read and change the load-more footer of a RecyclerView whose adapter is a
 * LoadMoreAdapter. With any other adapter, setting does nothing and reading reports NORMAL.
 */
package com.studio.tool.recyclerviewhelper.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.tool.recyclerviewhelper.adapter.LoadMoreAdapter;
import com.studio.tool.recyclerviewhelper.footer.LoadMoreView;

/**
 * 加载更多帮助类
 */
public class LoadMoreHelper {


    /**
     * Creates a LoadMoreView footer on first use, applies the state, and attaches errorListener
     * only for ERROR. It then scrolls to the adapter's last position, so 21 items scrolls to
     * position 20. An existing footer is cast to LoadMoreView, so any footer set elsewhere must be
     * one.
     */
    public static void setLoadMoreState(RecyclerView mRecyclerView, LoadMoreView.State state, View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && (adapter instanceof LoadMoreAdapter)) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            View footerView = loadMoreAdapter.getFooterView();
            LoadMoreView loadMoreView;
            if (footerView == null) {
                loadMoreView = new LoadMoreView(mRecyclerView.getContext());
                loadMoreAdapter.setFooterView(loadMoreView);
            } else {
                loadMoreView = (LoadMoreView) footerView;
            }
            loadMoreView.setState(state);
            if (state == LoadMoreView.State.ERROR) {
                loadMoreView.setOnClickListener(errorListener);
            }
            mRecyclerView.scrollToPosition(loadMoreAdapter.getItemCount() - 1);
        }
    }

    public static LoadMoreView.State getLoadMoreState(RecyclerView mRecyclerView) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && (adapter instanceof LoadMoreAdapter)) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            View footerView = loadMoreAdapter.getFooterView();
            if (footerView != null) {
                LoadMoreView loadMoreView;
                loadMoreView = (LoadMoreView) footerView;
                return loadMoreView.getState();
            }
        }
        // No LoadMoreAdapter, or no footer yet, counts as NORMAL.
        return LoadMoreView.State.NORMAL;
    }

}
