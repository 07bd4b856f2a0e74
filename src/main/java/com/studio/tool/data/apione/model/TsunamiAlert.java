package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Tsunami alert of a place, kept in the cache only.
 */
public class TsunamiAlert extends CacheModel {
}
