package com.studio.tool.presenter;

import c.k.e_2;
import c.k.i;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new WeatherPresenter from fresh provider values and passes it with
 * membersInjector to i.a.
 */
public final class WeatherPresenterFactory implements e_2<WeatherPresenter>{
  private final c.e_2<WeatherPresenter> membersInjector;
  private final Provider<WeatherDataRepository> repositoryProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<WeatherCache> settingsProvider;

  public WeatherPresenterFactory(c.e_2<WeatherPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider, Provider<WeatherCache> settingsProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * The constructor order must match WeatherPresenter's: repository, bus, cache.
   */
  @Override public WeatherPresenter get() {
    return i.a(membersInjector, new WeatherPresenter(repositoryProvider.get(), eventBusProvider.get(), settingsProvider.get()));
  }

  public static e_2<WeatherPresenter> create(c.e_2<WeatherPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider, Provider<WeatherCache> settingsProvider) {
    return new WeatherPresenterFactory(membersInjector, repositoryProvider, eventBusProvider, settingsProvider);
  }
}
