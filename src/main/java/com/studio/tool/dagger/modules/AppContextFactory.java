/*
 * Yields the Context from AppModule.provideAppContext, which is the WApplication instance handed
 * to the module. Injected code therefore receives the application rather than an activity context,
 * and null is rejected by checkNotNull.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {

    private final AppModule module;

    public AppContextFactory(
            AppModule module) {
        this.module = module;
    }

    public static Factory<Context> create(
            AppModule module) {
        return new AppContextFactory(
                module);
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(
                module.provideAppContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
