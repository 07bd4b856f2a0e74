/*
 * Calls AppModule.provideConfig on every get(), and that method constructs a new WeatherCache each
 * time. This factory alone therefore does not share one cache. A null result would throw through
 * checkNotNull.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.config.WeatherCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppConfigFactory implements Factory<WeatherCache> {

    private final AppModule module;

    public AppConfigFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<WeatherCache> create(AppModule module) {
        return new AppConfigFactory(module);
    }

    @Override
    public WeatherCache get() {
        return Preconditions.checkNotNull(
                module.provideConfig(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
