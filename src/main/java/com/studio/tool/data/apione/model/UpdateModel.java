package com.studio.tool.data.apione.model;

/**
 * Latest published version of the app (versionCheck service).
 */
public class UpdateModel {

  private int versionCode;

  public int getVersionCode() {
    return versionCode;
  }
}
