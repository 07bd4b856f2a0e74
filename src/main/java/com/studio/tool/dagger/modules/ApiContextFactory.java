/*
 * Hands out the Context that ApiModule.provideContext returns, calling the module again on every
 * get(). checkNotNull turns a null result into an immediate NullPointerException instead of
 * letting it reach the injected class.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiContextFactory implements Factory<Context> {

    private final ApiModule module;

    public ApiContextFactory(ApiModule module) {
        this.module = module;
    }

    public static Factory<Context> create(ApiModule module) {
        return new ApiContextFactory(module);
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
