/*
 * Tests the AIDL weather provider service the way a client in another process would use it. Remote
 * wraps a binder so that Stub.asInterface finds no local interface and builds a proxy, which sends
 * every call, in both directions, through Parcel transactions. The first test joins with a token,
 * registers a listener and requests data, then polls until the listener receives a model. The
 * second checks that a refresh request with no client joined makes the service stop itself.
 */
package com.studio.tool.view.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.studio.tool.AppTestRunner;
import com.studio.tool.WApplication;
import com.studio.tool.data.ipc.data.WeatherConfig;
import com.studio.tool.data.ipc.data.WeatherPager;
import com.studio.tool.data.ipc.data.WeatherSetModel;
import com.studio.tool.data.ipc.service.IWeatherDataListener;
import com.studio.tool.data.ipc.service.IWeatherProviderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class WeatherRemoteServiceTest {

  /** Another process's view of a binder: no local interface, every call marshalled. */
  static class Remote extends Binder {
    private final IBinder target;
    Remote(IBinder target) { this.target = target; }
    @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Forwards code, data, reply and flags unchanged. This plain Binder never attaches an
      // interface, so asInterface falls back to a proxy.
      return target.transact(code, data, reply, flags);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void boundClientGetsThePlacesWeatherThroughItsListener() throws Exception {
    Location berlin = new Location("android_sdk"); // the place the forecast page last located
    berlin.setLatitude(52.52);
    berlin.setLongitude(13.405);
    // The service is expected to report weather for this selected place, with the city resolved to
    // "Berlin".
    WApplication.getInstance().getAppComponent().getApiService()
        .setSelectedPager(new com.studio.tool.data.apione.model.WeatherPager(berlin));
    ServiceController<AWWeatherRemoteService> controller = Robolectric.buildService(AWWeatherRemoteService.class).create();
    IWeatherProviderService provider = IWeatherProviderService.Stub.asInterface(
        new Remote(controller.get().onBind(new Intent("com.studio.tools.data.ipc.service.IWeatherProviderService"))));
    final WeatherSetModel[] loaded = new WeatherSetModel[1];
    IWeatherDataListener.Stub listener = new IWeatherDataListener.Stub() {
      @Override public void onWeatherConfigSettingChanged(WeatherConfig config, int type) {}
      @Override public void onLoadWeatherPager(WeatherPager pager) {}
      @Override public void onLoadWeatherData(WeatherSetModel model) { loaded[0] = model; }
      @Override public void onRequestError(int code) {}
      @Override public void onLoadedData(int id, String json) {}
    };
    // One token object identifies the client across the join, register and request calls.
    Binder token = new Binder();
    provider.join(token, "client", 1);
    // The listener is wrapped too, so the service's callbacks are marshalled as well.
    provider.registerWeatherDataListener(token, IWeatherDataListener.Stub.asInterface(new Remote(listener)));
    provider.requestData(token);
    // A one-element array holds the result, because the anonymous listener can only write to an
    // effectively final variable.
    assertTrue(AppTestRunner.idleUntil(() -> loaded[0] != null));
    assertEquals("Berlin", loaded[0].getWeatherModel().getCity());
    assertTrue(loaded[0].getDailyModel().getWeathers().size() > 1);
  }

  @Test public void aRefreshRequestWithNoClientBoundStopsTheService() {
    // This records a service start. The service is built from that intent and started, and since
    // no client has joined, it stops itself.
    AWWeatherRemoteService.sendRefreshRequest(app);
    ServiceController<AWWeatherRemoteService> controller = Robolectric.buildService(AWWeatherRemoteService.class,
        shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    assertTrue(shadowOf(controller.get()).isStoppedBySelf());
  }
}
