/*
 * Pads the bottom of the RecyclerView's last adapter item by a fixed amount and leaves every other
 * item's offsets untouched.
 */
package com.studio.tool.view.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels, not dp; the fragments here convert with dpToPx before constructing it.
     */
    private int bottomMargin;

    public BottomSpaceDecoration(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = bottomMargin;
        }
    }
}
