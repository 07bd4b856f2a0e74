/*
 * Wraps ApiModule.provideRxJavaCallAdapterFactory for Dagger and calls it on each get(). Its type
 * matches the rxJavaProvider argument of ApiOneFactory, ApiTwoFactory and ApiThreeFactory, and a
 * null result throws a NullPointerException in checkNotNull.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class RxJavaAdapterFactoryProvider implements Factory<RxJavaCallAdapterFactory> {

    private final ApiModule module;

    public RxJavaAdapterFactoryProvider(ApiModule module) {
        this.module = module;
    }

    public static Factory<RxJavaCallAdapterFactory> create(ApiModule module) {
        return new RxJavaAdapterFactoryProvider(module);
    }

    @Override
    public RxJavaCallAdapterFactory get() {
        return Preconditions.checkNotNull(module.provideRxJavaCallAdapterFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
