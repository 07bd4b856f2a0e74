/*
 * Base service whose onCreate calls the abstract injectDependencies hook. There a subclass can
 * build a ServiceComponent with createServiceComponent, which combines the application-wide
 * AppComponent with a ServiceModule wrapping this service, and then inject itself.
 */
package com.studio.tool.base;

import android.app.Service;
import android.content.Intent;

import com.studio.tool.WApplication;
import com.studio.tool.component.AppComponent;
import com.studio.tool.component.DaggerServiceComponent;
import com.studio.tool.component.ServiceComponent;
import com.studio.tool.dagger.modules.ServiceModule;

public abstract class BaseService extends Service {

    public BaseService() {
    }

    protected AppComponent getAppComponent() {
        // There is no null check, so this requires the application instance to exist already.
        return WApplication.getInstance().getAppComponent();
    }

    protected ServiceComponent createServiceComponent() {
        return DaggerServiceComponent.builder()
                .setAppComponent(getAppComponent())
                .setServiceModule(createServiceModule())
                .build();
    }

    protected ServiceModule createServiceModule() {
        return new ServiceModule(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so injected fields are ready before any onStartCommand call
        // reaches the service.
        injectDependencies();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called once per service creation from onCreate. The implementation chooses which component
     * inject method to use.
     */
    protected abstract void injectDependencies();
}
