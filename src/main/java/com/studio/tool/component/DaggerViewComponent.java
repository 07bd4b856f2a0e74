/*
 * View-level component whose only output is a Context taken from the ViewModule and cached on
 * first use. The builder requires both a ViewModule and an AppComponent before build succeeds.
 */
package com.studio.tool.component;

import android.content.Context;

import com.studio.tool.dagger.modules.ViewContextFactory;
import com.studio.tool.dagger.modules.ViewModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerViewComponent implements ViewComponent {
  private Provider<Context> context;

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes context() return the same instance on each call for this component.
    this.context = DoubleCheck.provider(ViewContextFactory.create(builder.viewModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context context() {
    return context.get();
  }

  private DaggerViewComponent(Builder builder) {
    initialize(builder);
  }


  public static final class Builder {
    private ViewModule viewModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module or app component throws IllegalStateException that names the absent type.
     */
    public ViewComponent build() {
      if (viewModule == null) {
        throw new IllegalStateException(ViewModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerViewComponent(this);
    }

    /**
     * Null throws immediately, so build only needs to check that the setter was called.
     */
    public Builder setViewModule(ViewModule viewModule) {
      this.viewModule = Preconditions.checkNotNull(viewModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
