/*
 * Supplies WeatherPresenter2 to the dependency graph through Dagger's Factory interface, with
 * create as the static entry point; nothing is cached, so each get builds a new presenter.
 */
package com.studio.tool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Builds WeatherPresenter2 from the two providers, then passes it with membersInjector to MembersInjectors.injectMembers.
 */
public final class WeatherPresenter_Factory implements Factory<WeatherPresenter2> {
  /**
   * Applied to each new presenter after construction, for any members injected beyond the
   * constructor.
   */
  private final MembersInjector<WeatherPresenter2> membersInjector;

  private final Provider<WeatherDataRepository> weatherRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public WeatherPresenter_Factory(MembersInjector<WeatherPresenter2> membersInjector,
      Provider<WeatherDataRepository> weatherRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public WeatherPresenter2 get() {
    // Both providers are asked on every call, so the presenter gets whatever repository and bus
    // they return at that moment.
    return MembersInjectors.injectMembers(
        membersInjector,
        new WeatherPresenter2(weatherRepositoryProvider.get(), eventBusProvider.get()));
  }

  /**
   * A static shortcut that only forwards its arguments to the constructor.
   */
  public static Factory<WeatherPresenter2> create(
      MembersInjector<WeatherPresenter2> membersInjector,
      Provider<WeatherDataRepository> weatherRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new WeatherPresenter_Factory(membersInjector, weatherRepositoryProvider, eventBusProvider);
  }
}
