/*
 * Dagger factory that asks FragmentModule for the fragment's host activity on every get() call.
 * Preconditions.checkNotNull throws a NullPointerException with the message below if the module
 * returns null.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory2 implements Factory<BaseActivity> {

    private final FragmentModule module;

    public ActivityFactory2(
            FragmentModule module) {
        this.module = module;
    }

    public static Factory<BaseActivity> create(
            FragmentModule module) {
        return new ActivityFactory2(module);
    }

    @Override
    public BaseActivity get() {
        return Preconditions.checkNotNull(
                module.provideActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
