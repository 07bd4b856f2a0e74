/*
 * Declares the service-scoped component on top of AppComponent. It injects the widget,
 * notification and remote services and supplies the service and its context from ServiceModule.
 */
package com.studio.tool.component;

import android.app.Service;
import android.content.Context;

import com.studio.tool.di.ServiceScope;
import com.studio.tool.dagger.modules.ServiceModule;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.view.appwidget.AWWeatherRemoteService;
import com.studio.tool.view.appwidget.AWWeatherWidgetService;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class, modules = ServiceModule.class)
public interface ServiceComponent {

    /**
     * Overloaded with the next method, so the argument's static type selects which service gets
     * injected.
     */
    void inject(AWWeatherWidgetService instance);

    void inject(WNNotificationService instance);


    /**
     * Service 上下文
     */
    Context context();

    Service service();

    void injectWeatherRemoteService(AWWeatherRemoteService service);
}
