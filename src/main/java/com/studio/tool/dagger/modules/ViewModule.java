/*
 * Dagger module created with one View; it supplies that view's Context to bindings in the view
 * scope.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;
import android.view.View;

import com.studio.tool.di.ViewScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule {

    private View view;

    public ViewModule(View view) {
        this.view = view;
    }

    @Provides
    @ViewScope
    Context provideContext() {
        return view.getContext();
    }

}
