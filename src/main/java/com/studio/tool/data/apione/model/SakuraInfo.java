package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Cherry blossom state of one place and date.
 */
public class SakuraInfo extends CacheModel {

  private String date;

  public String getDate() {
    return date;
  }
}
