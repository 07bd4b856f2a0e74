/*
 * Dagger factory for CitySearchPresenter: it holds a members injector and two providers, and
 * builds a new presenter on every get() call instead of reusing an earlier one.
 */
package com.studio.tool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new CitySearchPresenter from fresh repository and bus values and passes it
 * with membersInjector to MembersInjectors.injectMembers.
 */
public final class CitySearchPresenterFactory implements Factory<CitySearchPresenter>{
  /**
   * Passed with each new presenter to MembersInjectors.injectMembers, whose return value is what
   * get() hands back.
   */
  private final MembersInjector<CitySearchPresenter> membersInjector;
  /**
   * Queried once per get(), so each presenter receives whatever repository the provider supplies
   * at that moment.
   */
  private final Provider<WeatherDataRepository> repositoryProvider;
  private final Provider<EventBus> eventBusProvider;

  public CitySearchPresenterFactory(MembersInjector<CitySearchPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public CitySearchPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new CitySearchPresenter(repositoryProvider.get(), eventBusProvider.get()));
  }

  /**
   * Static builder equivalent to the constructor; each call gives a separate factory.
   */
  public static Factory<CitySearchPresenter> create(MembersInjector<CitySearchPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    return new CitySearchPresenterFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
