/*
 * Dagger factory for the @Named("acWeather") base URL; get calls ApiModule.provideAcWeatherUrl.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class AcWeatherUrlFactory implements Factory<HttpUrl> {

    private final ApiModule module;

    public AcWeatherUrlFactory(
            ApiModule module) {
        this.module = module;
    }

    public static Factory<HttpUrl> create(
            ApiModule module) {
        return new AcWeatherUrlFactory(module);
    }

    @Override
    public HttpUrl get() {
        // HttpUrl.parse returns null for a malformed string, and checkNotNull turns that into a
        // NullPointerException here.
        return Preconditions.checkNotNull(module.provideAcWeatherUrl(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
