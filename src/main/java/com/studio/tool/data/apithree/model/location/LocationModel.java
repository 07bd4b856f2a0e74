/*
 * A location from the location services, read by Gson and stored in the cache as a CacheModel. It
 * parcels itself the same way JsonParcelable does: it writes its JSON text and reads it back
 * through JsonParcelable.creator, because it already extends CacheModel. Convenience getters
 * flatten the nested beans and answer "" or 0 when a branch is missing.
 */
package com.studio.tool.data.apithree.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.data.apione.cache.CacheModel;
import com.studio.tool.data.apithree.model.JsonParcelable;

/**
 * A location of the locations/v1 services.
 */
public class LocationModel extends CacheModel implements Parcelable {

  @SerializedName("Key") private String key;
  @SerializedName("LocalizedName") private String localizedName;
  @SerializedName("EnglishName") private String englishName;
  @SerializedName("Country") private CountryBean country;
  @SerializedName("AdministrativeArea") private CountryBean administrativeArea;
  @SerializedName("TimeZone") private TimeZoneBean timeZone;
  @SerializedName("GeoPosition") private GeoPositionBean geoPosition;

  public String getKey() {
    return key;
  }

  public String getLocalizedName() {
    return localizedName;
  }

  public String getEnglishName() {
    return englishName;
  }

  public CountryBean getCountry() {
    return country;
  }

  /**
   * Answers an empty string when Country is absent, but null when Country is present without an
   * ID.
   */
  public String getCountryId() {
    return country == null ? "" : country.getId();
  }

  public CountryBean getAdministrativeArea() {
    return administrativeArea;
  }

  public String getAdminAreaEnglishName() {
    return administrativeArea == null ? "" : administrativeArea.getEnglishName();
  }

  public TimeZoneBean getTimeZone() {
    return timeZone;
  }

  public GeoPositionBean getGeoPosition() {
    return geoPosition;
  }

  /**
   * A missing GeoPosition gives 0 here, which looks the same as the real point 0,0.
   */
  public double getLatitude() {
    return geoPosition == null ? 0 : geoPosition.getLatitude();
  }

  public double getLongitude() {
    return geoPosition == null ? 0 : geoPosition.getLongitude();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Gson also serializes superclass fields, so the JSON written here includes the fields
    // CacheModel declares.
    dest.writeString(JsonParcelable.GSON.toJson(this));
  }

  public static final Creator<LocationModel> CREATOR = JsonParcelable.creator(LocationModel.class);
}
