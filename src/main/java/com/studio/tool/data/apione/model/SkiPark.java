package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Ski resorts of a place, kept in the cache only.
 */
public class SkiPark extends CacheModel {

  public static class SkiBean {
  }
}
