/*
 * Dagger factory for the unnamed OkHttpClient that the Retrofit services use. get takes the
 * @Named("base") client and the HeaderInterceptor from its providers and hands them to
 * ApiModule.provideRetrofitClient, which derives a new client that adds the interceptor.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.data.apione.HeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClientFactory implements Factory<OkHttpClient> {

    private final ApiModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<HeaderInterceptor> headerInterceptorProvider;

    public ApiClientFactory(
            ApiModule module,
            Provider<OkHttpClient> clientProvider,
            Provider<HeaderInterceptor> headerInterceptorProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
    }

    public static Factory<OkHttpClient> create(
            ApiModule module,
            Provider<OkHttpClient> clientProvider,
            Provider<HeaderInterceptor> headerInterceptorProvider) {
        return new ApiClientFactory(module, clientProvider, headerInterceptorProvider);
    }

    @Override
    public OkHttpClient get() {
        // Both providers are asked on every get. A null client from the module throws
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideRetrofitClient(
                        clientProvider.get(),
                        headerInterceptorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
