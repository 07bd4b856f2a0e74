/*
 * Binds the settings activity's view fields and click handlers from a source view tree, then
 * returns an unbinder that undoes the binding. bind looks up each field's view through the Finder
 * and casts it to the field type, and it attaches debounced click listeners that call back into
 * the activity. Every view that gets a listener is also kept on the ViewUnbinder, so unbindViews
 * can detach those listeners after nulling the activity's fields. Call unbind only once per bind;
 * a second call throws.
 */
package com.studio.tool.view.acitivity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.studio.tool.weather.R;

/**
 * Generic over T so that the same binder serves the activity and any subclass of it.
 */
public class WAOtherSettingActivity$$ViewBinder<T extends WAOtherSettingActivity> implements ViewBinder<T> {
  /**
   * Any view looked up with findRequiredView must exist in the source, or binding fails, and the
   * quoted description names the missing field or method in the error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any listeners are attached, so each listener view can be
    // recorded on it as soon as its listener is set.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView checks the found view against the field's declared type, so a layout whose widget
    // type differs from the field fails here and reports the id and the field.
    target.btnBack = finder.castView(finder.findRequiredView(source, R.id.other_btn_back, "field 'btnBack'"), R.id.other_btn_back, "field 'btnBack'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.temUnit = finder.castView(finder.findRequiredView(source, R.id.tem_unit, "field 'temUnit'"), R.id.tem_unit, "field 'temUnit'");
    target.settingTem = finder.castView(finder.findRequiredView(source, R.id.setting_tem, "field 'settingTem'"), R.id.setting_tem, "field 'settingTem'");
    target.windSpeedUnit = finder.castView(finder.findRequiredView(source, R.id.wind_speed_unit, "field 'windSpeedUnit'"), R.id.wind_speed_unit, "field 'windSpeedUnit'");
    target.settingWindSpeed = finder.castView(finder.findRequiredView(source, R.id.setting_wind_speed, "field 'settingWindSpeed'"), R.id.setting_wind_speed, "field 'settingWindSpeed'");
    target.displayLocation = finder.castView(finder.findRequiredView(source, R.id.display_location, "field 'displayLocation'"), R.id.display_location, "field 'displayLocation'");
    target.settingDisplayLocation = finder.castView(finder.findRequiredView(source, R.id.setting_display_location, "field 'settingDisplayLocation'"), R.id.setting_display_location, "field 'settingDisplayLocation'");
    target.displayLanguage = finder.castView(finder.findRequiredView(source, R.id.display_language, "field 'displayLanguage'"), R.id.display_language, "field 'displayLanguage'");
    target.otherLine = finder.castView(finder.findRequiredView(source, R.id.other_Line, "field 'otherLine'"), R.id.other_Line, "field 'otherLine'");
    target.switchSysLocker = finder.castView(finder.findRequiredView(source, R.id.switch_sys_locker, "field 'switchSysLocker'"), R.id.switch_sys_locker, "field 'switchSysLocker'");
    target.tvUnlockPattern = finder.castView(finder.findRequiredView(source, R.id.tv_unlock_pattern, "field 'tvUnlockPattern'"), R.id.tv_unlock_pattern, "field 'tvUnlockPattern'");
    target.tvCurrentPattern = finder.castView(finder.findRequiredView(source, R.id.tv_current_pattern, "field 'tvCurrentPattern'"), R.id.tv_current_pattern, "field 'tvCurrentPattern'");
    // All four required click targets go to the same onClick(View), which picks the action by the
    // view's id.
    view = finder.findRequiredView(source, R.id.ly_select_temp_unit, "method 'onClick'");
    unbinder.tempUnitView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens at most one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_select_wind_unit, "method 'onClick'");
    unbinder.windUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_select_language, "method 'onClick'");
    unbinder.languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_select_location, "method 'onClick'");
    unbinder.locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This view is optional: when the layout lacks it, no listener is attached and
    // unlockPatternView stays null, which unbindViews checks for.
    view = finder.findOptionalView(source, R.id.ly_switch_unlock_pattern, null);
    if (view != null) {
      unbinder.unlockPatternView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onUnlockPatternClick();
        }
      });
    }
    // Same optional handling as above: a missing view leaves sysLockerView null.
    view = finder.findOptionalView(source, R.id.ly_sys_locker_setting, null);
    if (view != null) {
      unbinder.sysLockerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSysLockerSettingClick();
        }
      });
    }
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Keeps the bound activity plus each view that received a listener; the six View fields exist
   * only so unbindViews can clear those listeners.
   */
  protected static class ViewUnbinder<T extends WAOtherSettingActivity> implements Unbinder {
    private T target;

    View tempUnitView;

    View windUnitView;

    View languageView;

    View locationView;

    View unlockPatternView;

    View sysLockerView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so repeat calls throw rather than clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing target afterwards is what lets the guard above detect a second unbind.
      target = null;
    }

    /**
     * The four required listener views are cleared without a null check because bind always set
     * them, while the two optional ones may still be null.
     */
    protected void unbindViews(T target) {
      target.btnBack = null;
      target.toolbar = null;
      target.temUnit = null;
      target.settingTem = null;
      target.windSpeedUnit = null;
      target.settingWindSpeed = null;
      target.displayLocation = null;
      target.settingDisplayLocation = null;
      target.displayLanguage = null;
      target.otherLine = null;
      target.switchSysLocker = null;
      target.tvUnlockPattern = null;
      target.tvCurrentPattern = null;
      // Clearing the listeners drops the anonymous callbacks, which hold a reference to the
      // activity.
      tempUnitView.setOnClickListener(null);
      windUnitView.setOnClickListener(null);
      languageView.setOnClickListener(null);
      locationView.setOnClickListener(null);
      if (unlockPatternView != null) {
        unlockPatternView.setOnClickListener(null);
      }
      if (sysLockerView != null) {
        sysLockerView.setOnClickListener(null);
      }
    }
  }
}
