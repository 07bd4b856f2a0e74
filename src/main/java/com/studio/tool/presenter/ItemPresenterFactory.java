package com.studio.tool.presenter;

import c.k.e_2;
import c.k.i;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

/**
 * Each get() builds a new ItemPresenter from fresh repository and bus values and passes it with
 * membersInjector to i.a.
 */
public final class ItemPresenterFactory implements e_2<ItemPresenter>{
  private final c.e_2<ItemPresenter> membersInjector;
  private final Provider<WeatherDataRepository> repositoryProvider;
  private final Provider<EventBus> eventBusProvider;

  public ItemPresenterFactory(c.e_2<ItemPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    this.membersInjector = membersInjector;
    this.repositoryProvider = repositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override public ItemPresenter get() {
    return i.a(membersInjector, new ItemPresenter(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static e_2<ItemPresenter> create(c.e_2<ItemPresenter> membersInjector, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
    return new ItemPresenterFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
