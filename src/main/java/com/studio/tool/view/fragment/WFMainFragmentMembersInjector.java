/*
 * Fills the three injectable fields of a WFMainFragment from providers captured at construction:
 * an EventBus, a WeatherPresenter2 and a WeatherCache. injectMembers asks each provider for one
 * value per call and writes it straight into the fragment. The static inject methods set a single
 * field without needing an injector instance. Going by the code, the WeatherCache lands in
 * pagerTracker and the presenter lands in locationPresenter.
 */
package com.studio.tool.view.fragment;

import dagger.MembersInjector;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.presenter.WeatherPresenter2;

import javax.inject.Provider;

public final class WFMainFragmentMembersInjector implements MembersInjector<WFMainFragment>{
  private final Provider<EventBus> eventBusProvider;

  private final Provider<WeatherPresenter2> presenterProvider;

  private final Provider<WeatherCache> configProvider;

  /**
   * Stores the providers without calling them, so values are fetched only at injection time.
   * Provider scope decides whether fragments share an instance.
   */
  public WFMainFragmentMembersInjector(Provider<EventBus> eventBusProvider, Provider<WeatherPresenter2> presenterProvider, Provider<WeatherCache> configProvider) {  
    this.eventBusProvider = eventBusProvider;
    this.presenterProvider = presenterProvider;
    this.configProvider = configProvider;
  }

  @Override
  public void injectMembers(WFMainFragment instance) {  
    // Fails fast on a null fragment before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
    instance.locationPresenter = presenterProvider.get();
    instance.pagerTracker = configProvider.get();
  }

  public static MembersInjector<WFMainFragment> create(Provider<EventBus> eventBusProvider, Provider<WeatherPresenter2> presenterProvider, Provider<WeatherCache> configProvider) {  
    return new WFMainFragmentMembersInjector(eventBusProvider, presenterProvider, configProvider);
  }

  /**
   * Writes pagerTracker even though the method is named injectConfig. It does not check instance
   * for null.
   */
  public static void injectConfig(WFMainFragment instance, Provider<WeatherCache> configProvider) {  
    instance.pagerTracker = configProvider.get();
  }

  public static void injectEventBus(WFMainFragment instance, Provider<EventBus> eventBusProvider) {  
    instance.eventBus = eventBusProvider.get();
  }

  public static void injectPresenter(WFMainFragment instance, Provider<WeatherPresenter2> presenterProvider) {  
    instance.locationPresenter = presenterProvider.get();
  }
}
