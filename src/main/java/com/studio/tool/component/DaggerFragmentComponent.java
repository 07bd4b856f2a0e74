/*
 * Fragment-level component built from a FragmentModule and the AppComponent. initialize turns
 * three AppComponent getters (repository, event bus, weather cache) into providers and passes them
 * to presenter factories. It also passes them to members injectors for the three fragment types,
 * and it caches the activity and fragment that come from the module. Assignments follow dependency
 * order because each factory takes the provider objects that exist when it is created.
 */
package com.studio.tool.component;

import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.dagger.modules.ActivityFactory2;
import com.studio.tool.dagger.modules.BaseFragmentFactory;
import com.studio.tool.dagger.modules.FragmentModule;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.presenter.WeatherPresenter;
import com.studio.tool.presenter.WeatherPresenter2;
import com.studio.tool.presenter.WeatherPresenterFactory;
import com.studio.tool.presenter.WeatherPresenter_Factory;
import com.studio.tool.view.fragment.WFMainFragment;
import com.studio.tool.view.fragment.WFMainFragmentMembersInjector;
import com.studio.tool.view.fragment.WFRadarFragmentWindyTV;
import com.studio.tool.view.fragment.WFWeatherFragment;
import com.studio.tool.view.fragment.WeatherFragmentMembersInjector;
import com.studio.tool.view.fragment.WindyTvMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerFragmentComponent implements FragmentComponent {
  private Provider<BaseFragment> fragmentProvider;

  private MembersInjector<WFWeatherFragment> weatherFragmentInjector;

  private Provider<WeatherPresenter2> mainPresenter;

  private MembersInjector<WFMainFragment> mainFragmentInjector;

  private MembersInjector<WFRadarFragmentWindyTV> radarFragmentInjector;

  private Provider<BaseActivity> activityProvider;

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each get queries the AppComponent again, with no caching here. A null result throws
    // NullPointerException carrying the given message.
    this.apiService = new Factory<WeatherDataRepository>() {
      // Captured when initialize runs, so later changes to the builder do not reach this provider.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherDataRepository get() {
        return Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.appDependencies = new Factory<EventBus>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public EventBus get() {
        return Preconditions.checkNotNull(appComponent.getBaseHelper(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.appConfig = new Factory<WeatherCache>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherCache get() {
        return Preconditions.checkNotNull(appComponent.getAppConfig(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must follow the three provider assignments above, because a field that is still null would
    // be passed as a null provider.
    this.locationManager = WeatherPresenterFactory.create(MembersInjectors.<WeatherPresenter>noOp(), apiService, appDependencies, appConfig);
    // The weather fragment gets its presenter from locationManager plus the event bus.
    this.weatherFragmentInjector = WeatherFragmentMembersInjector.create(locationManager, appDependencies);
    // WeatherPresenter2 takes only the repository and the event bus, not the weather cache.
    this.mainPresenter = WeatherPresenter_Factory.create(MembersInjectors.<WeatherPresenter2>noOp(), apiService, appDependencies);
    // The main fragment receives the event bus, the WeatherPresenter2 provider and the weather
    // cache.
    this.mainFragmentInjector = WFMainFragmentMembersInjector.create(appDependencies, mainPresenter, appConfig);
    // The radar fragment receives only the event bus.
    this.radarFragmentInjector = WindyTvMembersInjector.create(appDependencies);
    // activity() and fragment() both come from the same FragmentModule, and DoubleCheck caches
    // each one for this component.
    this.activityProvider = DoubleCheck.provider(ActivityFactory2.create(builder.activityModule));
    this.fragmentProvider = DoubleCheck.provider(BaseFragmentFactory.create(builder.activityModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BaseActivity activity() {
    return activityProvider.get();
  }

  private Provider<WeatherDataRepository> apiService;

  private Provider<EventBus> appDependencies;

  private Provider<WeatherCache> appConfig;

  /**
   * Holds the WeatherPresenter provider that weatherFragmentInjector draws from.
   */
  private Provider<WeatherPresenter> locationManager;

  private DaggerFragmentComponent(Builder builder) {
      initialize(builder);
    }

  @Override
  public void injectWeatherFragment(WFWeatherFragment fragment) {
    // Fills the fragment's injected fields. It must run before the fragment reads them.
    weatherFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void injectMainFragment(WFMainFragment fragment) {
    mainFragmentInjector.injectMembers(fragment);
  }

  @Override
  public BaseFragment fragment() {
    return fragmentProvider.get();
  }

  @Override
  public void inject(WFRadarFragmentWindyTV fragment) {
    radarFragmentInjector.injectMembers(fragment);
  }



  public static final class Builder {
    private FragmentModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both the module and the AppComponent must be set, or IllegalStateException names the one
     * missing.
     */
    public FragmentComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Stored in the field activityModule, which both the activity and fragment providers read.
     */
    public Builder fragmentModule(FragmentModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
