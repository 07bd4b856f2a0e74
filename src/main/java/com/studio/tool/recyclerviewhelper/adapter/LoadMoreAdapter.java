/*
 * Adapter that wraps another adapter and adds an optional footer view after its rows. It also
 * leaves room for header rows that subclasses declare through getHeaderCount. Positions are
 * shifted by that count before being passed to the wrapped adapter, and every change in the
 * wrapped adapter is forwarded as a full refresh.
 */
package com.studio.tool.recyclerviewhelper.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter and shows an optional footer view after its rows.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The lowest int is used as the footer view type, so it cannot clash with the wrapped
     * adapter's ordinary positive types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private View footerView;

    @SuppressWarnings("unchecked")
    public LoadMoreAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        // The unchecked cast lets holders created by the wrapped adapter be passed back to its
        // onBindViewHolder.
        this.inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
        // Each range event is turned into a full refresh, because the wrapped positions are offset
        // by the header rows and forwarding raw ranges would point at the wrong rows.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                onChanged();
            }
        });
    }

    /**
     * Rows placed before the wrapped adapter's rows.
     */
    protected int getHeaderCount() {
        return 0;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 1 header, 5 wrapped rows and a footer give 7 rows, with the footer at
        // position 6.
        return getHeaderCount() + inner.getItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, and only when a footer view is set.
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        // Subtracts the header count to map an outer position to a wrapped one. With 1 header,
        // outer position 3 becomes wrapped row 2.
        return inner.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder wraps the one stored footer view instead of inflating a new one.
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(footerView) {
        };
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding. Other rows are shifted by the header count before reaching
        // the wrapped adapter.
        if (getItemViewType(position) != TYPE_FOOTER) inner.onBindViewHolder(holder, position - getHeaderCount());
    }
}
