/*
 * Implements ActivityComponent. initialize wires providers in dependency order: the event bus and
 * weather repository are fetched from the parent AppComponent on each get, presenter providers are
 * built on those two, and per-activity member injectors are built on the presenters. Each inject
 * method hands the activity to its injector. The builder requires both ActivityModule and
 * AppComponent before construction.
 */
package com.studio.tool.component;

import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.dagger.modules.ActivityFactory;
import com.studio.tool.dagger.modules.ActivityModule;
import com.studio.tool.presenter.CitySearchPresenter;
import com.studio.tool.presenter.CitySearchPresenterFactory;
import com.studio.tool.presenter.ItemPresenter;
import com.studio.tool.presenter.ItemPresenterFactory;
import com.studio.tool.view.acitivity.EditLocationsActivityInjector;
import com.studio.tool.view.acitivity.GoRunDetailActivityInjector;
import com.studio.tool.view.acitivity.MainActivityInjector;
import com.studio.tool.view.acitivity.OtherSettingActivityInjector;
import com.studio.tool.view.acitivity.RadarActivityInjector;
import com.studio.tool.view.acitivity.WADailyDetailActivity;
import com.studio.tool.view.acitivity.WAEditLocationsActivity;
import com.studio.tool.view.acitivity.WAGoRunDetailActivity;
import com.studio.tool.view.acitivity.WAMainActivity;
import com.studio.tool.view.acitivity.WAOtherSettingActivity;
import com.studio.tool.view.acitivity.WARadarActivityWindyTV;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityComponentImpl implements ActivityComponent {
  private Provider<CitySearchPresenter> citySearchPresenterProvider;

  private Provider<ItemPresenter> itemPresenterProvider;

  private Provider<BaseActivity> baseActivityProvider;

  private Provider<WeatherDataRepository> apiServiceProvider;

  private Provider<EventBus> baseHelperProvider;

  private MembersInjector<WAEditLocationsActivity> editLocationsInjector;

  private MembersInjector<WAGoRunDetailActivity> goRunDetailInjector;

  private MembersInjector<WARadarActivityWindyTV> radarInjector;

  private MembersInjector<WAOtherSettingActivity> otherSettingInjector;

  private MembersInjector<WAMainActivity> mainActivityInjector;

  private ActivityComponentImpl(ActivityComponentBuilder builder) {
    initialize(builder);
  }

  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityComponentBuilder builder) {
    // Not wrapped in DoubleCheck: each get asks AppComponent again, and AppComponentImpl's own
    // DoubleCheck provider returns the one cached bus.
    this.baseHelperProvider =
        new Factory<EventBus>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public EventBus get() {
            // A null from the parent makes get throw NullPointerException with this message
            // instead of injecting null.
            return Preconditions.checkNotNull(
                appComponent.getBaseHelper(), "Cannot return null from a non-@Nullable component method");
          }
        };
    this.apiServiceProvider =
        new Factory<WeatherDataRepository>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public WeatherDataRepository get() {
            return Preconditions.checkNotNull(
                appComponent.getApiService(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Must come after the two parent-backed providers, because moving it earlier would pass null
    // fields to create.
    this.itemPresenterProvider =
        ItemPresenterFactory.create(
            MembersInjectors.<ItemPresenter>noOp(), apiServiceProvider, baseHelperProvider);
    // Needs itemPresenterProvider already set, so it follows it.
    this.mainActivityInjector = MainActivityInjector.create(baseHelperProvider, itemPresenterProvider);
    this.citySearchPresenterProvider =
        CitySearchPresenterFactory.create(
            MembersInjectors.<CitySearchPresenter>noOp(), apiServiceProvider, baseHelperProvider);
    this.editLocationsInjector =
        EditLocationsActivityInjector.create(citySearchPresenterProvider, baseHelperProvider, apiServiceProvider);
    this.otherSettingInjector = OtherSettingActivityInjector.create(apiServiceProvider);
    this.goRunDetailInjector = GoRunDetailActivityInjector.create(baseHelperProvider);
    // DoubleCheck caches the first BaseActivity, so getBaseActivity returns the same object for
    // the life of this component.
    this.baseActivityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.radarInjector = RadarActivityInjector.create(baseHelperProvider);
  }

  @Override
  public void inject(WAMainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(WAEditLocationsActivity editLocationsActivity) {
    editLocationsInjector.injectMembers(editLocationsActivity);
  }

  @Override
  public void inject(WAOtherSettingActivity otherSetting) {
    otherSettingInjector.injectMembers(otherSetting);
  }

  @Override
  public void inject(WADailyDetailActivity dailyDetailActivity) {
    // The no-op injector leaves this activity untouched.
    MembersInjectors.<WADailyDetailActivity>noOp().injectMembers(dailyDetailActivity);
  }

  @Override
  public void inject(WAGoRunDetailActivity goRunDetailActivity) {
    goRunDetailInjector.injectMembers(goRunDetailActivity);
  }

  @Override
  public BaseActivity getBaseActivity() {
    return baseActivityProvider.get();
  }

  @Override
  public void inject(WARadarActivityWindyTV radarActivity) {
    radarInjector.injectMembers(radarActivity);
  }

  public static final class ActivityComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private ActivityComponentBuilder() {}

    public ActivityComponent build() {
      // Both parts are required, and build throws IllegalStateException naming whichever is
      // missing.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }

    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
      // A null argument is rejected here with NullPointerException.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ActivityComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
