// Stand-in for Baidu location SDK: one location result (WGS84 coordinates from the device).
package com.baidu.location;

public class BDLocation {
  public static final int TypeCriteriaException = 62;
  public static final int TypeNetWorkException = 63;
  public static final int TypeCacheLocation = 65;
  public static final int TypeServerError = 167;

  int locType = TypeCriteriaException;
  double latitude;
  double longitude;

  public int getLocType() {
    return locType;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
