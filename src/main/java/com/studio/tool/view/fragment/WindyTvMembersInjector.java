/*
 * Dagger members injector that sets the eventBus field of WFRadarFragmentWindyTV from a provider,
 * through injectMembers or the static injectProvider.
 */
package com.studio.tool.view.fragment;

import com.studio.tool.base.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WindyTvMembersInjector implements MembersInjector<WFRadarFragmentWindyTV> {

    private final Provider<EventBus> dataProvider;

    public WindyTvMembersInjector(Provider<EventBus> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public static MembersInjector<WFRadarFragmentWindyTV> create(Provider<EventBus> dataProvider) {
        return new WindyTvMembersInjector(dataProvider);
    }

    @Override
    public void injectMembers(WFRadarFragmentWindyTV instance) {
        // Null is rejected before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = dataProvider.get();
    }

    /**
     * Same assignment as injectMembers but without the null check.
     */
    public static void injectProvider(WFRadarFragmentWindyTV instance, Provider<EventBus> dataProvider) {
        instance.eventBus = dataProvider.get();
    }
}
