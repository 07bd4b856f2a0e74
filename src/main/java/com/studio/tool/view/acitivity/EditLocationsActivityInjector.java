/*
 * Dagger member injector for WAEditLocationsActivity: create wraps three providers, and
 * injectMembers fills the activity's presenter, event bus and repository fields from them. Each
 * provider is asked once per injectMembers call, so whether instances are shared between screens
 * depends on each provider's scope.
 */
package com.studio.tool.view.acitivity;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.presenter.CitySearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditLocationsActivityInjector implements MembersInjector<WAEditLocationsActivity> {

    private final Provider<CitySearchPresenter> presenterProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<WeatherDataRepository> repositoryProvider;

    public EditLocationsActivityInjector(Provider<CitySearchPresenter> presenterProvider, Provider<EventBus> eventBusProvider, Provider<WeatherDataRepository> repositoryProvider) {
        this.presenterProvider = presenterProvider;
        this.eventBusProvider = eventBusProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<WAEditLocationsActivity> create(Provider<CitySearchPresenter> presenterProvider, Provider<EventBus> eventBusProvider, Provider<WeatherDataRepository> repositoryProvider) {
        return new EditLocationsActivityInjector(presenterProvider, eventBusProvider, repositoryProvider);
    }

    @Override
    public void injectMembers(WAEditLocationsActivity instance) {
        // A null target fails at once with NullPointerException, before any of the assignments.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are written directly, so they must stay visible to this package.
        instance.presenter = presenterProvider.get();
        instance.eventBus = eventBusProvider.get();
        instance.weatherRepository = repositoryProvider.get();
    }
}
