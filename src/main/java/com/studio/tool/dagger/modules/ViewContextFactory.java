/*
 * Dagger factory for the Context binding of a ViewModule; get calls ViewModule.provideContext.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewContextFactory implements Factory<Context> {

    private final ViewModule module;

    public ViewContextFactory(
            ViewModule module) {
        this.module = module;
    }

    public static Factory<Context> create(
            ViewModule module) {
        return new ViewContextFactory(module);
    }

    @Override
    public Context get() {
        // A null from the module throws NullPointerException with this message, so it is never
        // injected.
        return Preconditions.checkNotNull(module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
