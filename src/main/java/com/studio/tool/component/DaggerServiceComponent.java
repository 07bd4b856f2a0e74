/*
 * Service-level component built from a ServiceModule and the AppComponent. initialize caches the
 * service and its context from the module, and it exposes the app repository and event bus as
 * providers that query the AppComponent again on each get. It combines the context, repository and
 * bus into a WeatherLoader provider, then builds members injectors for the widget, notification
 * and remote services. context is assigned first because the WeatherLoader factory takes it.
 */
package com.studio.tool.component;

import android.app.Service;
import android.content.Context;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.dagger.modules.ServiceContextFactory;
import com.studio.tool.dagger.modules.ServiceFactory;
import com.studio.tool.dagger.modules.ServiceModule;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.data.apione.WeatherLoader;
import com.studio.tool.data.apione.WeatherLoaderFactory;
import com.studio.tool.notification.NotificationServiceMembersInjector;
import com.studio.tool.notification.WNNotificationService;
import com.studio.tool.view.appwidget.AWWeatherRemoteService;
import com.studio.tool.view.appwidget.AWWeatherRemoteService_MembersInjector;
import com.studio.tool.view.appwidget.AWWeatherWidgetService;
import com.studio.tool.view.appwidget.AWWeatherWidgetService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerServiceComponent implements ServiceComponent {
  /**
   * Cached after the first get, so context() returns the same object for this component.
   */
  private Provider<Context> context;

  private Provider<WeatherDataRepository> apiService;

  private Provider<EventBus> appDependencies;

  /**
   * Unlike context and service, this provider is not wrapped in DoubleCheck here.
   */
  private Provider<WeatherLoader> weatherRepository;

  private MembersInjector<AWWeatherWidgetService> weatherWidgetServiceInjector;

  private MembersInjector<WNNotificationService> notificationServiceInjector;

  private MembersInjector<AWWeatherRemoteService> weatherRemoteServiceInjector;

  private Provider<Service> service;

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.context = DoubleCheck.provider(ServiceContextFactory.create(builder.serviceModule));
    // Each get asks the AppComponent again. A null result throws NullPointerException with the
    // given message.
    this.apiService = new Factory<WeatherDataRepository>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public WeatherDataRepository get() {
        return Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
      }
    };
    this.appDependencies = new Factory<EventBus>() {
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public EventBus get() {
        return Preconditions.checkNotNull(appComponent.getBaseHelper(), "Cannot return null from a non-@Nullable component method");
      }
    };
    // Must come after context, apiService and appDependencies are assigned, since the factory
    // receives those provider objects.
    this.weatherRepository = WeatherLoaderFactory.create(context, apiService, appDependencies);
    // The widget service receives the WeatherLoader and the event bus.
    this.weatherWidgetServiceInjector = AWWeatherWidgetService_MembersInjector.create(weatherRepository, appDependencies);
    // The notification service and the remote service receive only the repository.
    this.notificationServiceInjector = NotificationServiceMembersInjector.create(apiService);
    this.weatherRemoteServiceInjector = AWWeatherRemoteService_MembersInjector.create(apiService);
    // Cached like context, so service() returns one instance per component.
    this.service = DoubleCheck.provider(ServiceFactory.create(builder.serviceModule));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AWWeatherWidgetService instance) {
    // Overload chosen by the static argument type. It fills the widget service's injected fields.
    weatherWidgetServiceInjector.injectMembers(instance);
  }

  @Override
  public void inject(WNNotificationService instance) {
    notificationServiceInjector.injectMembers(instance);
  }

  @Override
  public Context context() {
    return context.get();
  }

  @Override
  public Service service() {
    return service.get();
  }

  @Override
  public void injectWeatherRemoteService(AWWeatherRemoteService instance) {
    weatherRemoteServiceInjector.injectMembers(instance);
  }

  private DaggerServiceComponent(Builder builder) {
    initialize(builder);
  }



  public static final class Builder {
    private ServiceModule serviceModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both values must be set first. A missing one throws IllegalStateException naming its type,
     * and the setters already reject null.
     */
    public ServiceComponent build() {
      if (serviceModule == null) {
        throw new IllegalStateException(ServiceModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerServiceComponent(this);
    }

    public Builder setServiceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
