/*
 * Supplies Dagger with the app context, four base URLs, two OkHttp clients, converter and
 * call-adapter factories, the Retrofit services built from them, and the repository. Bindings feed
 * one another in layers: the @Named("base") client feeds provideRetrofitClient. Its result,
 * together with a URL, a converter and an adapter, feeds createService. The four services feed
 * WeatherDataRepository. Every binding here is @Singleton.
 */
package com.studio.tool.dagger.modules;

import android.content.Context;

import com.studio.tool.WApplication;
import com.studio.tool.data.apione.GeoLocationApi;
import com.studio.tool.data.apione.HeaderInterceptor;
import com.studio.tool.data.apione.WeatherApi;
import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Network bindings: the four Retrofit services share one OkHttp client. The system property
 * "weather.server" (host:port) sends every request, absolute URLs included, to that server.
 */
@Module
public class ApiModule {

    private final WApplication application;

    public ApiModule(WApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    @Named("openWeather")
    HttpUrl provideOpenWeatherUrl() {
        // Retrofit rejects a base URL whose path does not end in "/", so these strings keep the
        // trailing slash.
        return HttpUrl.parse("https://api.openweathermap.org/");
    }

    @Provides
    @Singleton
    @Named("acWeather")
    HttpUrl provideAcWeatherUrl() {
        return HttpUrl.parse("http://accuwxturbo.accu-weather.com/widget/accuwxturbo/");
    }

    @Provides
    @Singleton
    @Named("newAcWeather")
    HttpUrl provideNewAcWeatherUrl() {
        return HttpUrl.parse(WeatherApi.BASE_URL);
    }

    @Provides
    @Singleton
    @Named("location")
    HttpUrl provideLocationUrl() {
        return HttpUrl.parse("https://open.backend.example/open/");
    }

    @Provides
    @Singleton
    @Named("base")
    OkHttpClient provideClient() {
        // A client with OkHttp defaults, used as the template that provideRetrofitClient copies.
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    OkHttpClient provideRetrofitClient(@Named("base") OkHttpClient client, HeaderInterceptor headerInterceptor) {
        // newBuilder copies the base client's settings and shares its connection pool and
        // dispatcher. The header interceptor is added first, so it runs before the server rewrite.
        OkHttpClient.Builder builder = client.newBuilder().addInterceptor(headerInterceptor);
        // The property is read only when this client is built. A later change takes effect only if
        // a new client is built.
        String server = System.getProperty("weather.server");
        if (server != null && !server.isEmpty()) {
            builder.addInterceptor(localServer(HttpUrl.parse("http://" + server)));
        }
        return builder.build();
    }

    private static Interceptor localServer(final HttpUrl server) {
        return chain -> {
            // Only the scheme, host and port are replaced; the path, query and headers carry over.
            // A request to an https base URL with path p/q goes out over http to the given host
            // and port, still with p/q.
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme("http").host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        };
    }

    @Provides
    @Singleton
    GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides
    @Singleton
    SimpleXmlConverterFactory provideSimpleXmlConverterFactory() {
        return SimpleXmlConverterFactory.create();
    }

    @Provides
    @Singleton
    RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    private static <T> T createService(Class<T> service, HttpUrl url, OkHttpClient client,
                                       Converter.Factory converter, CallAdapter.Factory adapter) {
        // Each service gets one converter and one call adapter: the acWeather service gets the
        // SimpleXml converter, and the other three get Gson.
        return new Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(converter).addCallAdapterFactory(adapter)
                .build().create(service);
    }

    @Provides
    @Singleton
    WeatherApi provideOpenWeatherService(@Named("openWeather") HttpUrl url, OkHttpClient client,
                                         GsonConverterFactory gson, RxJavaCallAdapterFactory rxJava) {
        // The unqualified WeatherApi is the apione type. The other two WeatherApi types are
        // written with full package names, so Dagger sees three distinct bindings.
        return createService(WeatherApi.class, url, client, gson, rxJava);
    }

    @Provides
    @Singleton
    com.studio.tool.weather.api.WeatherApi provideAcWeatherService(@Named("acWeather") HttpUrl url, OkHttpClient client,
                                                                  SimpleXmlConverterFactory xml, RxJavaCallAdapterFactory rxJava) {
        return createService(com.studio.tool.weather.api.WeatherApi.class, url, client, xml, rxJava);
    }

    @Provides
    @Singleton
    com.studio.tool.data.apithree.WeatherApi provideNewAcWeatherService(@Named("newAcWeather") HttpUrl url, OkHttpClient client,
                                                                       GsonConverterFactory gson, RxJavaCallAdapterFactory rxJava) {
        return createService(com.studio.tool.data.apithree.WeatherApi.class, url, client, gson, rxJava);
    }

    @Provides
    @Singleton
    GeoLocationApi provideLocationService(@Named("location") HttpUrl url, OkHttpClient client,
                                          GsonConverterFactory gson, RxJavaCallAdapterFactory rxJava) {
        return createService(GeoLocationApi.class, url, client, gson, rxJava);
    }

    @Provides
    @Singleton
    WeatherDataRepository provideWeatherRepository(WeatherApi apiOne, com.studio.tool.weather.api.WeatherApi apiTwo,
                                                   com.studio.tool.data.apithree.WeatherApi apiThree, GeoLocationApi geo) {
        return new WeatherDataRepository(apiOne, apiTwo, apiThree, geo);
    }
}
