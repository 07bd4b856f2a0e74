/*
 * Dagger factory that hands out the BaseActivity stored in an ActivityModule.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<BaseActivity> {

    private final ActivityModule module;

    public ActivityFactory(
            ActivityModule module) {
        this.module = module;
    }

    public static Factory<BaseActivity> create(
            ActivityModule module) {
        return new ActivityFactory(module);
    }

    @Override
    public BaseActivity get() {
        // The module returns the activity given to its constructor, so a module built with null
        // fails here with NullPointerException.
        return Preconditions.checkNotNull(module.provideActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
