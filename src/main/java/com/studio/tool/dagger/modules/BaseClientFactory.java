/*
 * Dagger factory for the @Named("base") OkHttpClient; each get calls ApiModule.provideClient,
 * which builds a new client.
 */
package com.studio.tool.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class BaseClientFactory implements Factory<OkHttpClient> {

    private final ApiModule module;

    public BaseClientFactory(
            ApiModule module) {
        this.module = module;
    }

    public static Factory<OkHttpClient> create(
            ApiModule module) {
        return new BaseClientFactory(module);
    }

    @Override
    public OkHttpClient get() {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
