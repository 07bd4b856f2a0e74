/*
 * Declares a view-scoped component that depends on AppComponent and supplies the Context taken
 * from ViewModule.
 */
package com.studio.tool.component;

import android.content.Context;

import com.studio.tool.di.ViewScope;
import com.studio.tool.dagger.modules.ViewModule;

import dagger.Component;

@ViewScope
@Component(dependencies = AppComponent.class,modules = ViewModule.class)
public interface ViewComponent {
    /**
     * View 上下文
     */
    Context context();
}
