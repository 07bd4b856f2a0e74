/*
 * Dagger members injector for AWWeatherWidgetService that sets two fields from two providers.
 * weatherRepository comes from weatherProvider, and rxBus takes the EventBus from
 * preferencesProvider. injectMembers rejects a null instance and then assigns both fields,
 * weatherRepository first. The static inject methods each set one field, with no null check. Every
 * call asks its provider for a fresh get.
 */
package com.studio.tool.view.appwidget;

import dagger.MembersInjector;

import com.studio.tool.base.bus.EventBus;
import com.studio.tool.data.apione.WeatherLoader;

import javax.inject.Provider;

public final class AWWeatherWidgetService_MembersInjector implements MembersInjector<AWWeatherWidgetService> {

    private final Provider<WeatherLoader> weatherProvider;
    /**
     * This provider supplies the EventBus that ends up in rxBus, despite its name.
     */
    private final Provider<EventBus> preferencesProvider;

    public AWWeatherWidgetService_MembersInjector(Provider<WeatherLoader> weatherProvider, Provider<EventBus> preferencesProvider) {
        this.weatherProvider = weatherProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static void injectWeatherProvider(AWWeatherWidgetService instance, Provider<WeatherLoader> weatherProvider) {
        instance.weatherRepository = weatherProvider.get();
    }

    public static MembersInjector<AWWeatherWidgetService> create(Provider<WeatherLoader> weatherProvider, Provider<EventBus> preferencesProvider) {
        return new AWWeatherWidgetService_MembersInjector(weatherProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(AWWeatherWidgetService instance) {
        if (instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        instance.weatherRepository = this.weatherProvider.get();
        instance.rxBus = this.preferencesProvider.get();
    }

    public static void injectPreferences(AWWeatherWidgetService instance, Provider<EventBus> preferencesProvider) {
        instance.rxBus = preferencesProvider.get();
    }
}
