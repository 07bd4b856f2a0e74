/*
 * Supplies WeatherLoader objects to Dagger. It holds three providers, and on each get it pulls a
 * Context, a WeatherDataRepository and an EventBus from them and calls the loader's constructor.
 * create is a static shortcut for the constructor. Each call builds a new loader, though all
 * loaders share WeatherLoader's static cached location.
 */
package com.studio.tool.data.apione;

import android.content.Context;

import dagger.internal.Factory;

import com.studio.tool.base.bus.EventBus;

import javax.inject.Provider;

/**
 * Factory for {@link WeatherLoader} instances.
 */
public final class WeatherLoaderFactory implements Factory<WeatherLoader> {
    private final Provider<Context> contextProvider;
    private final Provider<WeatherDataRepository> repositoryProvider;
    private final Provider<EventBus> eventBusProvider;

    public WeatherLoaderFactory(Provider<Context> contextProvider, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static Factory<WeatherLoader> create(Provider<Context> contextProvider, Provider<WeatherDataRepository> repositoryProvider, Provider<EventBus> eventBusProvider) {
        return new WeatherLoaderFactory(contextProvider, repositoryProvider, eventBusProvider);
    }


    @Override
    public WeatherLoader get() {
        // The providers are queried on every call, so each new loader gets whatever they return at
        // that moment.
        return new WeatherLoader(contextProvider.get(), repositoryProvider.get(), eventBusProvider.get());
    }
}
