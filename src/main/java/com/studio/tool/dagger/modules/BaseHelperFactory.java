/*
 * Supplies the EventBus by delegating to AppModule.provideBaseHelper, which reads
 * EventBus.getInstance() instead of constructing a bus itself. A null from it throws a
 * NullPointerException in checkNotNull.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.base.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseHelperFactory implements Factory<EventBus> {

    private final AppModule module;

    public BaseHelperFactory(AppModule module) {
        this.module = module;
    }

    public static Factory<EventBus> create(AppModule module) {
        return new BaseHelperFactory(module);
    }

    @Override
    public EventBus get() {
        return Preconditions.checkNotNull(
                module.provideBaseHelper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
