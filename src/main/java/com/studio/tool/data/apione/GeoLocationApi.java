/*
 * Declares two Retrofit GET endpoints that return a position wrapped in WrapData, looked up from
 * cell identifiers (mcc, mnc, lac, cellid) or from a Wi-Fi bssid. Both also send v, and each
 * request runs when its Observable is subscribed.
 */
package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.GeoLocationModel;
import com.studio.tool.data.apione.model.WrapData;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeoLocationApi {
	@GET("geolocation/cell")
	Observable<WrapData<GeoLocationModel>> getCellLocation(@Query("mcc") int mcc,
			@Query("mnc") int mnc, @Query("lac") int lac,
			@Query("cellid") int cellid, @Query("v") String version);

	@GET("geolocation/wifi")
	Observable<WrapData<GeoLocationModel>> getWifiLocation(@Query("bssid") String bssid,
			@Query("v") String version);
}
