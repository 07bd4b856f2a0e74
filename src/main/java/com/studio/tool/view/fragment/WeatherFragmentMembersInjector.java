/*
 * Dagger members injector for WFWeatherFragment that assigns its presenter and eventBus fields
 * straight from two providers. Writing the fields directly requires them to be non-private and
 * reachable from this package.
 */
package com.studio.tool.view.fragment;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.presenter.WeatherPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets presenter and then eventBus on WFWeatherFragment. Each provider's get() is called again
 * for every injection.
 */
public final class WeatherFragmentMembersInjector implements MembersInjector<WFWeatherFragment> {

    private final Provider<WeatherPresenter> weatherModelProvider;
    private final Provider<EventBus> dataProvider;

    public WeatherFragmentMembersInjector(Provider<WeatherPresenter> weatherModelProvider, Provider<EventBus> dataProvider) {
        this.weatherModelProvider = weatherModelProvider;
        this.dataProvider = dataProvider;
    }

    /**
     * Sets only presenter; eventBus stays as it was.
     */
    public static void injectWeatherModel(WFWeatherFragment instance, Provider<WeatherPresenter> weatherModelProvider) {
        instance.presenter = weatherModelProvider.get();
    }

    public static MembersInjector<WFWeatherFragment> create(Provider<WeatherPresenter> weatherModelProvider, Provider<EventBus> dataProvider) {
        return new WeatherFragmentMembersInjector(weatherModelProvider, dataProvider);
    }

    @Override
    public void injectMembers(WFWeatherFragment instance) {
        // Null is rejected before any provider is called, so a failed call consumes no instances.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = weatherModelProvider.get();
        instance.eventBus = dataProvider.get();
    }

    /**
     * Sets only eventBus; presenter stays as it was.
     */
    public static void injectDataProvider(WFWeatherFragment instance, Provider<EventBus> dataProvider) {
        instance.eventBus = dataProvider.get();
    }
}
