/*
 * Emits at most one last-known Android location, trying the enabled GPS, network and passive
 * providers in that order and stopping at the first non-null fix, then completes. create wraps it
 * so that a null context gives an empty Observable and any error turns into a single null item.
 */
package com.studio.tool.rxkit.subscribe;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

import java.util.List;

public class AndroidLocationOnSubscribe implements Observable.OnSubscribe<Location> {

    private Context context;

    public AndroidLocationOnSubscribe(Context context) {
        this.context = context;
    }

    public static Observable<Location> create(Context context) {
        if (context == null) {
            return Observable.empty();
        }
        // Only the application context is kept, so the Observable holds no reference to the
        // caller's own context.
        return Observable.create(new AndroidLocationOnSubscribe(context.getApplicationContext())).onErrorReturn(e -> null);
    }

    @Override
    public void call(Subscriber<? super Location> subscriber) {
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are listed; with none, nothing is emitted and the stream just
            // completes.
            List<String> providers = locationManager.getProviders(true);
            Location location = null;
            if (providers != null && !providers.isEmpty()) {
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    // Exceptions from the lookup, such as a SecurityException when location
                    // permission is missing, are swallowed and treated as no fix.
                    try {
                        //noinspection ResourceType
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    } catch (Exception e) {
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }

                if (location == null
                        && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    try {
                        //noinspection ResourceType
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    } catch (Exception e) {
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }

                if (location == null
                        && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                    try {
                        //noinspection ResourceType
                        location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    } catch (Exception e) {
                    }
                    if (location != null) {
                        subscriber.onNext(location);
                    }
                }
            }
        }

        // Clearing context on unsubscribe changes this shared instance, so a later subscription to
        // the same Observable finds context null and only completes.
        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                context = null;
            }
        });
        subscriber.onCompleted();
    }
}
