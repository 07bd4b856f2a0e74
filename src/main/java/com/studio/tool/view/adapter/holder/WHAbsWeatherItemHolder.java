/*
 * Base RecyclerView holder that binds annotated fields with ButterKnife when it is built and
 * treats the item view as a ViewGroup container whose direct children it shows, hides or makes
 * invisible. It tracks two flags. The visible flag is set by the show, hide and invisible methods.
 * The attached flag's setter dispatches to onAttached or onDeatched. active, unActive and the
 * lifecycle hooks are empty here, so subclasses choose what each one does.
 */
package com.studio.tool.view.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class WHAbsWeatherItemHolder extends RecyclerView.ViewHolder {

    private Unbinder unbinder;

    protected ViewGroup container;

    private boolean isAttached = false;
    private boolean isVisible = true;

    public WHAbsWeatherItemHolder(View view) {
        super(view);
        unbinder = ButterKnife.bind(this, view);
        // The cast throws ClassCastException if the item view is not a ViewGroup, so every layout
        // used with this holder needs a ViewGroup root.
        container = (ViewGroup) view;
    }

    public void hindViews() {
        try {
            // The flag is cleared before the loop, so it already reads false even if hiding throws
            // partway through the children.
            this.isVisible = false;
            if (container.getChildCount() > 0) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    // Only direct children change; nested views keep their own visibility and
                    // follow their parent.
                    container.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void invisibleViews() {
        try {
            this.isVisible = false;
            if (container.getChildCount() > 0) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    container.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isAttached() {
        return isAttached;
    }

    public boolean isVisible() {
        return isVisible;
    }

    @CallSuper
    public void onDestory() {

    }

    protected void onAttached() {
    }

    protected void onDeatched() {

    }

    /**
     * Each call runs one hook even if the flag did not change, so calling it twice with true runs
     * onAttached twice.
     */
    public void setAttached(boolean attached) {
        this.isAttached = attached;
        if (isAttached) {
            onAttached();
        } else {
            onDeatched();
        }
    }

    public void showViews() {
        try {
            this.isVisible = true;
            // This method checks container for null and the two hide methods do not; all three
            // swallow any exception.
            if (container != null && container.getChildCount() > 0) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    container.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void active() {
    }

    public void unActive() {
    }
}
