/*
 * Dagger factory for WeatherPresenter: each get() asks the repository, event bus and cache
 * providers for one value apiece, builds a new presenter from them and runs the members injector
 * on it.
 */
package com.studio.tool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new WeatherPresenter from fresh provider values and passes it with
 * membersInjector to MembersInjectors.injectMembers.
 */
public final class WeatherPresenterFactory implements Factory<WeatherPresenter>{
  /**
   * Applied to each new presenter through MembersInjectors.injectMembers before get() returns it.
   */
  private final MembersInjector<WeatherPresenter> membersInjector;
  private final Provider<WeatherDataRepository> repositoryProvider;
  private final Provider<EventBus> eventBusProvider;
  /**
   * Supplies the WeatherCache into which the presenter saves each weather set it loads.
   */
  private final Provider<WeatherCache> settingsProvider;

  public WeatherPresenterFactory(MembersInjector<WeatherPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider, Provider<WeatherCache> settingsProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override public WeatherPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new WeatherPresenter(repositoryProvider.get(), eventBusProvider.get(), settingsProvider.get()));
  }

  /**
   * Static builder equivalent to the constructor; each call gives a separate factory.
   */
  public static Factory<WeatherPresenter> create(MembersInjector<WeatherPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider, Provider<WeatherCache> settingsProvider) {
    return new WeatherPresenterFactory(membersInjector, repositoryProvider, eventBusProvider, settingsProvider);
  }
}
