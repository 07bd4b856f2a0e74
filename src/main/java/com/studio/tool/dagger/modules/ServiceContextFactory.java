/*
 * Dagger factory that exposes the Service held by a ServiceModule as its Context binding.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceContextFactory implements Factory<Context> {

    private final ServiceModule module;

    public ServiceContextFactory(
            ServiceModule module) {
        this.module = module;
    }

    public static Factory<Context> create(
            ServiceModule module) {
        return new ServiceContextFactory(module);
    }

    @Override
    public Context get() {
        // Returns the same object that ServiceFactory gives as a Service. A module built with null
        // throws NullPointerException here.
        return Preconditions.checkNotNull(module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
