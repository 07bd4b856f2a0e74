/*
 * Cached current UV index for a position, held as one float read through getData.
 */
package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Current UV index (v3/uvi/{lat},{lon}/current.json).
 */
public class UvIndexModel extends CacheModel {

  private float data;

  public float getData() {
    return data;
  }
}
