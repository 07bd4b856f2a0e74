package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Airport information of a place, kept in the cache only.
 */
public class AirPortInfo extends CacheModel {
}
