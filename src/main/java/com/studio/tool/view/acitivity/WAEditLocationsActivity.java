/*
 * Runs the city screen: searching for a city, using the located city, and managing the saved city
 * list, with the presenter calling back into this view. onCreate reads the launch extras, inflates
 * the layout, binds views, and sets up a debounced text watcher that asks the presenter to search,
 * plus an item-click handler for suggestions. The presenter is injected in setupViews and attached
 * in onPostCreate. It then drives showSearchResult, showPagerList, showPagerDetail and the
 * locating callbacks. Choices leave through eventBus messages and finish(); in MODE_PICK the
 * chosen pager is also returned as the activity result. selectedCityText and currentPager are the
 * state shared between callbacks.
 */
package com.studio.tool.view.acitivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.snackbar.Snackbar;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.ViewActions;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.base.bus.Message2;
import com.studio.tool.base.utils.CommonUtils;
import com.studio.tool.base.utils.ReportUtil;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSearchResult;
import com.studio.tool.gorun.EventTracker;
import com.studio.tool.presenter.CitySearchPresenter;
import com.studio.tool.view.WeatherSearchView;
import com.studio.tool.view.adapter.WCityEditAdapter;
import com.studio.tool.view.adapter.WeatherCityFilterAdapter;
import com.studio.tool.weather.R;
import com.jakewharton.rxbinding.widget.RxAutoCompleteTextView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.ActivityEvent;

import me.drakeet.support.toast.ToastCompat;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 编辑城市
 */
