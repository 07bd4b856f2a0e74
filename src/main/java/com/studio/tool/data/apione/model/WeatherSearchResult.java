/*
 * Holds a city search response read by Gson: a list of cities, each with name, state, coordinates,
 * country and location key. The getters hide missing nested objects by answering an empty string
 * or 0 instead of null.
 */
package com.studio.tool.data.apione.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * City search result (data/2.5/find and the city search service).
 */
public class WeatherSearchResult {

  private List<SearchCityModel> list;

  public List<SearchCityModel> getList() {
    return list;
  }

  public static class SearchCityModel {
    private String name;
    private String state;
    private WeatherModel.Coord coord;
    private WeatherModel.Sys sys;
    @SerializedName("key") private String locationKey;

    public String getCity() {
      return name;
    }

    public String getState() {
      return state;
    }

    public String getCountry() {
      return sys == null ? "" : sys.country;
    }

    /**
     * When coord is absent, both lat and lng read as 0, which looks the same as a real point at
     * 0,0.
     */
    public float getLat() {
      return coord == null ? 0 : coord.lat;
    }

    public float getLng() {
      return coord == null ? 0 : coord.lon;
    }

    public String getLocationKey() {
      return locationKey;
    }
  }
}
