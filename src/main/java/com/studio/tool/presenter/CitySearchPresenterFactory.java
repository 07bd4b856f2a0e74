package com.studio.tool.presenter;

import c.k.e_2;
import c.k.i;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new CitySearchPresenter from fresh repository and bus values and passes it
 * with membersInjector to i.a.
 */
public final class CitySearchPresenterFactory implements e_2<CitySearchPresenter>{
  private final c.e_2<CitySearchPresenter> membersInjector;
  private final Provider<WeatherDataRepository> repositoryProvider;
  private final Provider<EventBus> eventBusProvider;

  public CitySearchPresenterFactory(c.e_2<CitySearchPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public CitySearchPresenter get() {
    return i.a(membersInjector, new CitySearchPresenter(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static e_2<CitySearchPresenter> create(c.e_2<CitySearchPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    return new CitySearchPresenterFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
