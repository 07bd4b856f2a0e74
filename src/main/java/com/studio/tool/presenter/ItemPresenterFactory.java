/*
 * Dagger factory for ItemPresenter that creates a new presenter on every get() call from the
 * repository and event bus providers, then applies the members injector to it.
 */
package com.studio.tool.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new ItemPresenter from fresh repository and bus values and passes it with
 * membersInjector to MembersInjectors.injectMembers.
 */
public final class ItemPresenterFactory implements Factory<ItemPresenter>{
  /**
   * Applied to each new presenter through MembersInjectors.injectMembers; get() returns what that
   * call returns.
   */
  private final MembersInjector<ItemPresenter> membersInjector;
  /**
   * Read once per get(), together with eventBusProvider, in the order of the constructor's
   * arguments.
   */
  private final Provider<WeatherDataRepository> repositoryProvider;
  private final Provider<EventBus> eventBusProvider;

  public ItemPresenterFactory(MembersInjector<ItemPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public ItemPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ItemPresenter(repositoryProvider.get(), eventBusProvider.get()));
  }

  /**
   * Static builder equivalent to the constructor; each call yields a separate factory.
   */
  public static Factory<ItemPresenter> create(MembersInjector<ItemPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    return new ItemPresenterFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
