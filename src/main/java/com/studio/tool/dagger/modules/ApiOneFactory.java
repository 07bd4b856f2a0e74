/*
 * Produces the GeoLocationApi service by resolving four collaborators from their providers and
 * passing them to ApiModule.provideLocationService. The four are a base URL, an HTTP client, a
 * Gson converter factory and an RxJava call adapter factory. Each get() resolves all four
 * providers anew and calls the module once, so any caching comes from the providers' scoping, not
 * from this class. A null service is rejected by checkNotNull.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.data.apione.GeoLocationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiOneFactory implements Factory<GeoLocationApi> {

    private final ApiModule module;
    private final Provider<HttpUrl> urlProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> gsonProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaProvider;

    public ApiOneFactory(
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

    public static Factory<GeoLocationApi> create(
            ApiModule module,
            Provider<HttpUrl> urlProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<GsonConverterFactory> gsonProvider,
            Provider<RxJavaCallAdapterFactory> rxJavaProvider) {
        return new ApiOneFactory(module, urlProvider, clientProvider, gsonProvider, rxJavaProvider);
    }

    @Override
    public GeoLocationApi get() {
        // Providers are resolved left to right in the argument list. If the URL provider throws,
        // the client, converter and adapter are not created for this call.
        return Preconditions.checkNotNull(
                module.provideLocationService(
                        urlProvider.get(),
                        clientProvider.get(),
                        gsonProvider.get(),
                        rxJavaProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
