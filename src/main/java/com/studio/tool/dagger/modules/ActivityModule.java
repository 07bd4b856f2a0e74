/*
 * Dagger module that binds the one BaseActivity given at construction, under ApplicationScope.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.base.BaseActivity;
import com.studio.tool.di.ApplicationScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    @Provides
    @ApplicationScope
    BaseActivity provideActivity() {
        // Returns the same instance on every call.
        return activity;
    }

}
