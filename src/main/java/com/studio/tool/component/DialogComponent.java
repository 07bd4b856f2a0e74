/*
 * Declares the activity-scoped dialog component, which depends on AppComponent, uses DialogModule
 * and exposes one BaseDialogFragment.
 */
package com.studio.tool.component;

import com.studio.tool.di.ActivityScope;
import com.studio.tool.dagger.modules.DialogModule;
import com.studio.tool.view.dialog.base.BaseDialogFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class,modules = DialogModule.class)
public interface DialogComponent {
    BaseDialogFragment dialogPresenter();
}
