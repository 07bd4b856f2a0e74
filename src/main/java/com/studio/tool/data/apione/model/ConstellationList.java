/*
 * Cache wrapper around a list of constellation models; wrap stores the given list reference as is,
 * null included.
 */
package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

import java.util.List;

/**
 * Cached list of constellations.
 */
public class ConstellationList extends CacheModel {

  private List<ConstellationModel> data;

  public static ConstellationList wrap(List<ConstellationModel> data) {
    ConstellationList list = new ConstellationList();
    list.data = data;
    return list;
  }
}
