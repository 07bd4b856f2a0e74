/*
 * Dagger member injector for WAMainActivity that assigns its event bus and then its presenter from
 * two providers on every injectMembers call.
 */
package com.studio.tool.view.acitivity;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.presenter.ItemPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<WAMainActivity> {

    private final Provider<EventBus> eventBusProvider;
    private final Provider<ItemPresenter> presenterProvider;

    public MainActivityInjector(Provider<EventBus> eventBusProvider, Provider<ItemPresenter> presenterProvider) {
        this.eventBusProvider = eventBusProvider;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<WAMainActivity> create(Provider<EventBus> eventBusProvider, Provider<ItemPresenter> presenterProvider) {
        return new MainActivityInjector(eventBusProvider, presenterProvider);
    }

    @Override
    public void injectMembers(WAMainActivity instance) {
        // Rejects a null target before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
        // A new presenter arrives on each injection unless its provider is scoped; the field must
        // be visible to this package for the direct write.
        instance.presenter = presenterProvider.get();
    }
}
