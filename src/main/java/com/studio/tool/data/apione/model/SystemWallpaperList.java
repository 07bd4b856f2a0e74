/*
 * Cache wrapper around a list of system wallpaper models; wrap stores the given list reference as
 * is, null included.
 */
package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

import java.util.List;

/**
 * Cached list of system wallpapers.
 */
public class SystemWallpaperList extends CacheModel {

  private List<SystemWallpaperModel> data;

  public static SystemWallpaperList wrap(List<SystemWallpaperModel> data) {
    SystemWallpaperList list = new SystemWallpaperList();
    list.data = data;
    return list;
  }
}
