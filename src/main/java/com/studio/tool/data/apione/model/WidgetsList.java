/*
 * Cached downloadable widget themes. isVaild answers true only when the data list was present and
 * held at least one entry.
 */
package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

import java.util.List;

/**
 * Widget themes offered for download.
 */
public class WidgetsList extends CacheModel {

  private List<Object> data;

  public boolean isVaild() {
    return data != null && !data.isEmpty();
  }
}
