package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Airport list of a place, kept in the cache only.
 */
public class AirPostList extends CacheModel {
}
