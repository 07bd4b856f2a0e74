// Stand-in for Baidu location SDK: start() reports once the newest last known location of LocationManager (GPS and/or network per mode).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
  private final Context context;
  private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
  private LocationClientOption option = new LocationClientOption();
  private boolean started;

  public LocationClient(Context context) {
    this.context = context;
  }

  public void setLocOption(LocationClientOption option) {
    this.option = option;
  }

  public void registerLocationListener(BDLocationListener listener) {
    listeners.add(listener);
  }

  public void unRegisterLocationListener(BDLocationListener listener) {
    listeners.remove(listener);
  }

  public void start() {
    started = true;
    // Unlike the SDK, which works out a fresh position, this stub only reads each enabled
    // provider's last known location in a single posted callback, and a device with none gives
    // TypeCriteriaException.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!started) return;
      BDLocation location = locate();
      for (BDLocationListener listener : listeners) listener.onReceiveLocation(location);
    });
  }

  public void stop() {
    started = false;
  }

  private BDLocation locate() {
    BDLocation result = new BDLocation();
    try {
      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      Location best = null;
      // Battery_Saving uses the network only, Device_Sensors GPS only, Hight_Accuracy both.
      for (String provider : manager.getProviders(true)) {
        if (LocationManager.GPS_PROVIDER.equals(provider) ? option.mode == LocationClientOption.LocationMode.Battery_Saving
            : !LocationManager.NETWORK_PROVIDER.equals(provider) || option.mode == LocationClientOption.LocationMode.Device_Sensors) continue;
        Location l = manager.getLastKnownLocation(provider);
        if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
      }
      if (best != null) {
        // Any fix found is reported as TypeCacheLocation with no other address or detail,
        // whichever provider supplied it, whereas the SDK reports the kind of fix it made.
        result.locType = BDLocation.TypeCacheLocation;
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
      }
    } catch (SecurityException e) {
      // No location permission: reported as TypeCriteriaException, as the SDK does.
    }
    return result;
  }
}
