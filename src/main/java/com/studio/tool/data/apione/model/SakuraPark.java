package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

import java.util.List;

/**
 * Cherry blossom states of a park.
 */
public class SakuraPark extends CacheModel {

  private List<SakuraInfo> data;

  public List<SakuraInfo> getData() {
    return data;
  }
}
