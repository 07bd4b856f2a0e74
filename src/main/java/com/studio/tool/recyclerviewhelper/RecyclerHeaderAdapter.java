/*
 * Adapter that adds one optional header row on top of LoadMoreAdapter's wrapped rows and footer.
 * Its constructor installs it on the given RecyclerView. The header exists only once a layout id
 * is set. getHeaderCount tells the base class to shift wrapped positions by one, and the header
 * view is inflated from that layout and filled by an optional binder.
 */
package com.studio.tool.recyclerviewhelper;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.tool.recyclerviewhelper.adapter.LoadMoreAdapter;
import com.studio.tool.recyclerviewhelper.listener.ItemBinder;

/**
 * Puts a header row above an adapter's rows and becomes the RecyclerView's adapter.
 */
public class RecyclerHeaderAdapter extends LoadMoreAdapter {

    /**
     * Sits just above the footer's Integer.MIN_VALUE, so neither can clash with the other or with
     * ordinary view types of the wrapped adapter.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    private int headerLayout;
    private ItemBinder headerBinder;

    public RecyclerHeaderAdapter(RecyclerView recyclerView, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
        // Installs itself as the adapter, so callers do not need to call setAdapter.
        recyclerView.setAdapter(this);
    }

    public void addHeader(@LayoutRes int layoutRes) {
        headerLayout = layoutRes;
        notifyDataSetChanged();
    }

    /**
     * The binder fills the header each time it is bound.
     */
    public void setHeaderBinder(ItemBinder binder) {
        headerBinder = binder;
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderCount() {
        // Layout id 0 means no header, so a valid layout must be set before any header appears.
        return headerLayout != 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes before the base class checks, so position 0 is the header even
        // when the wrapped list is empty and a footer follows.
        return position < getHeaderCount() ? TYPE_HEADER : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated header.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Wrapped rows and the footer go to the base class, which subtracts the header count. The
        // header is filled only when a binder has been set.
        if (position >= getHeaderCount()) {
            super.onBindViewHolder(holder, position);
        } else if (headerBinder != null) {
            headerBinder.bind(holder, position);
        }
    }
}
