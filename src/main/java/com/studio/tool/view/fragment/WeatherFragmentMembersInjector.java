package com.studio.tool.view.fragment;

import com.studio.tool.base.bus.AppEventBus;
import com.studio.tool.presenter.WeatherPresenter;

import inject.MemberInjector;

import javax.inject.Provider;

/**
 * Sets mPresenter and then eventBus on WFWeatherFragment. Each provider's get() is called again
 * for every injection.
 */
public final class WeatherFragmentMembersInjector implements MemberInjector<WFWeatherFragment> {

    private final Provider<WeatherPresenter> weatherModelProvider;
    private final Provider<AppEventBus> dataProvider;

    public WeatherFragmentMembersInjector(Provider<WeatherPresenter> weatherModelProvider, Provider<AppEventBus> dataProvider) {
        this.weatherModelProvider = weatherModelProvider;
        this.dataProvider = dataProvider;
    }

    /**
     * These static helpers each set a single field and skip the null check, so the fields can be
     * injected separately.
     */
    public static void injectWeatherModel(WFWeatherFragment instance, Provider<WeatherPresenter> weatherModelProvider) {
        instance.mPresenter = weatherModelProvider.get();
    }

    public static MemberInjector<WFWeatherFragment> create(Provider<WeatherPresenter> weatherModelProvider, Provider<AppEventBus> dataProvider) {
        return new WeatherFragmentMembersInjector(weatherModelProvider, dataProvider);
    }

    @Override
    public void injectMembers(WFWeatherFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = weatherModelProvider.get();
        instance.eventBus = dataProvider.get();
    }

    public static void injectDataProvider(WFWeatherFragment instance, Provider<AppEventBus> dataProvider) {
        instance.eventBus = dataProvider.get();
    }
}
