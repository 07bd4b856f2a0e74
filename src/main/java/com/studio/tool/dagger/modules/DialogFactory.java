/*
 * Exposes the BaseDialogFragment held by DialogModule to Dagger. The module just returns the
 * dialog passed to its constructor, so every get() yields that same object, and checkNotNull
 * throws if the module was given null.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.view.dialog.base.BaseDialogFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogFactory implements Factory<BaseDialogFragment> {

    private final DialogModule module;

    public DialogFactory(
            DialogModule module) {
        this.module = module;
    }

    public static Factory<BaseDialogFragment> create(
            DialogModule module) {
        return new DialogFactory(module);
    }

    @Override
    public BaseDialogFragment get() {
        return Preconditions.checkNotNull(
                module.provideDialog(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
