/*
 * Dagger factory for the GsonConverterFactory that ApiModule supplies to the three JSON-based
 * Retrofit services.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterProvider implements Factory<GsonConverterFactory> {

    private final ApiModule module;

    public GsonConverterProvider(
            ApiModule module) {
        this.module = module;
    }

    public static Factory<GsonConverterFactory> create(
            ApiModule module) {
        return new GsonConverterProvider(module);
    }

    @Override
    public GsonConverterFactory get() {
        // Each call reaches provideGsonConverterFactory, which creates a new factory backed by a
        // default Gson. A null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideGsonConverterFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
