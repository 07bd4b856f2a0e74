/*
 * Dagger factory that builds the XML-based WeatherApi service. It passes the base URL, the OkHttp
 * client, the SimpleXml converter and the RxJava call adapter from its providers to
 * ApiModule.provideAcWeatherService. create and the constructor only store their arguments, so
 * nothing is built until get is called.
 */
package com.studio.tool.dagger.modules;

import com.studio.tool.weather.api.WeatherApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class AcWeatherServiceFactory implements Factory<WeatherApi> {

    private final ApiModule module;
    private final Provider<HttpUrl> urlProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<SimpleXmlConverterFactory> xmlProvider;
    private final Provider<RxJavaCallAdapterFactory> rxJavaProvider;

    public AcWeatherServiceFactory(
            ApiModule module,
            Provider<HttpUrl> urlProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<SimpleXmlConverterFactory> xmlProvider,
            Provider<RxJavaCallAdapterFactory> rxJavaProvider) {
        this.module = module;
        this.urlProvider = urlProvider;
        this.clientProvider = clientProvider;
        this.xmlProvider = xmlProvider;
        this.rxJavaProvider = rxJavaProvider;
    }

    public static Factory<WeatherApi> create(
            ApiModule module,
            Provider<HttpUrl> urlProvider,
            Provider<OkHttpClient> clientProvider,
            Provider<SimpleXmlConverterFactory> xmlProvider,
            Provider<RxJavaCallAdapterFactory> rxJavaProvider) {
        return new AcWeatherServiceFactory(module, urlProvider, clientProvider, xmlProvider, rxJavaProvider);
    }

    @Override
    public WeatherApi get() {
        // Each get asks every provider once, in the order of the module method's parameters, and
        // calls the module again. A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideAcWeatherService(
                        urlProvider.get(),
                        clientProvider.get(),
                        xmlProvider.get(),
                        rxJavaProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
