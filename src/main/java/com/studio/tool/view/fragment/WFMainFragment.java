/*
 * Runs the main weather screen: a swipeable pager of location pages under a title, with a loading
 * indicator, a radar entry and a shaking diamond icon. Views arrive through the generated binder,
 * and the event bus, presenter and page tracker through Dagger in onCreate. onViewCreated builds
 * the adapter, attaches the presenter and subscribes to Message2 events, which drive most page
 * moves, saved-location writes and loading changes; showPagers fills the adapter. onDestroyView
 * cancels the loading and radar animators, and onDestroy detaches the presenter, clears the
 * adapter and sets isDestroyed so delayed tasks skip their work.
 */
package com.studio.tool.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.snackbar.Snackbar;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.component.DaggerFragmentComponent;
import com.studio.tool.config.AppPreferences;
import com.studio.tool.config.RemoteConfigManager;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.dagger.modules.FragmentModule;
import com.studio.tool.gorun.StoreHelper;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WidgetStatistic;
import com.studio.tool.presenter.WeatherPresenter2;
import com.studio.tool.view.WVCirclePageIndicator;
import com.studio.tool.view.WeatherPagerView;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.acitivity.WARadarActivityWindyTV;
import com.studio.tool.view.adapter.WMainPagerAdapter;
import com.studio.tool.view.dialog.WDLocationPermissionsDialog;
import com.studio.tool.view.dialog.base.BaseDialogFragment;
import com.studio.tool.view.dialog.base.DialogManager;
import com.studio.tool.view.widget.WVLockViewPager;
import com.studio.tool.view.widget.ZoomOutPageTransformer;
import com.studio.tool.weather.R;
import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.trello.rxlifecycle.FragmentEvent;
import me.drakeet.support.toast.ToastCompat;

import java.util.List;

import javax.inject.Inject;

