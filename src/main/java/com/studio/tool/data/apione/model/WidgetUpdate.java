package com.studio.tool.data.apione.model;

/**
 * Time of the latest widget theme update.
 */
public class WidgetUpdate {

  private long updateTime;

  public long getUpdateTime() {
    return updateTime;
  }
}
