package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Weather report of a place, kept in the cache only.
 */
public class WeatherReportModel extends CacheModel {
}
