/*
 * Provides one BaseFragment and its host activity under @FragmentScope.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.di.FragmentScope;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.BaseFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {

    private BaseFragment fragment;

    public FragmentModule(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @FragmentScope
    BaseActivity provideActivity(){
        // This is null while the fragment is detached, which ActivityFactory2 rejects. A host that
        // is not a BaseActivity throws ClassCastException.
        return (BaseActivity)fragment.getActivity();
    }

    @Provides
    @FragmentScope
    BaseFragment provideFragment(){
        return fragment;
    }

}
