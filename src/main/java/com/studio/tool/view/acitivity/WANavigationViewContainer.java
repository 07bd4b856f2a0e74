/*
 * Runs the side drawer: the constructor looks up the menu's views, fills the switches from stored
 * preferences, attaches one shared click handler and sets up the city list adapter. Toggle and
 * purchase rows do not change state themselves; they post Message2 events to the shared EventBus,
 * carrying the inverted current preference where they have a payload. setNotificationEnabled,
 * setPushEnabled and the other public setters write preferences and bring the switches in line.
 * City rows show the WeatherPager list, folding it after three entries behind a more row, and
 * report taps through the OnCityClickListener. release drops the activity, layout, drawer and
 * listener references.
 */
package com.studio.tool.view.acitivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.boardcast.WRPeriodicRefreshReceiver;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.gorun.EventTracker;
import com.studio.tool.gorun.StoreHelper;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.weather.R;

import java.util.List;

/**
 * Controller for the side drawer menu: the city list, notification and push switches, purchase rows
 * and link rows inside menuLayout.
 */
public class WANavigationViewContainer implements View.OnClickListener {

    private WAMainActivity activity;
    private LinearLayout menuLayout;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private CityAdapter adapter;
    /**
     * Shared singleton bus, fetched once; the toggle and purchase clicks post through it.
     */
    private EventBus eventBus = EventBus.getInstance();
    private OnCityClickListener cityClickListener;
    private SwitchCompat notificationSwitch;
    private SwitchCompat pushSwitch;

    /**
     * Price label of the remove-ads row, filled later through setRemoveAdPriceText.
     */
    private TextView removeAdPriceView;
    

    public WANavigationViewContainer(WAMainActivity activity, LinearLayout menuLayout, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.menuLayout = menuLayout;
        this.drawerLayout = drawerLayout;

        // initViews reads menuLayout, activity and drawerLayout, so all three must be assigned
        // before it runs.
        initViews();
    }

    public void onProStateChanged(boolean pro) {

    }

