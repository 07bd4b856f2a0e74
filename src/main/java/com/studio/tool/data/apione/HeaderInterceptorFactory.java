/*
 * Dagger factory whose get() makes a new HeaderInterceptor on every call, asking the Context
 * provider for a Context each time. create() only wraps the constructor, so callers can obtain it
 * typed as a Factory.
 */
package com.studio.tool.data.apione;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderInterceptorFactory implements Factory<HeaderInterceptor> {
    private final Provider<Context> contextProvider;
    public HeaderInterceptorFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
    public static Factory<HeaderInterceptor> create(Provider<Context> contextProvider) {
        return new HeaderInterceptorFactory(contextProvider);
    }
    @Override
    public HeaderInterceptor get() {
        return new HeaderInterceptor(this.contextProvider.get());
    }
}
