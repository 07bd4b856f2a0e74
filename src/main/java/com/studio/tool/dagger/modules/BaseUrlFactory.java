/*
 * Supplies the HttpUrl from ApiModule.provideLocationUrl, the counterpart of AltBaseUrlFactory,
 * which reads provideOpenWeatherUrl. Both bind HttpUrl, and a null from the module throws in
 * checkNotNull.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class BaseUrlFactory implements Factory<HttpUrl> {

    private final ApiModule module;

    public BaseUrlFactory(ApiModule module) {
        this.module = module;
    }

    public static Factory<HttpUrl> create(ApiModule module) {
        return new BaseUrlFactory(module);
    }

    @Override
    public HttpUrl get() {
        return Preconditions.checkNotNull(module.provideLocationUrl(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
