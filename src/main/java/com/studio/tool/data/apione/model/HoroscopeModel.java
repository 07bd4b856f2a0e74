package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Horoscope of a constellation, kept in the cache only.
 */
public class HoroscopeModel extends CacheModel {
}
