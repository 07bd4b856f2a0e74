/*
 * Dagger module that binds the one Service given at construction, both as a Context and as a
 * Service, under ServiceScope.
 */
package com.studio.tool.dagger.modules;

import android.app.Service;
import android.content.Context;

import com.studio.tool.di.ServiceScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ServiceModule {

    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @Provides
    @ServiceScope
    Context provideContext() {
        // The same object as provideService, seen through its Context type.
        return service;
    }

    @Provides
    @ServiceScope
    Service provideService() {
        return service;
    }

}
