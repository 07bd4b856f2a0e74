/*
 * Dagger factory that returns the BaseFragment supplied by FragmentModule.provideFragment.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentFactory implements Factory<BaseFragment> {

    private final FragmentModule module;

    public BaseFragmentFactory(
            FragmentModule module) {
        this.module = module;
    }

    public static Factory<BaseFragment> create(
            FragmentModule module) {
        return new BaseFragmentFactory(module);
    }

    @Override
    public BaseFragment get() {
        // Each get calls the module again. A null fragment throws NullPointerException carrying
        // this message, so it never reaches the injected code.
        return Preconditions.checkNotNull(module.provideFragment(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
