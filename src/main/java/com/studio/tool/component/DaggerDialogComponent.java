/*
 * Builds the dialog component. Its builder requires both a DialogModule and an AppComponent, and
 * initialize wraps the module's factory in a caching provider, so dialogPresenter returns the same
 * BaseDialogFragment for the life of one component instance.
 */
package com.studio.tool.component;

import com.studio.tool.dagger.modules.DialogFactory;
import com.studio.tool.dagger.modules.DialogModule;
import com.studio.tool.view.dialog.base.BaseDialogFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDialogComponent implements DialogComponent {
  private Provider<BaseDialogFragment> dialogPresenterProvider;

  private DaggerDialogComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first result, so repeated dialogPresenter calls do not create new
    // dialogs.
    this.dialogPresenterProvider = DoubleCheck.provider(DialogFactory.create(builder.dialogModule));
  }

  @Override
  public BaseDialogFragment dialogPresenter() {
    return dialogPresenterProvider.get();
  }

  public static final class Builder {
    private DialogModule dialogModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both setters must be called first. A missing value throws IllegalStateException that names
     * the absent type.
     */
    public DialogComponent build() {
      if (dialogModule == null) {
        throw new IllegalStateException(DialogModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDialogComponent(this);
    }

    public Builder setDialogModule(DialogModule dialogModule) {
      // Null is rejected here, at the setter, rather than later at build time.
      this.dialogModule = Preconditions.checkNotNull(dialogModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