public class WFMainFragment extends BaseFragment implements WeatherPagerView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    WVLockViewPager viewPager;
    @BindView(R.id.img_add_city)
    View imgAddCity;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.view_loading)
    LoadingView loadingView;
    @BindView(R.id.btn_home)
    View btnHome;
    @BindView(R.id.ly_locker)
    View lyLocker;

    @Inject
    EventBus eventBus;

    @Inject
    WeatherPresenter2 locationPresenter;

    /**
     * Created in onViewCreated and cleared and nulled in onDestroy, so code that may run after
     * onDestroy has to check it for null.
     */
    private WMainPagerAdapter pagerAdapter;
    /**
     * Set only in onDestroy; the delayed loading tasks and showPagers read it so they leave the
     * views alone afterwards.
     */
    private boolean isDestroyed;
    private String currentLocation;
    @BindView(R.id.tv_refresh)
    TextClock tv_refresh;
    @BindView(R.id.rl_radar_panel)
    RelativeLayout rl_radar_panel;
    @BindView(R.id.rl_radar_panel_loading)
    ImageView rl_radar_panel_loading;
    @BindView(R.id.diamond_iv)
    ImageView diamondIv;
    @BindView(R.id.indicator_cpi)
    WVCirclePageIndicator indicator;
    private AnimatorSet loadingAnimatorSet;
    private boolean isResumed = false;
    private ObjectAnimator radarRotateAnimator;
    private ObjectAnimator diamondBlinkAnimator;
    private ValueAnimator diamondAnimator;
    /**
     * Posted on diamondIv 2 s after each shake ends and removed in stopDiamondBlink; the null
     * check covers a run that fires after the animator was dropped.
     */
    private Runnable diamondBlinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (diamondBlinkAnimator != null) {
                diamondBlinkAnimator.start();
            }
        }
    };

    @Inject
    WeatherCache pagerTracker;

    /**
     * Kept in a field so the bus handler can call onPageSelected itself when adding a page causes
     * no page change.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @OnClick(R.id.btn_alarm)
    @Optional
    void onAlarmClick() {
    }

    @OnClick(R.id.btn_share)
    @Optional
    void onShareClick() {

    }

    @OnClick(R.id.ly_location)
    @Optional
    void onLocationClick() {
        // Location editing opens only after the add-city icon is shown, which the bus handler does
        // once a WeatherModel message arrives.
        if (imgAddCity.getVisibility() == View.VISIBLE) {
            WAEditLocationsActivity.start(getActivity(), "top");
        }
    }

    /**
     * Dispatches on message.what, and each case casts message.obj to the type it expects. Any
     * exception inside a case, such as a ClassCastException or a null adapter, is printed and
     * swallowed, so the subscription keeps running; a return inside the lambda only skips that
     * message.
     */
    private void subscribeToEvents() {
        // The subscription lasts until the DESTROY_VIEW event, so each view has one subscription.
        // Several cases still null-check views or the adapter in case they are already cleared.
        eventBus.observe(Message2.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(message -> {
                    try {
                        switch (message.what) {
                            case 9:
                                if (message.obj == null) {
                                    return;
                                }
                                WeatherPager selectedPager = (WeatherPager) message.obj;
                                if (selectedPager != null) {
                                    // The page's index is compared with the current item, so no
                                    // move is posted when that page is already shown; otherwise
                                    // the animated move runs 200 ms later.
                                    int selectedIndex = pagerAdapter.indexLists(selectedPager);
                                    if (selectedIndex != viewPager.getCurrentItem()) {
                                        viewPager.postDelayed(() -> viewPager.setCurrentItem(selectedIndex, true), 200);
                                    }
                                }
                                break;
                            case 515:
                                if (message.obj == null) {
                                    return;
                                }
                                // obj must be an Integer. Position 0 saves zero coordinates and a
                                // null city; any other position saves that page's values, for
                                // example position 2 saves the lat, lon and city of the adapter's
                                // page 2. A missing page at that position saves nothing.
                                int position = (Integer) message.obj;
                                viewPager.setCurrentItem(position);
                                if (position == 0) {
                                    AppPreferences.saveLocation(0.0, 0.0, null);
                                } else if (pagerAdapter != null) {
                                    WeatherPager positionPager = pagerAdapter.getWeatherPager(position);
                                    if (positionPager != null) {
                                        AppPreferences.saveLocation(positionPager.getLat(), positionPager.getLon(),
                                                positionPager.getCity());
                                    }
                                }
                                break;
                            case 18:
                                if (message.obj == null) {
                                    return;
                                }
                                WeatherPager pager1 = (WeatherPager) message.obj;
                                if (pager1 != null) {
                                    // The index is read before removePager, while the page is
                                    // still in the adapter. Removing the shown page clears the
                                    // saved location and moves to page 0 after 200 ms. For
                                    // example, with page 3 shown and page 1 removed, the pager
                                    // moves to 2 without animation, so the same location stays in
                                    // view.
                                    int removedIndex = pagerAdapter.indexLists(pager1);
                                    if (removedIndex == viewPager.getCurrentItem()) {
                                        AppPreferences.saveLocation(0.0,0.0,null);
                                        viewPager.postDelayed(() -> viewPager.setCurrentItem(0, true), 200);
                                    }
                                    pagerAdapter.removePager(pager1);
                                    // Mended: a page removed before the shown one left the pager
                                    // one place too far on (the next page, under the old title).
                                    if (removedIndex >= 0 && removedIndex < viewPager.getCurrentItem()) {
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                                    }
                                }
                                // A 512 message follows each handled removal; this subscription
                                // has no case for it, so other listeners receive it.
                                eventBus.post(new Message2(512));
                                break;
                            case 16:
                                WeatherPager pager2 = (WeatherPager) message.obj;
                                if (pager2 != null) {
                                    // A page already in the adapter is only selected; an unknown
                                    // one is appended first and then selected by the delayed task.
                                    int index1 = pagerAdapter.indexLists(pager2);
                                    if (index1 >= 0) {
                                        viewPager.postDelayed(() -> viewPager.setCurrentItem(index1, true), 200);
                                    } else {
                                        pagerAdapter.addPager(pager2);
                                        // getCount() is read when the delayed task runs, not when
                                        // it is posted, and the second-to-last position is
                                        // selected. For example, 5 pages select index 3. The last
                                        // position is a separate page that onPageSelected treats
                                        // differently. Added from that last page, the new page
                                        // takes its index and no page change is seen, so the
                                        // page-selected code and the title run here.
                                        viewPager.postDelayed(() -> {
                                            int added = pagerAdapter.getCount() - 2;
                                            if (viewPager.getCurrentItem() == added) {
                                                pageChangeListener.onPageSelected(added);
                                                tvLocation.setText(pagerAdapter.getPageTitle(added));
                                            }
                                            viewPager.setCurrentItem(added, true);
                                        }, 200);
                                    }
                                }
                                eventBus.post(new Message2(512));
                                break;
                            case 22:
                                // switchLocker is null once bindings are cleared. The switch is
                                // synced with the saved lock-screen setting only while the locker
                                // row is visible, and a follow-up 288 message is posted in that
                                // case only.
                                if (switchLocker != null) {
                                    if (lyLocker.getVisibility() == View.VISIBLE) {
                                        switchLocker.setChecked(AppPreferences.isLockScreenEnabled());
                                        eventBus.post(new Message2(288, 279));
                                    }
                                }
                                break;
                            case 17:
                                if (message.obj == null) {
                                    return;
                                }
                                WeatherModel model = (WeatherModel) message.obj;
                                // obj must be a WeatherModel. The presenter gets the area and
                                // city, the title shows the city only while page 0 is current, and
                                // the model is passed on in a 513 message.
                                locationPresenter.setStateAndCity(model.getAdminArea(), model.getCity());
                                if (viewPager.getCurrentItem() == 0) {
                                    tvLocation.setText(model.getCity());
                                }
                                eventBus.post(new Message2(513, model));
                                // Showing the add-city icon is what lets onLocationClick open the
                                // locations screen.
                                imgAddCity.setVisibility(View.VISIBLE);
                                break;

                            case 93:
                                //停止升级钻石闪烁动画
                                stopDiamondBlink();
                                break;

                            case 899:

                                // Views and the adapter may already be cleared here.
                                if (message.obj == null || tv_refresh == null || viewPager == null || pagerAdapter == null) {
                                    return;
                                }
                                // The animator set is created once and reused; one that is still
                                // running is cancelled before the refresh time is recorded for the
                                // city of the page shown.
                                if (loadingAnimatorSet == null) {
                                    loadingAnimatorSet = new AnimatorSet();
                                } else if (loadingAnimatorSet.isRunning()) {
                                    loadingAnimatorSet.cancel();
                                }

                                AppPreferences.recordTime(pagerAdapter.getWeatherPager(viewPager.getCurrentItem()).getCity());

                                resetState();

                                break;

                            case 849:
                                //禁止
                                viewPager.lockPage(true);
                                break;

                            case 850:
                                //允许
                                viewPager.lockPage(false);
                                break;
                            case 865:
                                if (message.obj == null) {
                                    return ;
                                }
                                // The presenter is null after onDestroy, so statistics arriving
                                // then are dropped.
                                WidgetStatistic statisticInfo = (WidgetStatistic) message.obj;
                                if (locationPresenter != null) {
                                    locationPresenter.onStatistic(statisticInfo);
                                }
                                break;

                            case 535:
                                // String.valueOf turns a null obj into the text "null", which is
                                // then passed on as the radar source.
                                openRadar(String.valueOf(message.obj));
                                break;

                            case 21:
                                hideLoading2();
                                break;
                            case 23:
                                WeatherPager updatedPager = (WeatherPager) message.obj;
                                // Unlike most cases, obj is not null-checked here; the page goes
                                // straight to the presenter.
                                locationPresenter.addPager(updatedPager);
                                break;
                            case 24:
                                // Case 24 refreshes the adapter before returning to page 0; case
                                // 25 only returns to page 0.
                                pagerAdapter.notifyDataSetChanged();
                                viewPager.setCurrentItem(0);
                                break;
                            case 25:
                                viewPager.setCurrentItem(0);
                                break;


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {

                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showToast(String msg) {
        // Showing a message also hides the loading view at once.
        ToastCompat.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Shows after 100 ms, while hideLoading2 hides after 300 ms; both re-check isDestroyed
        // when they run, since onDestroy may have happened in between.
        loadingView.postDelayed(() -> {
            if (!isDestroyed) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void hideLoading2() {
        loadingView.postDelayed(() -> {
            if (!isDestroyed) {
                loadingView.setVisibility(View.GONE);
            }
        }, 300);
    }

    @Override
    public void hideLoading() {
        // Shows a non-cancelable dialog with later and now buttons. Now opens the store page for
        // this app's package; both buttons report the choice and close the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.tips)
                .setMessage(R.string.update_version_message)
                .setCancelable(false)
                .setNegativeButton(R.string.update_later, (dialog, which) -> {
                    ReportUtil.reportQuietly("\u7248\u672c\u5347\u7ea7\u63d0\u793a", "\u9009\u62e9", "\u53d6\u6d88");
                    dialog.cancel();
                })
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    StoreHelper.openStorePage(getContext().getPackageName(), getContext());
                    ReportUtil.reportQuietly("\u7248\u672c\u5347\u7ea7\u63d0\u793a", "\u9009\u62e9", "\u5347\u7ea7");
                    ReportUtil.logEvent("\u7528\u6237\u9009\u62e9\u7248\u672c\u5347\u7ea7");
                    dialog.cancel();
                })
                .show();

    }

    @Override
    public void showError() {
        // The confirm, cancel and third callbacks all request location permission; only onConfirm
        // checks the presenter for null first.
        DialogManager.show(getChildFragmentManager(), WDLocationPermissionsDialog.class, new BaseDialogFragment.DialogCallback() {
            @Override
            public void onConfirm() {
                if (null != locationPresenter) {
                    locationPresenter.requestLocationPermission();
                }
            }

            @Override
            public void onCancel() {
                locationPresenter.requestLocationPermission();
            }
        }, () -> locationPresenter.requestLocationPermission());
    }

    @Override
    public void closeScreen() {
        // getActivity returns null once the fragment is detached, so this must run while attached.
        getActivity().finish();
    }

    @Override
    public void showPagers(List<WeatherPager> pagers) {
        // Skipped after onDestroy, when pagerAdapter is already null.
        if (isDestroyed) {
            return;
        }
        pagerAdapter.setPagers(pagers);

        // With a saved location and at least two pages the pager starts on page 1, not 0. For
        // example, three pages and a saved location show page 1 and its title.
        if (AppPreferences.getSavedLocation()!=null && pagers.size()>1){
            viewPager.setCurrentItem(1);
        }
        // The title follows the page shown first as well, not only later page changes.
        tvLocation.setText(pagerAdapter.getPageTitle(viewPager.getCurrentItem()));

        // The full list is then posted for other bus listeners.
        eventBus.post(new Message2(514, pagers));
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void showConfirm(String content, String window, Runnable canceledConsumer) {
        // rootView comes from BaseFragment. The action button is added only for a non-empty label,
        // and tapping it runs the callback if one was given.
        Snackbar snackbar = Snackbar.make(rootView, content, Snackbar.LENGTH_LONG);
        if (!TextUtils.isEmpty(window)) {
            snackbar.setAction(window, view -> {
                if (null != canceledConsumer) canceledConsumer.run();
            });
        }
        snackbar.show();
    }

    private void resetState() {
    }


    @OnClick(R.id.btn_home)
    @Optional
    void onClickHome() {
        eventBus.post(new Message2(518));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so it is true only while resumed.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isResumed){
            isResumed = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isDestroyed is set before the adapter is nulled, so later showPagers calls return early
        // instead of using a null adapter.
        pagerTracker.clearAll();
        locationPresenter.detachView();
        locationPresenter = null;
        isDestroyed = true;
        if (pagerAdapter != null) {
            pagerAdapter.clear();
            pagerAdapter = null;
        }
        isResumed = false;
        // stopDiamondBlink also removes any pending blink runnable, so no shake restarts after
        // destruction.
        stopDiamondBlink();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onDestroyView() {
        // A set that is not running is kept, not nulled, and is reused by the next refresh
        // message.
        if (loadingAnimatorSet != null && loadingAnimatorSet.isRunning()) {
            loadingAnimatorSet.cancel();
            loadingAnimatorSet = null;
        }
        super.onDestroyView();
        // onViewCreated creates a new radar animator each time, so cancelling this one keeps a
        // single infinite rotation per view.
        if (radarRotateAnimator != null) {
            radarRotateAnimator.cancel();
            radarRotateAnimator = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle("");

        // Page fragments go through this fragment's child fragment manager. The indicator needs
        // the adapter already set on the pager.
        pagerAdapter = new WMainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last position is a separate page: it is not recorded in pagerTracker and it
                // hides the radar panel and refresh clock. For example, with 4 pages, positions 0
                // to 2 are recorded and show both, and position 3 hides them.
                if (pagerTracker != null) {
                    if (position<pagerAdapter.getCount()-1){
                        pagerTracker.setVersion(position);
                    }
                }
                if (position == pagerAdapter.getCount()-1){
                    rl_radar_panel.setVisibility(View.GONE);
                    tv_refresh.setVisibility(View.GONE);
                } else {
                    rl_radar_panel.setVisibility(View.VISIBLE);
                    tv_refresh.setVisibility(View.VISIBLE);
                }
            }
        });

        if (!AppPreferences.isLockScreenEnabled()) {
            lyLocker.setVisibility(View.GONE);

        } else {
            lyLocker.setVisibility(View.GONE);
        }

        // The title follows page selections until DESTROY, which lasts longer than the bus
        // subscription that ends at DESTROY_VIEW.
        RxViewPager.pageSelections(viewPager).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(position -> {
            if (pagerAdapter != null) {
                tvLocation.setText(pagerAdapter.getPageTitle(position));
            }
        });


        // The presenter is attached before the bus subscription starts; both happen again each
        // time the view is created.
        locationPresenter.attachView(this);
        subscribeToEvents();

        if (null != radarRotateAnimator) {
            radarRotateAnimator.cancel();
            radarRotateAnimator = null;
        }
        // Rotates the radar loading image from 0 to 360 degrees every 3 s without end; any earlier
        // animator is cancelled first, so recreated views do not stack rotations.
        radarRotateAnimator = ObjectAnimator.ofFloat(rl_radar_panel_loading, "rotation", 0f, 360f);
        radarRotateAnimator.setDuration(3000);
        radarRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        radarRotateAnimator.start();

        // Pro users never see the diamond; for others the remote config flag chooses between
        // shaking and hidden.
        if (AppPreferences.isRemoveAdsPro()) {
            stopDiamondBlink();
        } else {
            if (RemoteConfigManager.getInstance().getConfig().show_ad_diamond) {
                startDiamondBlink();
            } else {
                stopDiamondBlink();
            }
        }
    }

    /**
     * 开始钻石闪烁
     */
    private void startDiamondBlink() {
        diamondIv.setVisibility(View.VISIBLE);
        //抖动动画
        diamondBlinkAnimator = ObjectAnimator.ofFloat(diamondIv, "translationX", 5, 0, -5, 0);
        diamondBlinkAnimator.setRepeatMode(ValueAnimator.RESTART);
        diamondBlinkAnimator.setRepeatCount(3);
        diamondBlinkAnimator.setDuration(200);
        // Each end posts the runnable, which restarts this same animator, so the cycle repeats
        // until stopDiamondBlink removes the listener.
        diamondBlinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleDiamondBlink();
            }
        });
        diamondBlinkAnimator.start();
    }

    /**
     * 安排下一次钻石闪烁
     */
    private void scheduleDiamondBlink() {
        // diamondIv is null after the bindings are cleared, and then no further shake is queued.
        if (diamondIv == null) return;
        diamondIv.postDelayed(diamondBlinkRunnable, 2000);
    }

    /**
     * 停止钻石闪烁
     */
    private void stopDiamondBlink() {
        if (diamondBlinkAnimator != null) {
            // Listeners are removed before cancel because cancelling a started animator also fires
            // onAnimationEnd, which would schedule another shake.
            diamondBlinkAnimator.removeAllListeners();
            diamondBlinkAnimator.cancel();
            diamondBlinkAnimator = null;
        }
        if (diamondIv != null) {
            diamondIv.setVisibility(View.GONE);
            diamondIv.removeCallbacks(diamondBlinkRunnable);
        }
    }

    private void openRadar(String source) {
        // With no page at the current position, the radar opens with zero coordinates and an empty
        // city.
        int currentItem = viewPager.getCurrentItem();
        WeatherPager weatherPager = pagerAdapter.getWeatherPager(currentItem);
        if (weatherPager != null) {
            WARadarActivityWindyTV.start(getActivity(),
                    weatherPager.getLat(), weatherPager.getLon(),weatherPager.getCity(), source);
        }else {
            WARadarActivityWindyTV.start(getActivity(),
                    0,  0, "", source);
        }
    }

    private void requestPermissions(String permission, String otherPermission) {
        // Both permissions go in one request under PERMISSION_REQUEST_CODE;
        // onRequestPermissionsResult here only passes the result to the superclass.
        requestPermissions(new String[]{permission, otherPermission}, PERMISSION_REQUEST_CODE);
    }

    @OnClick(R.id.diamond_iv)
    void onDiamondClick() {
        if (AppPreferences.isRemoveAdsPro()) {
            stopDiamondBlink();
            return;
        }
        // Non-pro users reach this post, so the Boolean sent is true unless the preference changed
        // between the two reads.
        eventBus.post(new Message2(74, Boolean.valueOf(!AppPreferences.isRemoveAdsPro())));

    }

    @OnClick(R.id.ly_locker)
    @Optional
    void onSwitchLocker() {
        // Sends the opposite of the current lock-screen setting; the setting itself is not changed
        // here.
        eventBus.post(new Message2(20, Boolean.valueOf(!AppPreferences.isLockScreenEnabled())));
    }

    @OnClick(R.id.rl_radar_panel)
    @Optional
    void onRadarClick() {
        openRadar("icon");
    }

    @BindView(R.id.loc_switch_locker)
    SwitchCompat switchLocker;

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onViewCreated uses eventBus, locationPresenter and
        // pagerTracker.
        injectDependencies();
    }

    private void injectDependencies() {
        DaggerFragmentComponent.builder()
                .appComponent(getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build().injectMainFragment(this);
    }

    /**
     * Public and mutable; nothing in this class reads it.
     */
    public static int sInitialPage = 1;
}
