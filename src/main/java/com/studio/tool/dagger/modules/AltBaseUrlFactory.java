/*
 * Supplies the HttpUrl returned by ApiModule.provideOpenWeatherUrl, calling the module on every
 * get(). A null from the module throws a NullPointerException with the message below rather than
 * being injected.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class AltBaseUrlFactory implements Factory<HttpUrl> {

    private final ApiModule module;

    public AltBaseUrlFactory(ApiModule module) {
        this.module = module;
    }

    public static Factory<HttpUrl> create(ApiModule module) {
        return new AltBaseUrlFactory(module);
    }

    @Override
    public HttpUrl get() {
        return Preconditions.checkNotNull(module.provideOpenWeatherUrl(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
