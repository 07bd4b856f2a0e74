/*
 * Builds the WeatherDataRepository by taking one instance from each of four providers and passing
 * them to ApiModule.provideWeatherRepository. The factory holds only the module and the providers,
 * and it asks every provider again on each get() call. Whether the same API objects are reused
 * therefore depends on how those providers are scoped. A null repository from the module fails at
 * once in checkNotNull instead of being injected.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.data.apione.GeoLocationApi;
import com.studio.tool.data.apione.WeatherDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AggregateApiFactory implements Factory<WeatherDataRepository> {

    private final ApiModule module;
    /**
     * Three different WeatherApi types share a simple name, so they are fully qualified here. Each
     * must match the parameter type at its position in provideWeatherRepository.
     */
    private final Provider<com.studio.tool.data.apione.WeatherApi> apiTwoProvider;
    private final Provider<com.studio.tool.weather.api.WeatherApi> networkHelperProvider;
    private final Provider<com.studio.tool.data.apithree.WeatherApi> apiThreeProvider;
    private final Provider<GeoLocationApi> apiOneProvider;

    public AggregateApiFactory(
            ApiModule module,
            Provider<com.studio.tool.data.apione.WeatherApi> apiTwoProvider,
            Provider<com.studio.tool.weather.api.WeatherApi> networkHelperProvider,
            Provider<com.studio.tool.data.apithree.WeatherApi> apiThreeProvider,
            Provider<GeoLocationApi> apiOneProvider) {
        this.module = module;
        this.apiTwoProvider = apiTwoProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.apiThreeProvider = apiThreeProvider;
        this.apiOneProvider = apiOneProvider;
    }

    public static Factory<WeatherDataRepository> create(
            ApiModule module,
            Provider<com.studio.tool.data.apione.WeatherApi> apiTwoProvider,
            Provider<com.studio.tool.weather.api.WeatherApi> networkHelperProvider,
            Provider<com.studio.tool.data.apithree.WeatherApi> apiThreeProvider,
            Provider<GeoLocationApi> apiOneProvider) {

        return new AggregateApiFactory(module, apiTwoProvider, networkHelperProvider, apiThreeProvider, apiOneProvider);
    }

    @Override
    public WeatherDataRepository get() {
        // Arguments are fetched left to right: the apione WeatherApi, the weather.api WeatherApi,
        // the apithree WeatherApi, then GeoLocationApi. If an earlier provider throws, the later
        // ones are never called.
        return Preconditions.checkNotNull(
                module.provideWeatherRepository(
                        apiTwoProvider.get(),
                        networkHelperProvider.get(),
                        apiThreeProvider.get(),
                        apiOneProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
