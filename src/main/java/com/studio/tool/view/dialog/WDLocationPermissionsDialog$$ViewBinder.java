/*
 * Butter Knife view binder for WDLocationPermissionsDialog. It binds the optional btn_ok view to
 * the dialog's onOkClick through a debouncing click listener, which drops rapid repeat taps. The
 * returned unbinder keeps the button and removes its listener on unbind. A second unbind throws.
 */
package com.studio.tool.view.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

public class WDLocationPermissionsDialog$$ViewBinder<T extends WDLocationPermissionsDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    LocationDialogUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The view is optional. If the layout lacks btn_ok, nothing is bound and unbind has no
    // listener to clear.
    view = finder.findOptionalView(source, R.id.btn_ok, null);
    if (view != null) {
      unbinder.okButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOkClick();
        }
      });
    }
    return unbinder;
  }

  /**
   * Subclass binders can override this to return an unbinder that clears extra bindings.
   */
  protected LocationDialogUnbinder<T> createUnbinder(T target) {
    return new LocationDialogUnbinder<>(target);    
  }

  protected static class LocationDialogUnbinder<T extends WDLocationPermissionsDialog>
    implements Unbinder {
    private T target;

    View okButton;


    protected LocationDialogUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Clearing the target after the first unbind makes a repeated unbind fail here instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearClickListener(target);

      this.target = null;
    }

    protected void clearClickListener(T target) {
      if (okButton != null) {
        okButton.setOnClickListener(null);
      }
    }
  }
}
