/*
 * RecyclerView holder that looks up child views by id on first use and caches them in a
 * SparseArray, so later binds skip findViewById. The text helpers go through the same cache.
 */
package com.studio.tool.recyclerviewhelper.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that finds child views once and keeps them.
 */
public class AdapterHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. It lives as long as the holder, which matches the lifetime of itemView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public AdapterHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(@IdRes int id) {
        View view = views.get(id);
        // A missing id stores null, which reads as a miss again, so the lookup is repeated on each
        // call for that id.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is not
     * found. setTextRes has the same preconditions.
     */
    public void setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextRes(@IdRes int id, @StringRes int textRes) {
        ((TextView) getView(id)).setText(textRes);
    }
}
