/*
 * Dagger members injector that fills the apiService field of an AWWeatherRemoteService with a
 * WeatherDataRepository from the held provider. create wraps a provider in a new injector, and
 * injectMembers rejects a null instance before assigning. Each injection calls get on the provider
 * again, so whether services share one repository depends on how that provider is scoped.
 */
package com.studio.tool.view.appwidget;

import dagger.MembersInjector;

import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

public final class AWWeatherRemoteService_MembersInjector implements MembersInjector<AWWeatherRemoteService> {

    private final Provider<WeatherDataRepository> remoteServiceProvider;

    public AWWeatherRemoteService_MembersInjector(Provider<WeatherDataRepository> remoteServiceProvider) {
        this.remoteServiceProvider = remoteServiceProvider;
    }

    public static MembersInjector<AWWeatherRemoteService> create(Provider<WeatherDataRepository> remoteServiceProvider) {
        return new AWWeatherRemoteService_MembersInjector(remoteServiceProvider);
    }

    @Override
    public void injectMembers(AWWeatherRemoteService instance) {
        if (instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        // The field must be visible to this package for the direct assignment to compile.
        instance.apiService = this.remoteServiceProvider.get();
    }

    /**
     * Static single-field form; unlike injectMembers, it has no null check.
     */
    public static void injectRemoteService(AWWeatherRemoteService instance, Provider<WeatherDataRepository> remoteServiceProvider) {
        instance.apiService = remoteServiceProvider.get();
    }
}
