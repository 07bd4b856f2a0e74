/*
 * Creates the apithree WeatherApi by asking ApiModule.provideNewAcWeatherService to build it. It
 * passes a base URL, an OkHttpClient, a Gson converter factory and an RxJava call adapter factory,
 * each drawn from its provider. The class does not remember the service it returned, so every
 * get() calls the module again. Its output type matches the third argument AggregateApiFactory
 * takes, and a null result fails in checkNotNull.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.data.apithree.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiThreeFactory implements Factory<WeatherApi> {

    private final ApiModule module;
    /**
     * Which HttpUrl arrives here depends on the provider passed to create(). Both BaseUrlFactory
     * and AltBaseUrlFactory in this package supply the HttpUrl type, and this class cannot tell
     * them apart.
     */
    private final Provider<HttpUrl> urlProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> gsonProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaProvider;

    public ApiThreeFactory(
            ApiModule module,
            Provider<HttpUrl> urlProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<GsonConverterFactory> gsonProvider,
            Provider<RxJavaCallAdapterFactory> rxJavaProvider) {
        this.module = module;
        this.urlProvider = urlProvider;
        this.clientProvider = clientProvider;
        this.gsonProvider = gsonProvider;
        this.rxJavaProvider = rxJavaProvider;
    }

    public static Factory<WeatherApi> create(
            ApiModule module,
            Provider<HttpUrl> urlProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<GsonConverterFactory> gsonProvider,
            Provider<RxJavaCallAdapterFactory> rxJavaProvider) {
        return new ApiThreeFactory(module, urlProvider, clientProvider, gsonProvider, rxJavaProvider);
    }

    @Override
    public WeatherApi get() {
        return Preconditions.checkNotNull(
                module.provideNewAcWeatherService(
                        urlProvider.get(),
                        clientProvider.get(),
                        gsonProvider.get(),
                        rxJavaProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
