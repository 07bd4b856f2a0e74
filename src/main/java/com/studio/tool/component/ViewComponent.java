package com.studio.tool.component;

import android.content.Context;

import com.studio.tool.di.ServiceScope;
import com.studio.tool.dagger.modules.ViewModule;

/**
 * context() returns what the builder's ViewModule supplies.
 */
@ServiceScope
@c.b_2(dependencies = AppComponent.class,modules = ViewModule.class)
public interface ViewComponent {
    /**
     * View 上下文
     */
    Context context();
}
