/*
 * Builds the apione WeatherApi through ApiModule.provideOpenWeatherService, fetching a base URL,
 * an OkHttpClient, a Gson converter factory and an RxJava call adapter factory from their
 * providers on every get(). Its output type is the one AggregateApiFactory expects as its first
 * repository argument, so this factory's result can feed that provider. The class caches nothing,
 * and a null service throws a NullPointerException from checkNotNull.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.data.apione.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiTwoFactory implements Factory<WeatherApi> {

    private final ApiModule module;
    private final Provider<HttpUrl> urlProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> gsonProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaProvider;

    public ApiTwoFactory(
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
        return new ApiTwoFactory(module, urlProvider, clientProvider, gsonProvider, rxJavaProvider);
    }

    @Override
    public WeatherApi get() {
        // Providers are queried in argument order, so the URL and client already exist before the
        // converter or adapter provider can fail.
        return Preconditions.checkNotNull(
                module.provideOpenWeatherService(
                        urlProvider.get(),
                        clientProvider.get(),
                        gsonProvider.get(),
                        rxJavaProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
