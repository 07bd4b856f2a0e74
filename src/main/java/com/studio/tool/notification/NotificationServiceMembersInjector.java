/*
 * Sets the weatherRepository field of a WNNotificationService from a provider, in the form
 * Dagger's MembersInjector interface expects. The constructor and create only store the provider;
 * the field is filled when injectMembers or injectWeatherRepository runs.
 */
package com.studio.tool.notification;

import dagger.MembersInjector;

import com.studio.tool.data.apione.WeatherDataRepository;

import javax.inject.Provider;

public final class NotificationServiceMembersInjector implements MembersInjector<WNNotificationService>{
	private final Provider<WeatherDataRepository> weatherRepositoryProvider;
	public NotificationServiceMembersInjector(Provider<WeatherDataRepository> weatherRepositoryProvider) {
		this.weatherRepositoryProvider = weatherRepositoryProvider;
	}

	public static MembersInjector<WNNotificationService> create(Provider<WeatherDataRepository> weatherRepositoryProvider) {
		return new NotificationServiceMembersInjector(weatherRepositoryProvider);
	}

	@Override
	public void injectMembers(WNNotificationService instance){
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.weatherRepository = weatherRepositoryProvider.get();
		}
	}

	/**
	 * Static form that reads from the provider passed in, not a stored one; a null instance fails
	 * when the field is assigned.
	 */
	public static void injectWeatherRepository(WNNotificationService instance, Provider<WeatherDataRepository> weatherRepositoryProvider) {
		instance.weatherRepository = weatherRepositoryProvider.get();
	}
}
