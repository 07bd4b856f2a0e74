package com.studio.tool.presenter;

import c.k.e_2;
import c.k.i;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Builds WeatherPresenter2 from the two providers, then passes it with membersInjector to i.a.
 */
public final class WeatherPresenter_Factory implements e_2<WeatherPresenter2> {
  private final c.e_2<WeatherPresenter2> membersInjector;

  private final Provider<WeatherDataRepository> weatherRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public WeatherPresenter_Factory(c.e_2<WeatherPresenter2> membersInjector,
      Provider<WeatherDataRepository> weatherRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.weatherRepositoryProvider = weatherRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public WeatherPresenter2 get() {
    return i.a(
        membersInjector,
        new WeatherPresenter2(weatherRepositoryProvider.get(), eventBusProvider.get()));
  }

  /**
   * Static entry point that only wraps the constructor.
   */
  public static e_2<WeatherPresenter2> create(
      c.e_2<WeatherPresenter2> membersInjector,
      Provider<WeatherDataRepository> weatherRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new WeatherPresenter_Factory(membersInjector, weatherRepositoryProvider, eventBusProvider);
  }
}
