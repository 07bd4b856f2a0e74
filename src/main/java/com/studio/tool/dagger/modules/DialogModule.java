/*
 * Dagger module that carries one dialog fragment supplied at construction and provides it under
 * @ActivityScope to whatever component includes it.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.di.ActivityScope;
import com.studio.tool.view.dialog.base.BaseDialogFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class DialogModule {

    private BaseDialogFragment dialog;

    public DialogModule(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Provides
    @ActivityScope
    BaseDialogFragment provideDialog(){
        return dialog;
    }

}
