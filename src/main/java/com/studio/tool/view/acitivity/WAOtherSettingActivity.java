/*
 * Runs the settings screen for temperature unit, wind-speed unit, weather location, lock-screen
 * unlock pattern and the system-locker toggle. onCreate sets window flags, inflates the layout,
 * binds views with ButterKnife, and then setupViews4 fills every label from AppPreferences and the
 * injected weatherRepository. Each choice goes through a dialog: the handler writes
 * AppPreferences, updates the label, posts Message2 events on the shared EventBus and calls
 * AWWeatherRemoteService.sendConfigChanged. Picking a location through SwitchCityDialog also saves
 * or clears the repository's current city, refreshes notification and widget state, and closes the
 * screen. Adding a new city goes through WAEditLocationsActivity and comes back in
 * onActivityResult.
 */
package com.studio.tool.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.view.appwidget.AWWeatherRemoteService;
import com.studio.tool.view.dialog.SwitchCityDialog;
import com.studio.tool.view.widget.WVRobotoTextView;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements CityPickListener so that SwitchCityDialog reports picks to onCitySelected and cancels
 * to onCancelClick.
 */
public class WAOtherSettingActivity extends BaseActivity implements SwitchCityDialog.CityPickListener {

    /**
     * getAppComponent compares the launching intent's action with these two values to choose which
     * entry session label to report.
     */
    public static final String ACTION_FROM_FLOAT_BALL = "FROM_FLOAT_BALL";
    public static final String ACTION_FROM_WIDGET = "FROM_WIDGET";
    /**
     * Each dialog is built once on first use and then reused, so the item first marked as checked
     * comes from the preference value at that first build.
     */
    private AlertDialog temUnitDialog;
    private AlertDialog windUnitDialog;
    private AlertDialog unlockPatternDialog;
    /**
     * Boolean extra written by start(); getAppComponent reads it to decide whether the window may
     * show over the lock screen.
     */
    public static final String EXTRA_KEY_IS_ON_LOCK = "KEY_IS_ON_LOCK";
    @BindView(R.id.other_btn_back)
    ImageView btnBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tem_unit)
    WVRobotoTextView temUnit;
    @BindView(R.id.setting_tem)
    LinearLayout settingTem;
    @BindView(R.id.wind_speed_unit)
    WVRobotoTextView windSpeedUnit;
    @BindView(R.id.setting_wind_speed)
    LinearLayout settingWindSpeed;
    @BindView(R.id.display_location)
    WVRobotoTextView displayLocation;
    @BindView(R.id.setting_display_location)
    LinearLayout settingDisplayLocation;
    @BindView(R.id.display_language)
    WVRobotoTextView displayLanguage;
    @BindView(R.id.other_Line)
    LinearLayout otherLine;
    @BindView(R.id.switch_sys_locker)
    SwitchCompat switchSysLocker;
    @BindView(R.id.tv_unlock_pattern)
    TextView tvUnlockPattern;
    @BindView(R.id.tv_current_pattern)
    TextView tvCurrentPattern;

    /**
     * The shared bus instance that the dialog handlers post to.
     */
    private EventBus eventBus = EventBus.getInstance();

    /**
     * Rebuilt on every showCityPicker call; onActivityResult uses it only while it is non-null and
     * not hidden.
     */
    private SwitchCityDialog cityDialog;
    /**
     * Holds the picker's entries in order: the selected pager if there is one, then the
     * repository's pager list, then the "other city" entry.
     */
    private ArrayList<WeatherPager> cityPagers;
    /**
     * Filled by the injection in setupViews; setupViews4, showCityPicker and onCitySelected all
     * need it to be set.
     */
    @Inject
    WeatherDataRepository weatherRepository;

    /**
     * The edit screen's result comes back through onActivityResult, which passes the returned city
     * to onCitySelected.
     */
    private void openEditLocations() {
        WAEditLocationsActivity.startForResult(this, "settings");
    }
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context launch the screen.
     */
    public static void start(Context context, boolean isLock) {
        Intent starter = new Intent(context, WAOtherSettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(EXTRA_KEY_IS_ON_LOCK, isLock);
        context.startActivity(starter);
    }
    /**
     * Reports one entry session label chosen by the intent action. The lock-screen extra is read
     * only when the intent has no action: start() sets none, so its isLock value is honoured,
     * while an intent with ACTION_FROM_WIDGET never gets FLAG_SHOW_WHEN_LOCKED.
     */
    private void getAppComponent() {
        Intent intent  = getIntent();
        if (intent != null && intent.getAction() != null) {
            String fromAction = intent.getAction();
            if (fromAction.equals(ACTION_FROM_FLOAT_BALL)) {
                ReportUtil.endSession("天气球-->进入其他设置页面");
            } else if (fromAction.equals(ACTION_FROM_WIDGET)) {
                ReportUtil.endSession("widget-->进入其他设置页面");
            }
        } else {
            ReportUtil.endSession("首页-->进入其他设置页面");
            if (intent != null && intent.getBooleanExtra(EXTRA_KEY_IS_ON_LOCK, false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
    }
    /**
     * Slides in from the right over a held previous screen; finish() plays the reverse animation.
     */
    public static void startWithTransition(Activity activity) {
        Intent intent = new Intent(activity, WAOtherSettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    /**
     * Injects weatherRepository through the activity component.
     */
    @Override
    protected void setupViews() {
        createActivityComponent()
                .inject(this);
    }

    /**
     * Optional binding, because the layout may lack this row. Item index 0 is slide upward and 1
     * is right slide, and the index itself is stored as the lock-screen pattern.
     */
    @OnClick(R.id.ly_switch_unlock_pattern)
    @Optional
    void onUnlockPatternClick() {
        String upSlide = getString(R.string.slide_upward);
        String rightSlide = getString(R.string.right_slide);
        if (unlockPatternDialog == null) {
            unlockPatternDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.unlock_setting)
                    .setSingleChoiceItems(new String[]{upSlide, rightSlide}, AppPreferences.LockScreenPreferences.getLockScreenPattern(),
                    (dialog, which) -> {
                        AppPreferences.LockScreenPreferences.setLockScreenPattern(which);
                        ReportUtil.reportQuietly("锁屏", "选择方式", which == 0 ? "上滑" : "侧滑");

                        // An extra session is reported only when upward is chosen and the stored
                        // install version is at most 42.
                        if (which == 0 && AppPreferences.PushTipPreferences.getUserInstallVersion() <= 42) {
                            ReportUtil.endSession("老用户选择上滑");
                        }

                        String status;
                        if (which == 0) {
                            status = getString(R.string.slide_upward);
                        } else {
                            status = getString(R.string.right_slide);
                        }
                        // The label is set from the chosen index, so it matches the saved
                        // preference without being read back.
                        tvCurrentPattern.setText(status);
                        dialog.dismiss();
                    }).create();
        }
        unlockPatternDialog.show();
    }

    /**
     * Inverts the stored flag and mirrors it onto the switch, so the switch always follows the
     * preference rather than its own previous state.
     */
    @OnClick(R.id.ly_sys_locker_setting)
    @Optional
    void onSysLockerSettingClick() {
        boolean oldStatus = AppPreferences.isWeatherSystemLockEnabled();
        AppPreferences.setWeatherSystemLockEnabled(!oldStatus);
        switchSysLocker.setChecked(!oldStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getAppComponent();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_other_setting);
        ReportUtil.endSession("进入其他设置页面");
        // Binding must follow setContentView so that the views exist, and setupViews4 must follow
        // binding because it writes to the bound fields.
        ButterKnife.bind(this);
        setupViews4();
    }

    /**
     * Overriding finish gives every exit path, including the home arrow, the fallback back button
     * and a city selection, the same slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    /**
     * If installing the toolbar as the action bar throws, for example when the theme already
     * supplies one, the screen falls back to showing btnBack as its close button.
     */
    private void setupViews4() {
        toolbar.setTitle("");
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(v -> finish());
        }
        // Unit 0 is Celsius; any other stored value is shown as Fahrenheit.
        temUnit.setText(AppPreferences.getTempUnit() == 0 ? R.string.celsius : R.string.fahrenheit);
        // Wind units 0, 1 and 2 map to km/h, mph and m/s; any other value leaves the label's
        // layout text unchanged.
        switch (AppPreferences.getWindUnit()) {
            case 0:
                windSpeedUnit.setText(R.string.kmh);
                break;
            case 1:
                windSpeedUnit.setText(R.string.mph);
                break;
            case 2:
                windSpeedUnit.setText(R.string.ms);
                break;
        }
        // Mode 1 shows the manually saved city. If no current pager is stored, the mode is reset
        // to 0: for example, mode 1 with no saved city becomes 0, and the next block then shows
        // the selected pager's city instead.
        int locationMode = AppPreferences.getLocationMode();
        if (locationMode == 1) {
           WeatherPager currentPager = weatherRepository.getCurrentPager();
           if (currentPager != null) {
               displayLocation.setText(currentPager.getCity());
           } else {
               AppPreferences.setLocationMode(0);
           }
        }

        // Read again: the mode may have been reset to 0 above
        if (AppPreferences.getLocationMode() == 0) {
            WeatherPager currentPager = weatherRepository.getSelectedPager();
            if (currentPager != null) {
                displayLocation.setText(currentPager.getCity());
            }
        }

        // Builds the prefix as the unlock-setting title followed by ": ", and the current pattern
        // goes in the separate text view next to it.
        tvUnlockPattern.setText(String.format("%s: ", getString(R.string.unlock_setting)));
        int pattern = AppPreferences.LockScreenPreferences.getLockScreenPattern();
        tvCurrentPattern.setText(getString(pattern == 0 ? R.string.slide_upward : R.string.right_slide));
        switchSysLocker.setChecked(AppPreferences.isWeatherSystemLockEnabled());
    }

    private void createActivityModule() {
    }
    @OnClick({R.id.ly_select_temp_unit, R.id.ly_select_wind_unit, R.id.ly_select_location,
            R.id.ly_select_language})
    public void onClick(View v) {
        // Dispatches by view id, because ButterKnife routes all four row clicks to this one
        // method.
        switch (v.getId()) {
            case R.id.ly_select_temp_unit:
                showTempUnitDialog();
                break;
            case R.id.ly_select_wind_unit:
                showWindUnitDialog();
                break;
            case R.id.ly_select_location:
                showCityPicker();
                break;
            case R.id.ly_select_language:
                createActivityModule();
                break;
        }
    }

    /**
     * Restarts the weather notification when it is enabled and reschedules the widget refresh
     * alarm when a widget is installed; it runs after the temperature unit changes.
     */
    private void refreshAppState() {
        if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
            WNNotificationService.startAction(this, "com.studio.tools.notification.ACTION_SHOW_NOTIFICATION");
        }

        AppPreferences.isWeatherBallEnabled();
        if (AppPreferences.hasWeatherWidgetInstalled()) {
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(this);
        }
    }

    /**
     * Performs the same notification and widget refresh steps, and is called after the location
     * changes.
     */
    private void refreshWeatherState() {
        if (AppPreferences.NotificationPreferences.isWeatherNotificationEnabled()) {
            WNNotificationService.startAction(this, "com.studio.tools.notification.ACTION_SHOW_NOTIFICATION");
        }
        AppPreferences.isWeatherBallEnabled();
        if (AppPreferences.hasWeatherWidgetInstalled()) {
            WRPeriodicRefreshReceiver.scheduleWidgetAlarm(this);
        }
    }

    /**
     * Returns early once the activity is destroyed, because a dialog fragment cannot be shown
     * then.
     */
    private void showCityPicker() {
        if (isActivityDestroyed()) {
            return;
        }

        WeatherPager selectedPager = weatherRepository.getSelectedPager();
        // A placeholder pager labelled "other city" goes last in the list; picking it reaches the
        // type -1 case in onCitySelected.
        WeatherPager otherCityPager = WeatherPager.getInvaildWeatherPager();
        otherCityPager.setCity(getString(R.string.other_city));
        List<WeatherPager> pagers = weatherRepository.getPagerList();
        cityPagers = new ArrayList<>();
        if (selectedPager != null) {
            cityPagers.add(selectedPager);
        }
        cityPagers.addAll(pagers);
        cityPagers.add(otherCityPager);


        // Any exception while showing the picker is only printed, so the picker simply does not
        // appear, for example when state has already been saved.
        try {
            cityDialog = new SwitchCityDialog();
            cityDialog.setCities(cityPagers);
            cityDialog.setListener(this);
            cityDialog.show(getSupportFragmentManager(), "123");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTempUnitDialog() {
        if (temUnitDialog == null) {
            temUnitDialog = new AlertDialog.Builder(this,
                    R.style.MyAlertDialogStyle)
                    .setTitle(R.string.temperature_unit)
                    .setSingleChoiceItems(R.array.array_temp_unit, AppPreferences.getTempUnit(),
                            (dialog, which) -> {
                                temUnit.setText(which == 0 ? R.string.celsius : R.string.fahrenheit);
                                // Stores 0 for the first item and 1 for any other, matching the
                                // two-way Celsius/Fahrenheit label above.
                                AppPreferences.setTempUnit(which == 0 ? 0 : 1);
                                eventBus.post(new Message2(19));
                                refreshAppState();
                                // The second argument of sendConfigChanged differs per setting: 0
                                // here, 1 for wind speed and 2 for location.
                                AWWeatherRemoteService.sendConfigChanged(this, 0);
                                dialog.dismiss();
                            }).create();

        }

        temUnitDialog.show();
    }

    private void showWindUnitDialog() {
        if (windUnitDialog == null) {
            windUnitDialog = new AlertDialog.Builder(this,
                    R.style.MyAlertDialogStyle)
                    .setTitle(R.string.wind_speed_unit)
                    .setSingleChoiceItems(R.array.array_wind_unit, AppPreferences.getWindUnit()
                            , (dialog, which) -> {
                                windSpeedUnit.setText(which == 0 ? R.string.kmh
                                        : which == 1 ? R.string.mph : R.string.ms);
                                // Maps index 0 to 0, index 1 to 1 and anything else to 2, the same
                                // three-way split as the label.
                                AppPreferences.setWindUnit(which == 0 ? 0 : which == 1 ? 1 : 2);
                                eventBus.post(new Message2(19));
                                AWWeatherRemoteService.sendConfigChanged(this, 1);
                                dialog.dismiss();
                            }).create();
        }
        windUnitDialog.show();
    }

    /**
     * A null pager is ignored. Type -1 opens the edit screen and leaves the picker up for
     * onActivityResult. Types 0 (automatic) and 1 (manual) store the mode, clear or save the
     * current city, close the picker, post the pick, finish, refresh state and notify the widget
     * service. Any other type does nothing.
     */
    @Override
    public void onCitySelected(WeatherPager pager) {
        if (pager == null)
            return;
        switch (pager.getType()) {
            case -1:
                ReportUtil.endSession("选择天气定位方式--新城市");
                openEditLocations();
                break;
            case 0:
                // automatic location
                AppPreferences.setLocationMode(0);
                weatherRepository.clearCurrentCity();
                // cityDialog is assumed non-null here, which holds because picks only arrive after
                // the dialog was created by showCityPicker or seen in onActivityResult.
                cityDialog.dismiss();
                eventBus.post(new Message2(9, pager));
                // finish() does not destroy the activity at once, so the calls after it can still
                // use this as a Context.
                finish();
                refreshWeatherState();
                ReportUtil.endSession("选择天气定位方式--自动");
                AWWeatherRemoteService.sendConfigChanged(this, 2);
                EventBus.getInstance().post(new Message2(773));
                break;
            case 1:
                // manually chosen city
                AppPreferences.setLocationMode(1);
                // In manual mode the repository keeps the chosen pager, and setupViews4 reads it
                // back through getCurrentPager.
                weatherRepository.saveCurrentPager(pager);
                cityDialog.dismiss();
                eventBus.post(new Message2(9, pager));
                ReportUtil.endSession("选择天气定位方式--手动");
                finish();
                refreshWeatherState();
                AWWeatherRemoteService.sendConfigChanged(this, 2);
                EventBus.getInstance().post(new Message2(773));
                break;
        }
    }

    @Override
    public void onCancelClick(View v) {
        // Only closes the picker; no preference changes.
        cityDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result that carries data, request code 17 and a parcelable city under
        // "INTENT_KEY_DATA".
        if (resultCode == RESULT_OK && data != null) {
            WeatherPager city = data.getParcelableExtra("INTENT_KEY_DATA");
            if (requestCode == 17 && city != null) {
                // Handles the city only while the picker is still shown; otherwise the result is
                // dropped.
                if (cityDialog != null && !cityDialog.isHidden()) {
                    WeatherPager selectedPager = weatherRepository.getSelectedPager();
                    WeatherPager otherCityPager = WeatherPager.getInvaildWeatherPager();
                    otherCityPager.setCity(getString(R.string.other_city));
                    List<WeatherPager> pagers = weatherRepository.getPagerList();
                    cityPagers = new ArrayList<>();
                    if (selectedPager != null) {
                        cityPagers.add(selectedPager);
                    }
                    cityPagers.addAll(pagers);
                    cityPagers.add(otherCityPager);
                    cityDialog.setCities(cityPagers);
                    // dismissAllowingStateLoss is used because this result can arrive after the
                    // activity's state was saved, where a plain dismiss could throw.
                    cityDialog.dismissAllowingStateLoss();
                    // Passes the returned city through the same type switch as a direct pick in
                    // the dialog.
                    onCitySelected(city);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the toolbar's home arrow is handled here; every other item goes to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
