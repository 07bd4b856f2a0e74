// Stand-in for ReactiveLocationProvider (RxJava 1): the last known location, from LocationManager instead of Play services' fused provider.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import rx.Observable;

public class ReactiveLocationProvider {
  private final Context context;

  public ReactiveLocationProvider(Context context) {
    this.context = context;
  }

  /** Emits the newest last known fix of the enabled providers, or nothing; an error without permission. */
  public Observable<Location> getLastKnownLocation() {
    return Observable.defer(() -> {
      LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      Location best = null;
      for (String provider : manager.getProviders(true)) {
        Location l = manager.getLastKnownLocation(provider);
        if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
      }
      return best == null ? Observable.<Location>empty() : Observable.just(best);
    });
  }
}
