/*
 * Application-wide Dagger component built from AppModule and ApiModule. It exposes the app
 * context, event bus, application, cache and weather repository, and has inject methods for base
 * activity, fragment and dialog classes. ActivityComponent reads its bus and repository from here.
 */
package com.studio.tool.component;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.dagger.modules.ApiModule;
import com.studio.tool.dagger.modules.AppModule;
import com.studio.tool.view.dialog.base.BaseDialogFragment;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface AppComponent {
    // The qualifier selects the context bound under this name in the modules.
    @Named("AppContext")
    Context getAppContext();

    EventBus getBaseHelper();

    void injectBaseActivity(BaseActivity baseActivity);

    void injectBaseFragment(BaseFragment baseFragment);

    void injectDialog(BaseDialogFragment dialogFragment);

    WApplication getApplication();

    WeatherCache getAppConfig();

    WeatherDataRepository getApiService();
}
