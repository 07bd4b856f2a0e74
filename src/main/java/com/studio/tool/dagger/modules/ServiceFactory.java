/*
 * Dagger factory that returns the Service stored in a ServiceModule.
 */
package com.studio.tool.dagger.modules;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<Service> {

    private final ServiceModule module;

    public ServiceFactory(
            ServiceModule module) {
        this.module = module;
    }

    public static Factory<Service> create(
            ServiceModule module) {
        return new ServiceFactory(module);
    }

    @Override
    public Service get() {
        // ServiceModule hands back its constructor argument, so get yields the same instance each
        // time, and a null throws NullPointerException.
        return Preconditions.checkNotNull(module.provideService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