@SuppressWarnings("deprecation") public class WAEditLocationsActivity extends BaseActivity
    implements WeatherSearchView {
  @BindView(R.id.city_auto_complete) AutoCompleteTextView autoCompleteTextView;
  @BindView(R.id.txt_tip) TextView tvTip;
  @BindView(R.id.txt_current_location) TextView tvCurrentLocation;
  @BindView(R.id.img_anim_loading) ImageView imgLocLoading;
  @BindView(R.id.tv_edit_city_title) TextView tvEidtTitile;
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.btn_back) View btnBack;
  @BindView(R.id.tv_enter_tip) View tvEnterTip;
  @BindView(R.id.progress_bar) View progressBar;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.root_view) View rootView;
  @Inject CitySearchPresenter presenter;
  @Inject EventBus eventBus;
  /**
   * Hidden while search suggestions are shown, and shown again when the query is blank or equals
   * the picked city.
   */
  @BindViews({ R.id.tv_current_local_title, R.id.lin_current_location, R.id.tv_edit_city_title,
      R.id.recycler_view }) List<View> editViews;
  /**
   * Stays null until showPagerList receives a non-empty list. updateEnterTip and the added-city
   * count treat null as no saved cities.
   */
  WCityEditAdapter cityEditAdapter;
  /**
   * 当前定位到的城市
   */
  private WeatherPager currentPager;
  private WeatherCityFilterAdapter cityFilterAdapter;
  private Animation loadingAnimation;
  private static final String EXTRA_FROM = "KEY_FROM";
  public static final String EXTRA_IS_ON_LOCK = "KEY_IS_ON_LOCK";
  @Inject WeatherDataRepository weatherRepository;
  public static final int MODE_DEFAULT = 0;
  public static final int MODE_PICK = 3;
  /**
   * Set on a suggestion click to "city , country". The text watcher compares the untrimmed query
   * against it, so the text written back after a pick does not start a new search.
   */
  private String selectedCityText;//选中的城市文本
  /**
   * Read from "INTENT_KEY_DATA". Only MODE_PICK makes showPagerDaily set a result.
   */
  private int launchMode;
  public static final int REQUEST_CODE_EDIT = 17;

  /**
   * Same as startWithLock with the lock-screen flag off.
   */
  public static void start(Context context, String from) {
    startWithLock(context, false, from);
  }

  /**
   * Runs in onCreate before setContentView, so the window flag is added before the content exists.
   */
  private void readIntentExtras() {
    Intent extras = getIntent();
    if (extras == null) {
      return;
    }
    // A missing extra falls back to MODE_DEFAULT.
    launchMode = extras.getIntExtra("INTENT_KEY_DATA", MODE_DEFAULT);
    boolean isOnLock = extras.getBooleanExtra(EXTRA_IS_ON_LOCK, false);
    if (isOnLock) {
      // Lets the window appear above the lock screen.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
    String from = extras.getStringExtra(WAEditLocationsActivity.EXTRA_FROM);
    EventTracker.getInstance().trackPage(from);
  }

  private void setupSearch() {
    toolbar.setTitle("");
    // If the toolbar cannot become the action bar, the separate back button is shown instead and
    // closes the screen.
    try {
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (Exception e) {
      btnBack.setVisibility(View.VISIBLE);
      btnBack.setOnClickListener(view -> finish());
    }

    // With the 300 ms debounce, typing "Lon" quickly yields one search for "Lon" after the pause,
    // not three. The subscription ends at DESTROY.
    RxTextView.textChanges(autoCompleteTextView)
        .debounce(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(seq -> {
          // A blank or whitespace-only query restores the edit group and may show the enter tip.
          if (null == seq || TextUtils.isEmpty(seq.toString().trim())) {
            tvTip.setVisibility(View.GONE);
            ButterKnife.apply(editViews, ViewActions.VISIBLE);
            updateEnterTip(true);
          } else {
            // After a pick, setText produces exactly selectedCityText, so this branch skips the
            // search and restores the edit group.
            if (!seq.toString().equals(selectedCityText)) {
              presenter.searchCity(seq.toString().trim());
              tvTip.setText(R.string.searching_city);
              tvTip.setVisibility(View.VISIBLE);
              updateEnterTip(false);
              ButterKnife.apply(editViews, ViewActions.GONE);
            } else {
              tvTip.setVisibility(View.GONE);
              ButterKnife.apply(editViews, ViewActions.VISIBLE);
              updateEnterTip(true);
            }
          }
        });

    RxAutoCompleteTextView.itemClickEvents(autoCompleteTextView)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(onItemClickEvent -> {
          // The position indexes the filter adapter's current list, which showSearchResult last
          // reloaded.
          int selectedIndex = onItemClickEvent.position();
          WeatherSearchResult.SearchCityModel searchCityModel =
              cityFilterAdapter.getItem(selectedIndex);
          selectedCityText = searchCityModel.getCity() + " , " + searchCityModel.getCountry();
          autoCompleteTextView.setText(
              searchCityModel.getCity() + " , " + searchCityModel.getCountry());
          tvCurrentLocation.setText(searchCityModel.getCity());
          // Puts the cursor after the written text.
          autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
          WeatherPager weatherPager = null;
          autoCompleteTextView.dismissDropDown();
          tvTip.setVisibility(View.GONE);
          //关闭软键盘
          CommonUtils.hideSoftKeyboard(WAEditLocationsActivity.this, autoCompleteTextView);
          ReportUtil.endSession("用户添加城市");
          // Counts the new city plus those already listed: two saved cities gives 3, and no
          // adapter yet gives 1.
          int cityNum = 1;
          if (cityEditAdapter != null) {
            cityNum += cityEditAdapter.getItemCount();
          }
          ReportUtil.reportQuietly("用户添加城市数量", "城市数量", cityNum);
          if (presenter.isSearchEnabled()) {//是否可以定位
            ReportUtil.endSession("用户能定位并添加城市");
          } else {
            ReportUtil.endSession("用户不能定位并添加城市");
          }
          //搜索出来获得到定位字符串，使用定位的字符串去搜索
          if (searchCityModel.getLat() == 0 && searchCityModel.getLng() == 0
              && null != searchCityModel.getLocationKey()) {
            if (null != presenter) {
              presenter.loadCityById(searchCityModel.getLocationKey());
            }
          } else {//使用原始的Model加载
            // Otherwise the search model becomes a pager at once, and showPagerDaily closes the
            // screen.
            weatherPager = new WeatherPager(searchCityModel);
            showPagerDaily(weatherPager);
          }
        });
    //提示搜索列表
    cityFilterAdapter = new WeatherCityFilterAdapter(this, null);
    autoCompleteTextView.setAdapter(cityFilterAdapter);
  }

  /**
   * Posts message 16 with the pager and adds it to the presenter unless it is already there. In
   * pick mode it sets the result under "INTENT_KEY_DATA" before finish, so the caller receives it.
   */
  @Override public void showPagerDaily(WeatherPager weatherPager) {
    eventBus.post(new Message2(16, weatherPager));

    presenter.addPagerIfMissing(weatherPager);
    if (launchMode == MODE_PICK) {
      Intent intent = new Intent().putExtra("INTENT_KEY_DATA", weatherPager);
      setResult(RESULT_OK, intent);
    }
    finish();
  }

  /**
   * Starts in MODE_PICK with REQUEST_CODE_EDIT, so the caller's result handler gets the chosen
   * pager.
   */
  public static void startForResult(Activity activity, String from) {
    Intent ite = new Intent(activity, WAEditLocationsActivity.class);
    ite.putExtra(EXTRA_FROM, from);
    ite.putExtra("INTENT_KEY_DATA", MODE_PICK);
    activity.startActivityForResult(ite, REQUEST_CODE_EDIT);
    activity.overridePendingTransition(com.studio.tool.weather.R.anim.slide_in_right,
        com.studio.tool.weather.R.anim.hold);
  }

  @Override public void onLocationReset() {
  }

  @Override public void onLocationIdle() {

  }

  /**
   * Stops the spinner; a null pager leaves the location text unchanged.
   */
  @Override public void updatePager(WeatherPager weatherPager) {
    imgLocLoading.clearAnimation();
    if (weatherPager != null) {
      tvCurrentLocation.setText(weatherPager.getCity());
    }
  }

  /**
   * Shows the location-failed state. Clearing currentPager makes the next tap on the location row
   * restart locating rather than reuse an old city. A null or empty message shows no toast.
   */
  @Override public void showMessage(String message) {
    currentPager = null;
    imgLocLoading.clearAnimation();
    tvCurrentLocation.setText(R.string.loc_failed);//定位失败
    if (!TextUtils.isEmpty(message)) {
      ToastCompat.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Loads the animation once and reuses it. Clearing first restarts the rotation from the
   * beginning.
   */
  private void startLocatingAnimation() {
    if (loadingAnimation == null) {
      loadingAnimation = AnimationUtils.loadAnimation(this, com.studio.tool.weather.R.anim.rotate_refresh);
      loadingAnimation.setInterpolator(new LinearInterpolator());
    }
    imgLocLoading.clearAnimation();
    imgLocLoading.startAnimation(loadingAnimation);
  }

  /**
   * A null or empty list hides the edit title and the list. Otherwise a new adapter is built on
   * every call and the enter tip is hidden.
   */
  @Override public void showPagerList(List<WeatherPager> list) {
    boolean editCityVisible =
        (list != null && !list.isEmpty());

    if (!editCityVisible) {
      tvEidtTitile.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
    } else {
      updateEnterTip(false);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      cityEditAdapter = new WCityEditAdapter(this, list);
      // The delete listener removes the pager through the presenter and posts message 18. It hides
      // the title and list once the adapter reports no items.
      cityEditAdapter.setListener(weatherPager -> {//点击删除图标
        presenter.removePager(weatherPager);
        eventBus.post(new Message2(18, weatherPager));
        //没有城市了
        if (cityEditAdapter.getItemCount() == 0) {
          tvEidtTitile.setVisibility(View.GONE);
          recyclerView.setVisibility(View.GONE);
        }
      });
      // Tapping a saved city posts message 9 with it and closes the screen.
      cityEditAdapter.setClickListener(weatherPager -> {
        eventBus.post(new Message2(9, weatherPager));
        finish();
      });
      recyclerView.setAdapter(cityEditAdapter);
    }
  }

  /**
   * Keeps even a null pager, so a failed location clears currentPager. Null goes to
   * showMessage(null), which shows the failure text without a toast.
   */
  @Override public void showPagerDetail(WeatherPager weatherPager) {
    currentPager = weatherPager;//保存起来，点击当前位置时使用
    if (weatherPager == null) {
      showMessage(null);
    } else {
      updatePager(weatherPager);
    }
  }

  /**
   * True does nothing. False shows a snackbar: with a permission rationale due, its action retries
   * locating; otherwise its action opens the app settings. The platform reports no rationale both
   * before the first request and after the user chose not to be asked again.
   */
  @Override public void setRefreshing(boolean enable) {
    if (enable) {
      return;
    }
    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
        Manifest.permission.ACCESS_FINE_LOCATION)) {
      showSnackbar(getString(R.string.request_locating_for_location), getString(R.string.setting),
          () -> {
            presenter.startLocating();
          });
    } else {
      showSnackbar(getString(R.string.permission_not_granted), getString(R.string.go_set_up),
          () -> {
            CommonUtils.openAppSettings(WAEditLocationsActivity.this);
          });
    }
  }

  /**
   * Anchored on rootView. The action is added only for a non-empty label, and a null runnable
   * makes the action do nothing.
   */
  private void showSnackbar(String text, String actionLabel, Runnable f) {
    Snackbar snackbar = Snackbar.make(rootView, text, Snackbar.LENGTH_LONG);
    if (!TextUtils.isEmpty(actionLabel)) {
      snackbar.setAction(actionLabel, v -> {
        if (f != null) {
          f.run();
        }
      });
    }
    snackbar.show();
  }

  /**
   * Shows the progress bar if the view was bound.
   */
  @Override public void showEmpty() {
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override public Context getViewContext() {
    return this;
  }

  /**
   * The no-title feature must be requested before setContentView. setupSearch needs the views, so
   * it runs after ButterKnife.bind.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //去除默认标题栏
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    //设置全屏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    readIntentExtras();
    setContentView(com.studio.tool.weather.R.layout.activity_edit_locations);

    ReportUtil.endSession("进入城市编辑页面");
    ButterKnife.bind(this);
    setupSearch();
  }

  /**
   * Detaches the suggestion adapter from the text view before the activity is torn down.
   */
  @Override protected void onDestroy() {
    if (null != autoCompleteTextView) {
      autoCompleteTextView.setAdapter(null);
      autoCompleteTextView.clearListSelection();
    }
    super.onDestroy();
  }

  /**
   * The toolbar's home arrow closes the screen the same way as a back press.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        //监听左边返回按钮
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Injects the presenter, the event bus and the repository. The presenter must be present before
   * onPostCreate attaches it.
   */
  @Override protected void setupViews() {
    createActivityComponent().inject(this);
  }

  /**
   * Attaching after onCreate means the views are bound and the search is set up before the
   * presenter calls back.
   */
  @Override protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    presenter.attachView(this);
  }

  /**
   * Restarts locating only when presenter.getState() returns 1; any other state ignores the tap.
   */
  @Optional @OnClick(R.id.img_anim_loading)
  void onRefreshLocationBtnClick() {
    //点击重新定位
    if (presenter.getState() == 1) {
      ReportUtil.endSession("手动刷新位置");
      presenter.startLocating();
    }
  }

  /**
   * In state 1 with a located city, posts message 23 with that city and closes the screen. In any
   * other case it restarts locating.
   */
  @Optional @OnClick(R.id.lin_current_location)
  void onRefreshLocationClick() {
    if (presenter.getState() == 1 && currentPager != null) {
      ReportUtil.endSession("重新定位点击天气");
      eventBus.post(new Message2(23, currentPager));
      finish();
    } else {
      ReportUtil.endSession("手动刷新位置");
      presenter.startLocating();
    }
  }

  /**
   * Shows the no-result tip in place of the searching tip.
   */
  @Override public void showSearchEmpty(String query) {
    tvTip.setVisibility(View.VISIBLE);
    tvTip.setText(R.string.searching_no);
  }

  /**
   * A non-empty result hides the edit group so the suggestions have room, and an empty result
   * shows it again. The adapter is reloaded in both cases.
   */
  @Override public void showSearchResult(WeatherSearchResult weatherSearchResult) {
    List<WeatherSearchResult.SearchCityModel> searchModes = weatherSearchResult.getList();
    if (null != searchModes && !searchModes.isEmpty()) {
      ButterKnife.apply(editViews, ViewActions.GONE);
    } else {
      ButterKnife.apply(editViews, ViewActions.VISIBLE);
    }
    cityFilterAdapter.reLoadWeatherLocations(searchModes);
  }

  /**
   * Every close, including closeScreen and a picked city, slides out to the right.
   */
  @Override public void finish() {
    super.finish();
    // Called after super.finish so this transition replaces the default close animation.
    overridePendingTransition(com.studio.tool.weather.R.anim.hold, com.studio.tool.weather.R.anim.slide_out_right);
  }

  @Override public void closeScreen() {
    finish();
  }

  /**
   * Puts the screen into the locating state: clears the old city, shows the loading text and spins
   * the icon.
   */
  @Override public void hideProgress() {
    currentPager = null;
    tvCurrentLocation.setText(R.string.loc_loading);//定位中....
    startLocatingAnimation();
  }

  /**
   * The tip shows only when show is true and there are no saved cities, meaning the adapter is
   * null or empty.
   */
  private void updateEnterTip(boolean show) {
    if ((null == cityEditAdapter || cityEditAdapter.getItemCount() == 0) && show) {
      tvEnterTip.setVisibility(View.VISIBLE);
    } else {
      tvEnterTip.setVisibility(View.GONE);
    }
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the screen. The slide-in
   * transition is applied only when the context is an Activity.
   */
  public static void startWithLock(Context context, boolean isOnLock, String from) {
    Intent i = new Intent(context, WAEditLocationsActivity.class);
    i.putExtra("INTENT_KEY_DATA", MODE_DEFAULT);
    i.putExtra(EXTRA_IS_ON_LOCK, isOnLock);
    i.putExtra(EXTRA_FROM, from);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(com.studio.tool.weather.R.anim.slide_in_right, com.studio.tool.weather.R.anim.hold);
    }
  }
}
