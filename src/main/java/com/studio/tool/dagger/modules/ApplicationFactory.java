/*
 * Returns the WApplication stored in AppModule, which is the same object on every call because the
 * module only hands back its constructor argument. checkNotNull fails fast if the module was built
 * with null.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.WApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<WApplication> {

    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<WApplication> create(AppModule module) {
        return new ApplicationFactory(module);
    }

    @Override
    public WApplication get() {
        return Preconditions.checkNotNull(module.provideApplication(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