    private void initViews() {
        recyclerView = (RecyclerView) ButterKnife.findById(menuLayout, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with no list, so the city list shows zero rows until setCities is
        // called.
        adapter = new CityAdapter(activity);
        recyclerView.setAdapter(adapter);

        // The edit-locations row opens its screen with the source tag "menu" and then closes the
        // drawer.
        ButterKnife.findById(menuLayout, R.id.btn_edit_location).setOnClickListener(v -> {
            WAEditLocationsActivity.start((Context) activity, "menu");

            drawerLayout.closeDrawers();
        });

        // Both switches start from stored preferences; later changes reach them through the
        // setters below.
        notificationSwitch = (SwitchCompat) ButterKnife.findById(menuLayout, R.id.switch_compat);
        notificationSwitch.setChecked(AppPreferences.NotificationPreferences.isWeatherNotificationEnabled());
        pushSwitch = (SwitchCompat) ButterKnife.findById(menuLayout, R.id.switch_push);
        pushSwitch.setChecked(AppPreferences.isInformationPushEnabled());

        removeAdPriceView = ButterKnife.findById(menuLayout, R.id.tv_remove_ad_price);


        // All these rows share onClick, which tells them apart by view id.
        ButterKnife.findById(menuLayout, R.id.item_notification).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.item_push).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.item_remove_ad).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.item_restore_ad).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.item_rate_us).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.item_other_setting).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.item_privacy_policy).setOnClickListener(this);

        ButterKnife.findById(menuLayout, R.id.iv_side_pro).setOnClickListener(this);
        ButterKnife.findById(menuLayout, R.id.ll_side_btn_pro).setOnClickListener(this);
        

        // 初始化plus icon

        updateProItems();
    }

    /**
     * Rebinds only row 0 of the city list, and does nothing if the adapter is missing.
     */
    public void refreshLocation() {
        if (adapter != null) {
            adapter.refreshFirstItem();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_notification:
                // The notification and push rows post the opposite of the stored setting instead
                // of flipping it here; for example, with notifications on, the message carries
                // false.
                boolean targetEnabled = !AppPreferences.NotificationPreferences.isWeatherNotificationEnabled();
                eventBus.post(new Message2(276, Boolean.valueOf(targetEnabled)));
                break;

            case R.id.item_push:
                eventBus.post(new Message2(277, Boolean.valueOf(!AppPreferences.isInformationPushEnabled())));
                break;

            // The remove-ads row and both pro icons share this branch: each posts message 74 with
            // the inverted pro state and logs the buy-click event.
            case R.id.item_remove_ad:
            case R.id.iv_side_pro:
            case R.id.ll_side_btn_pro:
                eventBus.post(new Message2(74, Boolean.valueOf(!AppPreferences.isRemoveAdsPro())));
                EventTracker.getInstance().trackEvent("IAP_Buy_CT");
                break;

            // Restore posts message 90 with no payload and logs the restore-click event.
            case R.id.item_restore_ad:
                eventBus.post(new Message2(90));
                EventTracker.getInstance().trackEvent("IAP_Restore_CT");
                break;

            // Rating calls setShowFiveRate, opens the store rating page, ends the report session
            // and closes the drawer.
            case R.id.item_rate_us:
                AppPreferences.PushTipPreferences.setShowFiveRate();
                StoreHelper.openRatePage(StoreHelper.getRateTarget(activity), activity);
                ReportUtil.endSession("侧边栏去评分");
                drawerLayout.closeDrawers();
                break;

            // Unlike the rating and privacy rows, opening other settings leaves the drawer open.
            case R.id.item_other_setting:
                WAOtherSettingActivity.startWithTransition(activity);

                ReportUtil.endSession("打开其他设置");

                break;

            case R.id.item_privacy_policy:
                // startActivity throws when no app handles the view intent, so any exception is
                // swallowed and the drawer is still closed.
                try {
                    Uri uri = Uri.parse("https://weather-app.example/privacy");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // ignore
                }

                drawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * The preference is written first, then the switch is synced. Enabling sends the open action
     * to the notification service and schedules the notification alarm; disabling only sends the
     * close action.
     */
    public void setNotificationEnabled(boolean enabled) {
        AppPreferences.NotificationPreferences.setWeatherNotificationEnabled(enabled);

        if (notificationSwitch != null) {
            notificationSwitch.setChecked(enabled);
        }

        if (enabled) {
            WNNotificationService.startAction(activity, "com.studio.tools.notification.ACTION_OPEN_NOTIFICATION");
            WRPeriodicRefreshReceiver.scheduleNotificationAlarm(activity);
        } else {
            WNNotificationService.startAction(activity, "com.studio.tools.notification.ACTION_CLOSE_NOTIFICATION");
        }
    }

    /**
     * The preference is written before the service starts, as its onCreate registers the time-tick
     * receiver only while pushes are on. Turning off cancels the four daily push alarms.
     */
    public void setPushEnabled(boolean enabled) {
        AppPreferences.setFloatingPushEnabled(enabled);

        if (pushSwitch != null) {
            pushSwitch.setChecked(enabled);
        }

        if (enabled) {
            WNNotificationService.startAction(activity, WNNotificationService.ACTION_PUSH_INFO);
            WRPeriodicRefreshReceiver.refreshPushAlarms(activity);
        } else {
            WRPeriodicRefreshReceiver.cancelAllPushAlarms(activity);
        }
    }

    /**
     * Moves only the switch, leaving the preference and the notification service as they are.
     */
    public void setNotificationChecked(boolean enabled) {
        if (notificationSwitch != null) {
            notificationSwitch.setChecked(enabled);
        }
    }

    /**
     * The adapter keeps this list object rather than a copy, so later in-place edits show only
     * after refreshCityList or another setCities.
     */
    public void setCities(List<WeatherPager> pagers) {
        adapter.setData(pagers);
    }

    /**
     * With show_ad_diamond off in the remote config, the pro and ad rows and the ad divider are
     * hidden. With it on, the buy icon and button show until isRemoveAdsPro is true, and the
     * bought icon shows only after that.
     */
    public void updateProItems() {
        if (!RemoteConfigManager.getInstance().getConfig().show_ad_diamond) {
            ButterKnife.findById(menuLayout, R.id.iv_side_pro).setVisibility(View.GONE);
            ButterKnife.findById(menuLayout, R.id.ll_side_btn_pro).setVisibility(View.GONE);
            ButterKnife.findById(menuLayout, R.id.iv_side_pro_buyed).setVisibility(View.GONE);
            ButterKnife.findById(menuLayout, R.id.item_restore_ad).setVisibility(View.GONE);
            ButterKnife.findById(menuLayout, R.id.item_remove_ad).setVisibility(View.GONE);
            ButterKnife.findById(menuLayout, R.id.ad_top_divider).setVisibility(View.GONE);
        } else {
            ButterKnife.findById(menuLayout, R.id.iv_side_pro).setVisibility(AppPreferences.isRemoveAdsPro() ? View.GONE : View.VISIBLE);
            ButterKnife.findById(menuLayout, R.id.ll_side_btn_pro).setVisibility(AppPreferences.isRemoveAdsPro() ? View.GONE : View.VISIBLE);

            ButterKnife.findById(menuLayout, R.id.iv_side_pro_buyed).setVisibility(AppPreferences.isRemoveAdsPro() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops the references to the activity, menu, drawer and city listener; the adapter and
     * switches are kept.
     */
    public void release() {
        cityClickListener = null;
        activity = null;
        menuLayout = null;
        drawerLayout = null;
    }

    /**
     * Null or empty text clears the label instead of leaving an old price.
     */
    public void setRemoveAdPriceText(String text) {
        if (removeAdPriceView != null && !TextUtils.isEmpty(text)) {
            removeAdPriceView.setText(text);
        } else if (removeAdPriceView != null) {
            removeAdPriceView.setText(null);
        }
    }

    /**
     * Rebinds every row against the list object already held, for example after that list was
     * changed in place.
     */
    public void refreshCityList() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the cities in list order; with more than three it adds a last row that expands or
     * collapses the list, tracked in expanded.
     */
    class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_CITY = 0;
        private static final int VIEW_TYPE_MORE = 1;

        private LayoutInflater inflater;
        private List<WeatherPager> pagers;
        private boolean expanded = false;

        public CityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * With up to three cities there is no more row. Otherwise, five cities give four rows when
         * collapsed (three cities plus more) and six when expanded (five plus more).
         */
        @Override
        public int getItemCount() {
            if (pagers == null) return 0;

            if (pagers.size() <= 3) {
                return pagers.size();
            } else {
                if (expanded) {
                    return pagers.size() + 1;
                } else {
                    return 3 + 1;
                }
            }
        }

        /**
         * Only the last row of a list longer than three is the more row; every other position is a
         * city.
         */
        @Override
        public int getItemViewType(int position) {
            if (pagers.size() <= 3) {
                return VIEW_TYPE_CITY;
            } else {
                if (position == getItemCount() - 1) {
                    return VIEW_TYPE_MORE;
                }
            }

            return VIEW_TYPE_CITY;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from position, so the cast matches the holder that
            // onCreateViewHolder made for the same type.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_CITY:
                    ((CityMenuHolder) holder).bindCityItem(position);
                    break;

                case VIEW_TYPE_MORE:
                    ((MoreMenuHolder) holder).bindMoreItem(position);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_CITY:
                    return new CityMenuHolder(inflater.inflate(R.layout.item_menu_city, parent, false));

                case VIEW_TYPE_MORE:
                    return new MoreMenuHolder(inflater.inflate(R.layout.item_menu_city_more, parent, false));

                // Unknown types fall back to a city row.
                default:
                    return new CityMenuHolder(inflater.inflate(R.layout.item_menu_city, parent, false));
            }
        }

        public void setData(List<WeatherPager> pagers) {
            this.pagers = pagers;
            notifyDataSetChanged();
        }

        public void refreshFirstItem() {
            notifyItemChanged(0);
        }

        class CityMenuHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_city_name)
            TextView tvCityName;

            public CityMenuHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Entries whose type is not 1 show the my_location label, plus the city in parentheses
             * when one is set; type 1 shows the city name alone.
             */
            public void bindCityItem(final int position) {
                WeatherPager pager = pagers.get(position);
                if (pager.getType() != 1) {
                    String text = activity.getString(R.string.my_location);
                    if (!TextUtils.isEmpty(pager.getCity())) {
                        text += (" (" + pager.getCity() + ")");
                    }

                    tvCityName.setText(text);
                } else {
                    tvCityName.setText(pager.getCity());
                }

                // A tap reports the position from this bind to the city listener, if one is set,
                // then closes the drawer.
                itemView.setOnClickListener(v -> {
                    if (cityClickListener != null) {
                        cityClickListener.onCityClick(position);
                    }

                    drawerLayout.closeDrawers();
                });
            }
        }

        class MoreMenuHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_more)
            TextView tvMore;

            @BindView(R.id.img_arraw)
            ImageView tvArrow;

            public MoreMenuHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * When collapsed, the label counts the hidden cities; for example, five cities show 5
             * - 3 = 2. When expanded, it reads collapse and the arrow is turned 180 degrees.
             */
            public void bindMoreItem(final int position) {
                if (expanded) {
                    tvMore.setText(R.string.collapse);
                    tvArrow.setRotation(180);
                } else {
                    tvMore.setText(activity.getString(R.string.show_more_format, pagers.size() - 3));
                    tvArrow.setRotation(0);
                }


                // Toggling expanded changes getItemCount, so the whole list is redrawn rather than
                // this one row.
                itemView.setOnClickListener(v -> {
                    expanded = !expanded;
                    notifyDataSetChanged();
                });
            }
        }
    }

    /**
     * Receives the tapped row's position, which is also its index in the list passed to setCities.
     */
    public interface OnCityClickListener {
        public void onCityClick(int pos);
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops tap reports.
     */
    public void setCityClickListener(OnCityClickListener cityClickListener) {
        this.cityClickListener = cityClickListener;
    }
}
