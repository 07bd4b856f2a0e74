/*
 * Shows a full-screen detail screen that pages between two fragments, one built from the hourly
 * model and one from the daily model that startDetail passes through the intent, and lets the user
 * toggle a stored notification setting. onCreate binds the views with ButterKnife, then
 * setupViews2 reads the extras, sets up back navigation, links the radio group and the ViewPager
 * in both directions, and fills the fragments and titles lists that GoRunPagerAdapter reads by
 * position. A click on the switch row posts a Message2 with code 309 on the injected event bus.
 * The subscription started in setupViews2 enables the setting at once, or asks for confirmation
 * before disabling it, and stays active until the activity is destroyed.
 */
package com.studio.tool.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.gorun.EventTracker;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.view.dialog.WDCloseFeatureDialogFragment;
import com.studio.tool.view.fragment.GoRunTodayFragment;
import com.studio.tool.view.fragment.GoRunTodayFragment2;
import com.studio.tool.view.fragment.callback.VisibilityListener;
import com.studio.tool.weather.R;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class WAGoRunDetailActivity extends BaseActivity {
    /**
     * Extra keys: KEY_PARAM carries the hourly model and KEY_PARAM2 carries the daily model,
     * matching the reads in setupViews2.
     */
    private static final String KEY_PARAM = "key_param";
    private static final String KEY_PARAM2 = "key_param2";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    View btnBack;
    @BindView(R.id.view_container)
    FrameLayout view_container;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.todaybg)
    View todaybg;
    @BindView(R.id.tomorrowbg)
    View tomorrowbg;
    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;
    @BindView(R.id.rb_left)
    RadioButton rb_left;
    @BindView(R.id.rb_right)
    RadioButton rb_right;
    @Inject
    EventBus eventBus;
    private GoRunPagerAdapter pagerAdapter;
    /**
     * Index 0 holds the hourly fragment and index 1 the daily one; the adapter, onPageSelected and
     * the rb_left/rb_right mapping all rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private WeatherHoursModel hoursModel;
    private WeatherDailyModel dailyModel;
    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;

    /**
     * The hold animation keeps the calling screen still while this one slides in from the right;
     * finish plays the reverse.
     */
    public static void startDetail(Activity activity, WeatherHoursModel hoursModel, WeatherDailyModel dailyModel) {
        Intent intent = new Intent(activity, WAGoRunDetailActivity.class);
        intent.putExtra(KEY_PARAM, hoursModel);
        intent.putExtra(KEY_PARAM2, dailyModel);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the slide-out animation replaces the default exit
        // transition.
        this.overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and the fullscreen flag are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_go_run_detail);
        // Binding must come before setupViews2, which uses every bound field right away.
        ButterKnife.bind(this);
        ReportUtil.endSession("\u67e5\u770b\u8dd1\u6b65\u6307\u6570\u8be6\u60c5");
        setupViews2();
        EventTracker.getInstance().flushEvents();
    }

    @Override
    protected void setupViews() {
        // eventBus is filled in here; the switch click and the subscription in setupViews2 both
        // use it, so this injection has to have run before either.
        this.createActivityComponent().inject(this);
    }

    private void getAppComponent() {
    }

    private void initPreload() {
    }

    /**
     * 设置跑步通知开启关闭
     */
    private void setGoRunNotification(boolean isOpen) {
        // The preference is stored first, so the switch and the notification service see the new
        // value.
        AppPreferences.NotificationPreferences.setGoRunNotificationEnabled(isOpen);
        if (switchCompat != null) {
            switchCompat.setChecked(isOpen);
        }
        // Turning the setting on both starts the service action and schedules the periodic alarm.
        if (isOpen) {
            WNNotificationService.startAction(this, "com.studio.tools.notification.ACTION_OPEN_GORUNNOTIFICATION");
            WRPeriodicRefreshReceiver.scheduleGoRunAlarm(this);
        } else {
            WNNotificationService.startAction(this, "com.studio.tools.notification.ACTION_CLOSE_GORUNNOTIFICATION");
        }
    }

    private void setupSwitch() {
        // llSwitch is only used when switchCompat was found, so the layout is expected to contain
        // both views or neither.
        if (switchCompat != null) {
            switchCompat.setChecked(AppPreferences.NotificationPreferences.isGoRunNotificationEnabled());
            // The click posts the inverse of the stored preference, not the switch's own state.
            // For example, if the stored value is true, false is posted, the confirmation dialog
            // appears, and only its callback turns the switch off.
            llSwitch.setOnClickListener(view -> eventBus.post(new Message2(309, !AppPreferences.NotificationPreferences.isGoRunNotificationEnabled())));
        }
    }

    private void setupViews2() {
        initPreload();
        // Without extras both models stay null, and the fragments are created from null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            hoursModel = getIntent().getExtras().getParcelable(KEY_PARAM);
            dailyModel = getIntent().getExtras().getParcelable(KEY_PARAM2);
        }
        setupSwitch();

        toolbar.setTitle("");// 先去除标题
        this.setSupportActionBar(toolbar);

        // The toolbar's navigation icon handles back when an action bar exists; otherwise the
        // separate btnBack view is shown and does the same job.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WAGoRunDetailActivity.this.finish();
                }
            });
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WAGoRunDetailActivity.this.finish();
                }
            });
        }

        titles.add(getResources().getString(R.string.weather_gorun_detail_today));
        titles.add(getResources().getString(R.string.weather_gorun_detail_weekly));
        // Registered before rb_left is checked, so that check already triggers the listener. The
        // page is requested again after the adapter is set.
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Guards against a callback arriving after the pager field has been cleared.
                if (viewPager == null) {
                    return;
                }
                if (checkedId == R.id.rb_left) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_right) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        rb_left.setChecked(true);
        GoRunTodayFragment todayFragment = GoRunTodayFragment.newInstance(hoursModel);
        fragments.add(todayFragment);

        GoRunTodayFragment2 tomorrowFragment = GoRunTodayFragment2.newInstance(dailyModel);

        fragments.add(tomorrowFragment);

        pagerAdapter = new GoRunPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(2);
        // Keeps the radio buttons and the background views in step with swipes. Checking a radio
        // button makes the radio listener call setCurrentItem on the page that is already current.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((VisibilityListener) fragments.get(position)).onVisibilityChanged(true);
                // Position 0 shows todaybg and checks rb_left. Any other position, which can only
                // be 1 with two fragments, shows tomorrowbg and checks rb_right.
                if (position == 0) {
                    todaybg.setVisibility(View.VISIBLE);
                    tomorrowbg.setVisibility(View.GONE);
                    rb_left.setChecked(true);
                    ReportUtil.endSession("\u8dd1\u6b65\u6307\u6570 \u67e5\u770b24\u5c0f\u65f6\u7684gorun\u6307\u6570");
                } else {
                    todaybg.setVisibility(View.GONE);
                    tomorrowbg.setVisibility(View.VISIBLE);
                    rb_right.setChecked(true);
                    ReportUtil.endSession("\u8dd1\u6b65\u6307\u6570 \u67e5\u770b7\u5929\u7684gorun\u6307\u6570");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Requests the first page now that the adapter and the page listener are in place.
        viewPager.setCurrentItem(0);
        eventBus
                .observe(Message2.class)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(message -> {
                    try {
                        // Code 309 is the one posted by the switch row click; messages with any
                        // other code are ignored.
                        if (message.what == 309) {
                            if (message.obj == null) {
                                return;
                            }
                            // The obj is cast to Boolean. A value of another type throws, and the
                            // catch below handles it.
                            boolean isOpen = (boolean) message.obj;
                            if (isOpen) {
                                setGoRunNotification(true);
                            } else {
                                // Disabling goes through a confirmation dialog. The preference and
                                // the switch change only if the dialog invokes the callback.
                                WDCloseFeatureDialogFragment.showDialog(getSupportFragmentManager(),
                                        getString(R.string.warning_close_notification),
                                        () -> {
                                            setGoRunNotification(false);
                                        });
                            }

                        }
                    } catch (Exception e) {
                        // Catching here keeps a failure in handling one message from reaching the
                        // subscriber, which has no error handler.
                        e.printStackTrace();
                    }
                });

    }

    /**
     * An inner class, so it reads the activity's fragments and titles lists directly. Both lists
     * must be filled before it is attached to the ViewPager.
     */
    class GoRunPagerAdapter extends FragmentPagerAdapter {

        public GoRunPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments, so titles needs at least as many entries for
            // getPageTitle to succeed.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
