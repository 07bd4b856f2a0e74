/*
 * Declares the cache contract that the data layer uses to store and read back downloaded weather
 * and related content, with each kind of content keyed by a caller-supplied string such as an id,
 * category, date, country, sign or location key. Most kinds come as a save, a get and sometimes a
 * delete that share that key, so a caller reads back an entry under the same key it used when
 * saving. Some kinds take no key at all, and raw strings can be kept through a separate pair of
 * methods.
 */
package com.studio.tool.data.apione.cache;

import com.studio.tool.data.apione.model.AirPortInfo;
import com.studio.tool.data.apione.model.AirPostList;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.ConstellationList;
import com.studio.tool.data.apione.model.ConstellationModel;
import com.studio.tool.data.apione.model.HoroscopeModel;
import com.studio.tool.data.apione.model.SakuraInfo;
import com.studio.tool.data.apione.model.SakuraPark;
import com.studio.tool.data.apione.model.SkModelList;
import com.studio.tool.data.apione.model.SkiPark;
import com.studio.tool.data.apione.model.SystemWallpaperList;
import com.studio.tool.data.apione.model.SystemWallpaperModel;
import com.studio.tool.data.apione.model.TimeZoneModel;
import com.studio.tool.data.apione.model.TsunamiAlert;
import com.studio.tool.data.apione.model.TyphooneAlert;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherReportModel;
import com.studio.tool.data.apione.model.WidgetCategoryList;
import com.studio.tool.data.apione.model.WidgetsList;
import com.studio.tool.data.apithree.model.location.LocationModel;
import com.studio.tool.data.apitwo.model.WeatherDataSet;

import java.util.List;

/**
 * Each data type has its own method family, so adding a new cached model means adding its own save
 * and get pair rather than reusing a generic method.
 */
public interface WeatherService {
    void saveAqi(String id, AqiModel data);

    AqiModel getAqi(String id);

    void deleteAqi(String id);

    void saveAirPortInfo(String id, AirPortInfo data);

    AirPortInfo getAirPortInfo(String id);

    void deleteAirPort(String id);

    /**
     * Airport lists are keyed by category, while single airport entries are keyed by id, so the
     * two sets of keys are separate.
     */
    void saveAirPostList(String category, AirPostList data);

    AirPostList getAirPostList(String category);

    void saveLocation(String key, LocationModel data);

    LocationModel getLocation(String key);

    void deleteLocation(String key);

    void saveSkModelList(String category, SkModelList data);

    SkModelList getSkModelList(String category);

    void saveTimeZone(String key, TimeZoneModel data);

    TimeZoneModel getTimeZone(String key);

    void saveSakuraInfo(String date, SakuraInfo data);

    SakuraInfo getSakuraInfo(String date);

    void saveSakuraPark(String key, SakuraPark data);

    SakuraPark getSakuraPark(String key);

    void deleteSakura(String key);

    void saveSkiPark(String key, SkiPark data);

    SkiPark getSkiPark(String key);

    void saveTsunamiAlert(String country, TsunamiAlert data);

    TsunamiAlert getTsunamiAlert(String country);

    void saveTyphooneAlert(String country, TyphooneAlert data);

    TyphooneAlert getTyphooneAlert(String country);

    void saveUvIndex(String locationKey, UvIndexModel data);

    UvIndexModel getUvIndex(String locationKey);

    void saveDailyWeather(String key, WeatherDailyModel data);

    WeatherDailyModel getDailyWeather(String key);

    void saveHourlyWeather(String key, WeatherHoursModel data);

    WeatherHoursModel getHourlyWeather(String key);

    void saveWeather(String key, WeatherModel data);

    WeatherModel getWeather(String key);

    void deleteWeather(String key);

    void saveWeatherReport(String key, WeatherReportModel data);

    WeatherReportModel getWeatherReport(String key);

    /**
     * The wallpapers arrive as a plain list under a category, but getWallpapers returns a
     * SystemWallpaperList and takes no category, so an implementation has to build that result
     * from what was saved.
     */
    void saveWallpapers(String category, List<SystemWallpaperModel> data);

    SystemWallpaperList getWallpapers();

    void deleteWallpapers(String category);

    /**
     * Constellations are stored without a key, so each call covers the whole set rather than one
     * entry.
     */
    void saveConstellations(List<ConstellationModel> data);

    ConstellationList getConstellations();

    /**
     * Horoscopes, unlike constellations, are keyed per sign and can be removed one sign at a time
     * with deleteHoroscope.
     */
    void saveHoroscope(String sign, HoroscopeModel data);

    HoroscopeModel getHoroscope(String sign);

    void deleteHoroscope(String sign);

    void saveWidgets(String key, WidgetsList list);

    /**
     * No save or get in this interface takes a city parameter, so what this removes depends on the
     * implementation.
     */
    void deleteCity(String city);

    /**
     * Widget categories are stored under no key, while widget lists are keyed through saveWidgets
     * and getWidgets.
     */
    void saveWidgetCategories(WidgetCategoryList list);

    WidgetsList getWidgets(String key);

    WidgetCategoryList getWidgetCategories();

    void saveWeatherDataSet(String key, WeatherDataSet dataSet);

    WeatherDataSet getWeatherDataSet(String key);

    /**
     * Provides plain string storage for values that have no dedicated model type.
     */
    void putString(String key, String value);

    String getString(String key);
}
