package com.studio.tool.view.acitivity;

import com.studio.tool.base.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for WARadarActivityWindyTV: injectMembers puts the provider's EventBus
 * into the activity's dataManager field.
 */
public final class RadarActivityInjector implements MembersInjector<WARadarActivityWindyTV> {

    private final Provider<EventBus> eventBusProvider;

    public RadarActivityInjector(Provider<EventBus> eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<WARadarActivityWindyTV> create(Provider<EventBus> eventBusProvider) {
        return new RadarActivityInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(WARadarActivityWindyTV instance) {
        // A null activity is refused before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field named dataManager receives the EventBus, so its declared type must accept one.
        instance.dataManager = eventBusProvider.get();
    }
}
