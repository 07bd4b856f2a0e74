package com.studio.tool.data.apione;

import android.content.Context;

import c.k.e_2;

import javax.inject.Provider;

public final class HeaderInterceptorFactory implements e_2<HeaderInterceptor> {
    private final Provider<Context> contextProvider;
    public HeaderInterceptorFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
    public static e_2<HeaderInterceptor> create(Provider<Context> contextProvider) {
        return new HeaderInterceptorFactory(contextProvider);
    }
    @Override
    public HeaderInterceptor get() {
        // Creates a new HeaderInterceptor on every call and fetches the Context from the provider
        // each time; nothing is cached.
        return new HeaderInterceptor(this.contextProvider.get());
    }
}
