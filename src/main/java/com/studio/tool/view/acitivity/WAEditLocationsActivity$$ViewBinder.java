/*
 * Binds the edit-locations activity's view fields to views found in a layout source and wires two
 * click handlers. It returns an unbinder that later nulls those fields and detaches the listeners.
 * bind looks up each view by id and casts it where the field type is narrower than View. It keeps
 * the two views that got listeners in the unbinder and collects four views into the editViews
 * list. unbind may run once, and a second call throws.
 */
package com.studio.tool.view.acitivity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WAEditLocationsActivity$$ViewBinder<T extends WAEditLocationsActivity>
    implements ViewBinder<T> {
  /**
   * Each lookup assigns into the shared `view` variable, so the setOnClickListener call that
   * follows a lookup attaches to that just-found view. A required id missing from the source stops
   * the bind with an exception naming the field.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = finder.castView(view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.autoCompleteTextView = finder.castView(view = finder.findRequiredView(source, R.id.city_auto_complete, "field 'autoCompleteTextView'"), R.id.city_auto_complete, "field 'autoCompleteTextView'");
    target.tvTip = finder.castView(view = finder.findRequiredView(source, R.id.txt_tip, "field 'tvTip'"), R.id.txt_tip, "field 'tvTip'");
    target.tvCurrentLocation = finder.castView(view = finder.findRequiredView(source, R.id.txt_current_location, "field 'tvCurrentLocation'"), R.id.txt_current_location, "field 'tvCurrentLocation'");
    // The image view is also kept in the unbinder so clearViews can remove its click listener.
    target.imgLocLoading = finder.castView(unbinder.loadingView = view = finder.findRequiredView(source, R.id.img_anim_loading, "field 'imgLocLoading'"), R.id.img_anim_loading, "field 'imgLocLoading'");
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap starts locating only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRefreshLocationBtnClick();
      }
    });
    target.tvEidtTitile = finder.castView(view = finder.findRequiredView(source, R.id.tv_edit_city_title, "field 'tvEidtTitile'"), R.id.tv_edit_city_title, "field 'tvEidtTitile'");
    target.recyclerView = finder.castView(view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    // These four fields are declared as plain View in the activity, so they are assigned without a
    // cast.
    target.btnBack = view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.tvEnterTip = view = finder.findRequiredView(source, R.id.tv_enter_tip, "field 'tvEnterTip'");
    target.progressBar = view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.rootView = view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // The current-location row is looked up optionally, so its listener is attached only when the
    // row exists. Otherwise locationView stays null, and clearViews checks for that.
    view = finder.findOptionalView(source, R.id.lin_current_location, null);
    if (view != null) {
      unbinder.locationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onRefreshLocationClick();
        }
      });
    }
    // The title, current-location row, edit title and city list form one group that the activity
    // shows or hides together.
    target.editViews = Utils.listOf(
        finder.findRequiredView(source, R.id.tv_current_local_title, "field 'editViews'"),
        finder.findRequiredView(source, R.id.lin_current_location, "field 'editViews'"),
        finder.findRequiredView(source, R.id.tv_edit_city_title, "field 'editViews'"),
        finder.findRequiredView(source, R.id.recycler_view, "field 'editViews'")
    );
    return unbinder;
  }

  /**
   * Protected so a subclassed binder can supply its own unbinder.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends WAEditLocationsActivity> implements Unbinder {
    private T target;

    View loadingView;

    View locationView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after clearing makes a repeated unbind throw instead of clearing twice.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      this.target = null;
    }

    /**
     * Nulls every field that bind set and removes both click listeners it attached.
     */
    protected void clearViews(T target) {
      target.toolbar = null;
      target.autoCompleteTextView = null;
      target.tvTip = null;
      target.tvCurrentLocation = null;
      loadingView.setOnClickListener(null);
      target.imgLocLoading = null;
      target.tvEidtTitile = null;
      target.recyclerView = null;
      target.btnBack = null;
      target.tvEnterTip = null;
      target.progressBar = null;
      target.rootView = null;
      if (locationView != null) {
        locationView.setOnClickListener(null);
      }
      target.editViews = null;
    }
  }
}
