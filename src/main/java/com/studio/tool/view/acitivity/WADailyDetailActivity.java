/*
 * Full-screen activity that shows a swipeable, tabbed series of daily forecast pages. start()
 * packs the position, day list, day/night flag and source tag into an Intent. onCreate reads them
 * back, builds a DailyPagerAdapter over the dailyList field and keeps the background image in step
 * with the selected page through WeatherEffectMapper. The adapter reads the same dailyList to
 * build one tab view and one fragment per day, so the list must be read from the Intent before the
 * adapter is attached. Entry and exit use paired slide animations.
 */
package com.studio.tool.view.acitivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.base.utils.TimeUtils;
import com.studio.tool.data.apione.WeatherEffectMapper;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherEffectModel;
import com.studio.tool.gorun.EventTracker;
import com.studio.tool.view.fragment.WFDailyWeatherFragment;
import com.studio.tool.view.fragment.WeatherDailyFragment;
import com.studio.tool.view.widget.WVRobotoTextView;
import com.studio.tool.view.widget.ZoomOutPageTransformer;
import com.studio.tool.weather.R;

import java.util.ArrayList;
import java.util.List;

public class WADailyDetailActivity extends BaseActivity{
    /**
     * Only this key and LIGHT_DAY_KEY are constants; "EVERY_DAY_KEY" and "KEY_DATA" are literals
     * repeated in start and onCreate and must stay identical in both places.
     */
    private static final String FROM_KEY = "KEY_FROM";

    private static final String LIGHT_DAY_KEY = "KEY_LIGHT_DAY";

    private ImageView backgroundView;

    DailyPagerAdapter pagerAdapter;

    List<WeatherDailyModel.WeatherDailyInfo> dailyList;

    int selectedIndex;

    private boolean lightDay;



    /**
     * Every close path, whether the home item or the fallback back button, goes through here. As a
     * result, slide_out_right always plays, mirroring the slide_in_right set in start.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily);
        backgroundView = (ImageView)findViewById(R.id.iv_bg);
        ReportUtil.logEvent("进入每日详情页面");
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar1);
        toolbar.setTitle("");
        try {
            this.setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            // Toolbar unusable as action bar: show the standalone back button instead
            ImageView backBtn = (ImageView)findViewById(R.id.daily_btn_back);
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(v -> {
                finish();
            });
        }
        Intent intent = getIntent();
        dailyList = intent.getParcelableArrayListExtra("KEY_DATA");
        // The default 0 opens the first day, which the tab labels as today.
        selectedIndex = intent.getIntExtra("EVERY_DAY_KEY",0);
        // Defaults to true, so day weather IDs pick the background unless the caller passes false.
        lightDay = intent.getBooleanExtra(LIGHT_DAY_KEY,true);
        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        final ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        pagerAdapter = new DailyPagerAdapter(this.getSupportFragmentManager(), this);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedIndex);
        // The background follows the selected day's day or night weather ID. If the mapper returns
        // null, the layout's own image stays.
        WeatherEffectModel model = WeatherEffectMapper.getWeatherEffect(lightDay ? dailyList.get(selectedIndex).getWeatherID() :
                dailyList.get(selectedIndex).getWeatherNightID() );
        if (model != null) {
            backgroundView.setImageResource(model.getEffectBgID());
        }
        // setupWithViewPager removes and recreates one tab per adapter page, so the custom tab
        // views must be attached after it, or they would be discarded.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i));
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager to the page with the same index; tabs and pages share
                // positions because both come from dailyList.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This repeats the day/night choice from onCreate on every page change, so the
                // background follows both swipes and tab taps.
                WeatherEffectModel model = WeatherEffectMapper.getWeatherEffect(lightDay ? dailyList.get(position).getWeatherID() :
                        dailyList.get(position).getWeatherNightID() );
                if (model != null) {
                    backgroundView.setImageResource(model.getEffectBgID());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String from = intent.getStringExtra(FROM_KEY);
        // The caller-supplied source tag is reported each time onCreate runs, including when the
        // activity is recreated.
        EventTracker.getInstance().trackEvent(from);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the toolbar up arrow enabled in onCreate; calling finish here plays
            // the exit animation.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupViews() {
        this.createActivityComponent().inject(this);
    }

    /**
     * For example, start(a, 2, list, false, tag) opens the third day with night backgrounds. An
     * ArrayList is required because putParcelableArrayListExtra accepts only that type, and the
     * slide-in animation is applied right after startActivity.
     */
    public static void start(final Activity activity, int position, ArrayList<WeatherDailyModel.WeatherDailyInfo> dailyList,
                             boolean lightDay,
                             String from) {
        Intent intent = new Intent(activity, WADailyDetailActivity.class);
        intent.putExtra("EVERY_DAY_KEY", position);
        intent.putExtra(FROM_KEY, from);
        intent.putExtra(LIGHT_DAY_KEY, lightDay);
        intent.putParcelableArrayListExtra("KEY_DATA",dailyList);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    /**
     * This is an inner, non-static class, so it reads the activity's dailyList directly and sees
     * whatever list onCreate stored.
     */
    public class DailyPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public DailyPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        public View createTabView(int position) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_daily_detail_title, null);
            TextView dateTextView = (WVRobotoTextView) view.findViewById(R.id.item_title_data);
            TextView weekTextView = (WVRobotoTextView) view.findViewById(R.id.item_title_week);
            TimeZoneModel timeZoneModel = dailyList.get(position).getTimeZoneModel();
            // Position 0 always shows the today string; every other day shows its date formatted
            // in that day's own time zone.
            if (position == 0) {
                dateTextView.setText(R.string.today);
            } else {
                dateTextView.setText(TimeUtils.formatDate(dailyList.get(position).getDt(), timeZoneModel));
            }
            TimeUtils.formatWeekDay(dailyList.get(position).getDt(), 1, timeZoneModel);
            weekTextView.setText(TimeUtils.formatWeekDay(dailyList.get(position).getDt(), 1, timeZoneModel));
            return view;
        }

        @Override
        public Fragment getItem(int position) {
            // Version 1 selects WeatherDailyFragment; any other value, for example 0 or 2, falls
            // through to WFDailyWeatherFragment.
            if (dailyList.get(position).getVersion()  == 1) {
                return WeatherDailyFragment.newInstance(dailyList.get(position));
            } else  {
                return WFDailyWeatherFragment.newInstance(dailyList.get(position));
            }

        }

        @Override
        public int getCount() {
            // A null list yields zero pages, so the pager and tabs stay empty instead of failing
            // here.
            return dailyList == null ? 0 : dailyList.size();
        }
    }
}
