package com.studio.tool.data.apione.model;

/**
 * Result of the city search service; same layout as WeatherSearchResult.
 */
public class GoCityModelList extends WeatherSearchResult {
}
