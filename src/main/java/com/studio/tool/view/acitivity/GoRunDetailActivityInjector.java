/*
 * Dagger member injector that sets WAGoRunDetailActivity's eventBus from its provider each time
 * injectMembers runs; create is the factory entry point.
 */
package com.studio.tool.view.acitivity;

import com.studio.tool.base.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoRunDetailActivityInjector implements MembersInjector<WAGoRunDetailActivity> {

    private final Provider<EventBus> eventBusProvider;

    public GoRunDetailActivityInjector(Provider<EventBus> eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<WAGoRunDetailActivity> create(Provider<EventBus> eventBusProvider) {
        return new GoRunDetailActivityInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(WAGoRunDetailActivity instance) {
        // A null target is rejected before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is called on each injection, so its scope decides whether screens share one
        // bus.
        instance.eventBus = eventBusProvider.get();
    }
}
