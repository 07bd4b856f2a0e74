// Stand-in for Baidu location SDK: request options; only the mode (which providers) matters here.
package com.baidu.location;

public class LocationClientOption {
  public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

  LocationMode mode = LocationMode.Hight_Accuracy;

  public void setLocationMode(LocationMode mode) {
    this.mode = mode;
  }

  /**
   * This setter and the ones below it ignore their argument, while the SDK applies each option.
   */
  public void setIsNeedAddress(boolean need) {
  }

  public void setIsNeedLocationDescribe(boolean need) {
  }

  public void setNeedDeviceDirect(boolean need) {
  }

  public void setLocationNotify(boolean notify) {
  }

  public void setIgnoreKillProcess(boolean ignore) {
  }

  public void setIsNeedLocationPoiList(boolean need) {
  }

  public void SetIgnoreCacheException(boolean ignore) {
  }

  public void setIsNeedAltitude(boolean need) {
  }
}
