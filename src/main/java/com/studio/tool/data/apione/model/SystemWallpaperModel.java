package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * One system wallpaper, kept in the cache only.
 */
public class SystemWallpaperModel extends CacheModel {
}
