/*
 * Dagger module holding the single WApplication it was built with. It exposes that object both as
 * itself and as a Context named AppContext, alongside a WeatherCache and the EventBus instance.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that provides objects which will live during the application lifecycle.
 */
@Module
public class AppModule {

    private final WApplication application;

    public AppModule(WApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    WApplication provideApplication() {
        return application;
    }

    @Provides
    @Named("AppContext")
    @Singleton
    Context provideAppContext() {
        // Returns the same object as provideApplication, typed as Context.
        return application;
    }

    @Provides
    @Singleton
    WeatherCache provideConfig() {
        // Builds a fresh cache on each call; only the @Singleton scope keeps one per component.
        return new WeatherCache();
    }

    @Provides
    @Singleton
    EventBus provideBaseHelper() {
        return EventBus.getInstance();
    }
}
