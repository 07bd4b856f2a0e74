package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Air quality observation of a location key (cached as sent; no field is read).
 */
public class AqiModel extends CacheModel {
}
