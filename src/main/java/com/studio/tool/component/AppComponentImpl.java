/*
 * Implements AppComponent by building a provider graph once in initialize. App-level objects come
 * from AppModule. The network stack comes from ApiModule: a base OkHttpClient is combined with a
 * header interceptor into one shared client, and four Retrofit services use that client, each with
 * its own base URL and converter. An aggregate factory joins the four services into the
 * WeatherDataRepository. Every provider is wrapped in DoubleCheck, so each object is created on
 * its first get and then reused for the life of the component. The three inject methods do
 * nothing.
 */
package com.studio.tool.component;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.base.BaseActivity;
import com.studio.tool.base.BaseFragment;
import com.studio.tool.base.bus.EventBus;
import com.studio.tool.config.WeatherCache;
import com.studio.tool.data.apione.GeoLocationApi;
import com.studio.tool.data.apione.HeaderInterceptor;
import com.studio.tool.data.apione.HeaderInterceptorFactory;
import com.studio.tool.data.apione.WeatherApi;
import com.studio.tool.data.apione.WeatherDataRepository;
import com.studio.tool.dagger.modules.AcWeatherServiceFactory;
import com.studio.tool.dagger.modules.AcWeatherUrlFactory;
import com.studio.tool.dagger.modules.ApiClientFactory;
import com.studio.tool.dagger.modules.ApiContextFactory;
import com.studio.tool.dagger.modules.ApiModule;
import com.studio.tool.dagger.modules.ApiOneFactory;
import com.studio.tool.dagger.modules.ApiThreeFactory;
import com.studio.tool.dagger.modules.ApiTwoFactory;
import com.studio.tool.dagger.modules.AggregateApiFactory;
import com.studio.tool.dagger.modules.AltBaseUrlFactory;
import com.studio.tool.dagger.modules.AppConfigFactory;
import com.studio.tool.dagger.modules.AppContextFactory;
import com.studio.tool.dagger.modules.AppModule;
import com.studio.tool.dagger.modules.ApplicationFactory;
import com.studio.tool.dagger.modules.BaseClientFactory;
import com.studio.tool.dagger.modules.BaseHelperFactory;
import com.studio.tool.dagger.modules.BaseUrlFactory;
import com.studio.tool.dagger.modules.GsonConverterProvider;
import com.studio.tool.dagger.modules.NewAcWeatherUrlFactory;
import com.studio.tool.dagger.modules.RxJavaAdapterFactoryProvider;
import com.studio.tool.dagger.modules.XmlConverterFactoryProvider;
import com.studio.tool.view.dialog.base.BaseDialogFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<WApplication> applicationProvider;

  /**
   * Returned by getApiService; ActivityComponentImpl passes it on to presenters and activities.
   */
  private Provider<WeatherDataRepository> apiServiceProvider;

  private Provider<WeatherCache> appConfigProvider;

  private Provider<EventBus> baseHelperProvider;

  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    this.applicationProvider =
        DoubleCheck.provider(ApplicationFactory.create(builder.appModule));
    this.contextProvider =
        DoubleCheck.provider(AppContextFactory.create(builder.appModule));
    // These are locals rather than fields because they only feed the services below and are not
    // exposed by the component.
    Provider<HttpUrl> provideBaseUrlProvider =
        DoubleCheck.provider(AltBaseUrlFactory.create(builder.apiModule));
    Provider<OkHttpClient> provideClientProvider =
        DoubleCheck.provider(BaseClientFactory.create(builder.apiModule));
    Provider<Context> provideContextProvider =
        DoubleCheck.provider(ApiContextFactory.create(builder.apiModule));
    // The interceptor gets its context from ApiModule's context binding, not from contextProvider
    // above.
    Provider<HeaderInterceptor> headerInterceptorProvider =
        DoubleCheck.provider(HeaderInterceptorFactory.create(provideContextProvider));
    // Built from the plain client plus the interceptor; all four services below receive this
    // provider, so they share one client.
    Provider<OkHttpClient> provideRetrofitClientProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(builder.apiModule, provideClientProvider, headerInterceptorProvider));
    Provider<GsonConverterFactory> provideGsonFactoryProvider =
        DoubleCheck.provider(GsonConverterProvider.create(builder.apiModule));
    Provider<RxJavaCallAdapterFactory> provideRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(RxJavaAdapterFactoryProvider.create(builder.apiModule));
    // Uses the Gson converter and the RxJava call adapter, with its base URL from
    // AltBaseUrlFactory.
    Provider<WeatherApi> apiOneRetrofitProvider =
        DoubleCheck.provider(
            ApiTwoFactory.create(
                builder.apiModule,
                provideBaseUrlProvider,
                provideRetrofitClientProvider,
                provideGsonFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));
    Provider<HttpUrl> apiTwoBaseUrlProvider =
        DoubleCheck.provider(AcWeatherUrlFactory.create(builder.apiModule));
    // This service parses responses with the SimpleXML converter instead of Gson.
    Provider<SimpleXmlConverterFactory> provideSimpleXmlFactoryProvider =
        DoubleCheck.provider(XmlConverterFactoryProvider.create(builder.apiModule));
    // Fully qualified because a different WeatherApi type is imported above.
    Provider<com.studio.tool.weather.api.WeatherApi> provideThirdPartyApiProvider =
        DoubleCheck.provider(
            AcWeatherServiceFactory.create(
                builder.apiModule,
                apiTwoBaseUrlProvider,
                provideRetrofitClientProvider,
                provideSimpleXmlFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));
    Provider<HttpUrl> apiThreeBaseUrlProvider =
        DoubleCheck.provider(NewAcWeatherUrlFactory.create(builder.apiModule));
    // A third WeatherApi type, likewise fully qualified.
    Provider<com.studio.tool.data.apithree.WeatherApi> apiThreeProvider =
        DoubleCheck.provider(
            ApiThreeFactory.create(
                builder.apiModule,
                apiThreeBaseUrlProvider,
                provideRetrofitClientProvider,
                provideGsonFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));
    Provider<HttpUrl> apiFourBaseUrlProvider =
        DoubleCheck.provider(BaseUrlFactory.create(builder.apiModule));
    Provider<GeoLocationApi> apiFourProvider =
        DoubleCheck.provider(
            ApiOneFactory.create(
                builder.apiModule,
                apiFourBaseUrlProvider,
                provideRetrofitClientProvider,
                provideGsonFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));
    // Takes all four services; the first getApiService call creates it and everything it depends
    // on.
    this.apiServiceProvider =
        DoubleCheck.provider(
            AggregateApiFactory.create(
                builder.apiModule,
                apiOneRetrofitProvider,
                provideThirdPartyApiProvider,
                apiThreeProvider,
                apiFourProvider));
    // One event bus for the whole component; ActivityComponentImpl reaches it through
    // getBaseHelper.
    this.baseHelperProvider =
        DoubleCheck.provider(BaseHelperFactory.create(builder.appModule));
    this.appConfigProvider = DoubleCheck.provider(AppConfigFactory.create(builder.appModule));
  }

  @Override
  public EventBus getBaseHelper() {
    return baseHelperProvider.get();
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    // The no-op injector sets no members on the argument.
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  @Override
  public void injectBaseFragment(BaseFragment baseFragment) {
    MembersInjectors.<BaseFragment>noOp().injectMembers(baseFragment);
  }

  @Override
  public void injectDialog(BaseDialogFragment dialogFragment) {
    MembersInjectors.<BaseDialogFragment>noOp().injectMembers(dialogFragment);
  }

  @Override
  public Context getAppContext() {
    return contextProvider.get();
  }

  @Override
  public WApplication getApplication() {
    return applicationProvider.get();
  }

  @Override
  public WeatherCache getAppConfig() {
    return appConfigProvider.get();
  }

  @Override
  public WeatherDataRepository getApiService() {
    return apiServiceProvider.get();
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private ApiModule apiModule;

    private AppComponentBuilder() {}

    public AppComponent build() {
      // Both modules are required, and build throws IllegalStateException naming whichever is
      // missing.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiModule == null) {
        throw new IllegalStateException(ApiModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public AppComponentBuilder appModule(AppModule appModule) {
      // A null argument is rejected here with NullPointerException.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponentBuilder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
