/*
 * Base adapter that inflates one layout for every item of a list and hands each holder, item and
 * position to the subclass's convert. The list is held by reference, so changes to it must be
 * followed by the usual notify calls.
 */
package com.studio.tool.recyclerviewhelper.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row layout per item; subclasses fill each row in convert.
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<AdapterHolder> {

    /**
     * Used as given, not copied, so getItemCount and binding always reflect the caller's current
     * list.
     */
    protected final List<T> data;
    private final int layoutRes;

    public SimpleRecyclerAdapter(@NonNull List<T> data, @LayoutRes int layoutRes) {
        this.data = data;
        this.layoutRes = layoutRes;
    }

    public abstract void convert(AdapterHolder holder, T item, int position);

    @NonNull
    @Override
    public AdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView add the row itself while the parent's layout params
        // still apply.
        return new AdapterHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHolder holder, int position) {
        // Positions come from RecyclerView within 0..size-1, so data.get cannot go out of range
        // unless the list changed without a notify.
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
