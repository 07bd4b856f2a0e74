/*
 * Finds the device position from the connected Wi-Fi access point or, failing that, the current
 * GSM cell. Each lookup checks a one-entry memory cache, then SharedPreferences under "location_"
 * plus a key, and only then GeoLocationApi. Wi-Fi answers from the API are written back to both
 * caches. locate chains Wi-Fi then cell, keeps the first non-null location, requires a valid
 * coordinate, turns every failure into a null item, and subscribes on the io scheduler.
 */
package com.studio.tool.rxkit.subscribe;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.studio.tool.base.utils.NetworkUtils;
import com.studio.tool.base.utils.SharedPrefs;
import com.studio.tool.base.utils.WeatherUtils;
import com.studio.tool.data.apione.GeoLocationApi;

import rx.Observable;
import rx.Subscriber;

import rx.schedulers.Schedulers;

/**
 * 位置仓库，通过WIFI和基站信息获取定位，并在本地缓存定位信息。
 */
public class LocationRepository {
    private static final String VERSION = "1.1";
    private static final String CACHE_KEY_PREFIX = "location_";

    private Context context;
    private GeoLocationApi geoApi;
    // 在内存里缓存最新的一条定位信息
    private String cachedBssid;
    private Location cachedLocation;
    /**
     * Created once by getInstance with double-checked locking; volatile makes the finished object
     * visible to other threads.
     */
    private static volatile LocationRepository instance;

    /**
     * Only the first call's context and geoApi are used; later arguments are ignored once the
     * instance exists.
     */
    private static LocationRepository getInstance(Context context, GeoLocationApi geoLocationApi) {
        if (instance == null) {
            synchronized (LocationRepository.class) {
                if (instance == null) {
                    instance = new LocationRepository(context, geoLocationApi);
                }
            }
        }
        return instance;
    }

    private LocationRepository(Context context, GeoLocationApi geoLocationApi) {
        this.context = context.getApplicationContext();
        this.geoApi = geoLocationApi;
    }

    public static Observable<Location> locate(Context context, GeoLocationApi geoApi) {
        // No context, or a network type of 0, gives an empty stream without creating the
        // singleton.
        if (context == null || NetworkUtils.getNetworkType(context) == 0) {
            return Observable.empty();
        }
        LocationRepository instance = getInstance(context, geoApi);
        // Both sources are built here, so Wi-Fi and telephony state are read at call time. The
        // cell Observable is subscribed only if Wi-Fi completes without a non-null location. An
        // empty chain or an invalid coordinate raises NoSuchElementException in a first() step,
        // which onErrorReturn turns into a null item.
        return Observable.concat(
                        instance.locateByWifi(),
                        instance.locateByCell()
                )
                .first(l -> l != null)
                .first(l -> WeatherUtils.isValidCoordinate(l.getLatitude(), l.getLongitude()))
                .onErrorReturn(e -> null)
                .subscribeOn(Schedulers.io());
    }

    private Observable<Location> locateByWifi() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                String bssid = connectionInfo.getBSSID();
                // Empty BSSIDs, or ones shorter than 10 characters, skip the Wi-Fi path and yield
                // an empty stream.
                if (!TextUtils.isEmpty(bssid) && bssid.length() >= 10) {
                    // Null or unsuccessful responses are filtered out; a successful one is cached
                    // under the BSSID before it is emitted.
                    Observable<Location> apiLocation = geoApi.getWifiLocation(bssid, VERSION)
                            .filter(wifiLocationModelWrapData -> wifiLocationModelWrapData != null && wifiLocationModelWrapData.isSuccessed())
                            .map(wifiLocationModelWrapData -> wifiLocationModelWrapData.getData().toAndroidLocation())
                            .doOnNext(location -> cacheLocation(bssid, location))
                            .onErrorReturn(e -> null);
                    return Observable.concat(
                            loadCachedLocation(bssid),
                            apiLocation
                    )
                            .first(l -> l != null)
                            .onErrorReturn(e -> null);
                }
            }
        } catch (Exception ignored) {
        }
        return Observable.empty();
    }

    private void release() {
        context = null;
        geoApi = null;
    }

    /**
     * Emits the memory entry when the key matches. Otherwise it parses a "lat,lon" preference
     * string, so "39.9,116.4" gives latitude 39.9 and longitude 116.4, and anything not splitting
     * into exactly two parts emits nothing. A parse failure becomes a null item, which the
     * callers' first(l != null) skips. Preference hits do not refill the memory cache.
     */
    private Observable<Location> loadCachedLocation(String bssid) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(Subscriber<? super Location> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (!TextUtils.isEmpty(bssid)) {
                        if (bssid.equals(cachedBssid) && cachedLocation != null) {
                            subscriber.onNext(cachedLocation);
                        } else {
                            String s = SharedPrefs.getSysconfigString(context, CACHE_KEY_PREFIX + bssid, null);
                            if (!TextUtils.isEmpty(s)) {
                                String[] c = s.split(",");
                                if (c.length == 2) {
                                    Location location = new Location("");
                                    location.setLatitude(Double.valueOf(c[0]));
                                    location.setLongitude(Double.valueOf(c[1]));
                                    subscriber.onNext(location);
                                }
                            }
                        }
                    }
                    subscriber.onCompleted();
                }
            }
        }).onErrorReturn(e -> null);
    }

    private Observable<Location> locateByCell() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String networkOperator = tm.getNetworkOperator();
            // The operator string is read as three MCC digits followed by the MNC, so "46000"
            // gives mcc 460 and mnc 0. A shorter string, a non-GSM cell location or any other
            // failure falls to the empty stream below.
            int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            int mnc = Integer.parseInt(networkOperator.substring(3));
            GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
            int lac = loc.getLac();
            int cellId = loc.getCid();
            // The cache key joins the four numbers as decimal text, so 460, 0, 12 and 345 give
            // "460012345".
            String cacheKey = String.valueOf(mcc) + String.valueOf(mnc) + String.valueOf(lac) + String.valueOf(cellId);
            Observable<Location> apiLocation = geoApi.getCellLocation(mcc, mnc, lac, cellId, VERSION)
                    .filter(cellLocationModelWrapData -> cellLocationModelWrapData != null && cellLocationModelWrapData.isSuccessed())
                    .map(cellLocationModelWrapData -> cellLocationModelWrapData.getData().toAndroidLocation());
            return Observable.concat(
                    loadCachedLocation(cacheKey),
                    apiLocation
            )
                    .first(l -> l != null)
                    .onErrorReturn(e -> null);
        } catch (Exception ignored) {
        }
        return Observable.empty();
    }

    private void cacheLocation(String cacheKey, Location location) {
        if (!TextUtils.isEmpty(cacheKey) && location != null) {
            cachedBssid = cacheKey;
            cachedLocation = location;
            String s = location.getLatitude() + "," + location.getLongitude();
            SharedPrefs.putSysconfigString(context, CACHE_KEY_PREFIX + cacheKey, s);
        }
    }

}
