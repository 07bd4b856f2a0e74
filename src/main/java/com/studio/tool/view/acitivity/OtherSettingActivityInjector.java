/*
 * Dagger member injector that gives WAOtherSettingActivity its weather repository from the held
 * provider whenever injectMembers runs.
 */
package com.studio.tool.view.acitivity;

import com.studio.tool.data.apione.WeatherDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtherSettingActivityInjector implements MembersInjector<WAOtherSettingActivity> {

    private final Provider<WeatherDataRepository> repositoryProvider;

    public OtherSettingActivityInjector(Provider<WeatherDataRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<WAOtherSettingActivity> create(Provider<WeatherDataRepository> repositoryProvider) {
        return new OtherSettingActivityInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(WAOtherSettingActivity instance) {
        // A null target throws before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Direct field write, so weatherRepository must stay visible to this package; the
        // provider's scope decides whether the instance is shared.
        instance.weatherRepository = repositoryProvider.get();
    }
}
