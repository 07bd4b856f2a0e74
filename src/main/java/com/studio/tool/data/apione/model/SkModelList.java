package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Ski resort list, kept in the cache only.
 */
public class SkModelList extends CacheModel {
}
