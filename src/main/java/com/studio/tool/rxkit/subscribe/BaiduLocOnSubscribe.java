/*
 * Gets one fix from the Baidu location client and emits it as an android.location.Location
 * carrying only latitude and longitude, then completes. The client is built and started on the
 * main thread. Its listener handles the first callback: it emits if the result is not an error
 * type and the coordinate is valid, then completes and stops the client. Unsubscribing also stops
 * the client, and create maps any error to a single null item.
 */
package com.studio.tool.rxkit.subscribe;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.studio.tool.base.utils.WeatherUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.android.MainThreadSubscription;
import rx.functions.Action0;

public class BaiduLocOnSubscribe implements Observable.OnSubscribe<Location> {

    private Context context;

    public BaiduLocOnSubscribe(Context context) {
        // A null context leaves the field null, so subscribing only completes.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static Observable<Location> create(Context context) {
        return Observable.create(new BaiduLocOnSubscribe(context)).onErrorReturn(e -> null);
    }

    @Override
    public void call(final Subscriber<? super Location> subscriber) {
        // If the subscriber is already unsubscribed or there is no context, this completes at once
        // without starting the client.
        if (subscriber.isUnsubscribed() || context == null) {
            subscriber.onCompleted();
            return;
        }
        // The client is created and started on the main-thread worker, whatever thread the
        // subscribe happened on.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                final LocationClient locationClient = new LocationClient(context);
                locationClient.setLocOption(createOption());
                final BDLocationListener listener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // A null result, or a server, network or criteria error, still reaches
                        // onCompleted below, so the subscriber gets completion with no item.
                        if (location != null) {
                            if (location.getLocType() != BDLocation.TypeServerError
                                    && location.getLocType() != BDLocation.TypeNetWorkException
                                    && location.getLocType() != BDLocation.TypeCriteriaException) {
                                Location android_loc = new Location("");
                                android_loc.setLatitude(location.getLatitude());
                                android_loc.setLongitude(location.getLongitude());
                                try {
                                    // Coordinates that fail WeatherUtils.isValidCoordinate, or
                                    // that make it throw, are dropped without an error.
                                    if (WeatherUtils.isValidCoordinate(android_loc.getLatitude(), android_loc.getLongitude())) {
                                        subscriber.onNext(android_loc);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        subscriber.onCompleted();
                        locationClient.unRegisterLocationListener(this);
                        locationClient.stop();
                    }
                };
                locationClient.registerLocationListener(listener);
                locationClient.start();
                // If the subscriber unsubscribed before this runs, RxJava unsubscribes the added
                // subscription at once, which stops the client right after start.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        locationClient.unRegisterLocationListener(listener);
                        locationClient.stop();
                        context = null;
                    }
                });
            }
        });
    }

    /**
     * Builds a fresh option set for each client: battery-saving mode, with address, description,
     * direction and altitude turned off.
     */
    public LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // 设置定位模式为低功耗
        option.setIsNeedAddress(false);
        // 设置是否需要地址信息
        option.setIsNeedLocationDescribe(false);
        // 设置是否需要地址描述
        option.setNeedDeviceDirect(false);
        // 设置是否需要设备方向结果
        option.setLocationNotify(false);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);
        // 设置是否在stop的时候杀死定位SDK的进程
        option.setIsNeedLocationDescribe(false);
        // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);
        // 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false);
        // Altitude is off; the listener reads only latitude and longitude.
        option.setIsNeedAltitude(false);
        return option;
    }
}
