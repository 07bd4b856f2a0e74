/*
 * Keeps saved models in process memory, with one SimpleArrayMap per model type that maps a key to
 * a weak reference. Savers stamp createTime and wrap the model in a WeakReference; loadReference
 * unwraps it, marks it as read from cache, and returns null once the collector has cleared it. An
 * entry therefore lasts only while some other code holds the model strongly. Several
 * WeatherService methods here do nothing or return null, so those types live only in CacheManager.
 * SimpleArrayMap is not thread-safe, so concurrent callers need their own synchronization.
 */
package com.studio.tool.data.apione.cache;

import androidx.collection.SimpleArrayMap;

import android.text.TextUtils;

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

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryCache implements WeatherService {

  private static volatile MemoryCache instance;

  /**
   * Values are references, not models: an entry can stay in a map after its referent is cleared,
   * and a lookup then yields null.
   */
  private SimpleArrayMap<String, Reference<WeatherModel>> weatherModels;
  private SimpleArrayMap<String, Reference<WeatherHoursModel>> weatherHoursModels;
  private SimpleArrayMap<String, Reference<WeatherDailyModel>> weatherDailyModels;
  private SimpleArrayMap<String, Reference<UvIndexModel>> uvIndexModels;
  private SimpleArrayMap<String, Reference<AqiModel>> aqiModels;
  private SimpleArrayMap<String, Reference<TimeZoneModel>> timeZoneModels;
  private SimpleArrayMap<String, Reference<WeatherDataSet>> weatherDataSets;
  private SimpleArrayMap<String, Reference<HoroscopeModel>> horoscopeModels;
  private SimpleArrayMap<String, Reference<WeatherReportModel>> weatherReportModels;
  private SimpleArrayMap<String, Reference<AirPortInfo>> airPortInfos;
  private SimpleArrayMap<String, Reference<AirPostList>> airPostLists;
  private SimpleArrayMap<String, Reference<SkModelList>> skModelLists;
  private SimpleArrayMap<String, Reference<SkiPark>> skiParks;
  private SimpleArrayMap<String, Reference<SakuraPark>> sakuraParks;

  private MemoryCache() {
    weatherModels = new SimpleArrayMap<>();
    weatherHoursModels = new SimpleArrayMap<>();
    weatherDailyModels = new SimpleArrayMap<>();
    uvIndexModels = new SimpleArrayMap<>();
    aqiModels = new SimpleArrayMap<>();
    timeZoneModels = new SimpleArrayMap<>();
    weatherDataSets = new SimpleArrayMap<>();
    horoscopeModels = new SimpleArrayMap<>();
    weatherReportModels = new SimpleArrayMap<>();
    airPortInfos = new SimpleArrayMap<>();
    airPostLists = new SimpleArrayMap<>();
    skModelLists = new SimpleArrayMap<>();
    skiParks = new SimpleArrayMap<>();
    sakuraParks = new SimpleArrayMap<>();
  }

  /**
   * Double-checked locking on a volatile field ensures that only one instance is built and that it
   * is fully constructed before it is shared.
   */
  public static MemoryCache getInstance() {
    if (instance == null) {
      synchronized (MemoryCache.class) {
        if (instance == null) {
          instance = new MemoryCache();
        }
      }
    }
    return instance;
  }

  /**
   * Clears the daily-weather entry for the key; there is no location map here.
   */
  @Override public void deleteLocation(String key) {
    weatherDailyModels.remove(key);
  }

  /**
   * Always null: widget categories have no in-memory store.
   */
  @Override public WidgetCategoryList getWidgetCategories() {
    return null;
  }

  @Override public LocationModel getLocation(String key) {
    return null;
  }

  /**
   * Does nothing; locations are not kept in memory.
   */
  @Override public void saveLocation(String key, LocationModel model) {

  }

  @Override public ConstellationList getConstellations() {
    return null;
  }

  @Override public SystemWallpaperList getWallpapers() {
    return null;
  }

  @Override public SkModelList getSkModelList(String key) {
    return loadReference(skModelLists, key);
  }

  @Override public AirPortInfo getAirPortInfo(String key) {
    return loadReference(airPortInfos, key);
  }

  @Override public void deleteAirPort(String key) {
    airPortInfos.remove(key);
  }

  @Override public WeatherDataSet getWeatherDataSet(String key) {
    return loadReference(weatherDataSets, key);
  }

  @Override public HoroscopeModel getHoroscope(String key) {
    return loadReference(horoscopeModels, key);
  }

  @Override public void deleteHoroscope(String key) {
    horoscopeModels.remove(key);
  }

  @Override public WeatherReportModel getWeatherReport(String key) {
    return loadReference(weatherReportModels, key);
  }

  @Override public SkiPark getSkiPark(String key) {
    return loadReference(skiParks, key);
  }

  @Override public SakuraInfo getSakuraInfo(String key) {
    return null;
  }

  @Override public TsunamiAlert getTsunamiAlert(String key) {
    return null;
  }

  @Override public TyphooneAlert getTyphooneAlert(String key) {
    return null;
  }

  @Override public SakuraPark getSakuraPark(String key) {
    return loadReference(sakuraParks, key);
  }

  @Override public AqiModel getAqi(String key) {
    return loadReference(aqiModels, key);
  }

  @Override public UvIndexModel getUvIndex(String key) {
    return loadReference(uvIndexModels, key);
  }

  @Override public TimeZoneModel getTimeZone(String key) {
    return loadReference(timeZoneModels, key);
  }

  @Override public WeatherHoursModel getHourlyWeather(String key) {
    return loadReference(weatherHoursModels, key);
  }

  @Override public WeatherDailyModel getDailyWeather(String key) {
    return loadReference(weatherDailyModels, key);
  }

  @Override public WeatherModel getWeather(String key) {
    return loadReference(weatherModels, key);
  }

  @Override public AirPostList getAirPostList(String key) {
    return loadReference(airPostLists, key);
  }

  /**
   * Always null, and putString stores nothing, so raw strings exist only in CacheManager.
   */
  @Override public String getString(String key) {
    return null;
  }

  @Override public void deleteWallpapers(String key) {

  }

  @Override public WidgetsList getWidgets(String key) {
    return null;
  }

  /**
   * Does nothing; weatherModels entries are dropped only by being overwritten, and their referents
   * go only when the collector clears them.
   */
  @Override public void deleteWeather(String key) {

  }

  @Override public void deleteSakura(String key) {
    sakuraParks.remove(key);
  }

  /**
   * Clears only the hourly-weather entry for the key.
   */
  @Override public void deleteCity(String key) {
    weatherHoursModels.remove(key);
  }

  @Override public void deleteAqi(String key) {
    aqiModels.remove(key);
  }

  @Override public void putString(String key, String value) {

  }

  @Override public void saveWallpapers(String key, List<SystemWallpaperModel> wallpaperModels) {

  }

  @Override public void saveWeather(String key, WeatherModel model) {
    // A null model is skipped so that toWeakRef never calls setCreateTime on null.
    if (model == null)
      return;
    weatherModels.put(key, toWeakRef(model));
  }

  @Override public void saveConstellations(List<ConstellationModel> constellationModels) {

  }

  @Override public void saveWidgets(String key, WidgetsList widgetsModels) {

  }

  @Override public void saveWidgetCategories(WidgetCategoryList categoryList) {

  }

  @Override
  public void saveHourlyWeather(String key, WeatherHoursModel model) {
    if (model == null)
      return;
    weatherHoursModels.put(key, toWeakRef(model));
  }

  @Override
  public void saveDailyWeather(String key, WeatherDailyModel model) {
    if (model == null)
      return;
    weatherDailyModels.put(key, toWeakRef(model));
  }

  @Override
  public void saveUvIndex(String key, UvIndexModel model) {
    if (model == null)
      return;
    uvIndexModels.put(key, toWeakRef(model));
  }

  @Override public void saveSakuraInfo(String key, SakuraInfo sakuraInfo) {

  }

  @Override public void saveTsunamiAlert(String key, TsunamiAlert tsunamiAlert) {

  }

  @Override public void saveTyphooneAlert(String key, TyphooneAlert typhooneAlert) {

  }

  @Override
  public void saveTimeZone(String key, TimeZoneModel model) {
    // A time zone with an empty id is not cached, matching CacheManager.saveTimeZone.
    if (model != null && !TextUtils.isEmpty(model.getTimezoneId())) {
      timeZoneModels.put(key, toWeakRef(model));
    }
  }

  @Override public void saveAqi(String key, AqiModel model) {
    if (model == null)
      return;
    aqiModels.put(key, toWeakRef(model));
  }

  @Override public void saveWeatherDataSet(String key, WeatherDataSet weatherDataSet) {
    // There is no null check: a null argument reaches toWeakRef, whose setCreateTime call throws
    // NullPointerException, so callers must pass a model.
    weatherDataSets.put(key, toWeakRef(weatherDataSet));
  }

  @Override public void saveWeatherReport(String key, WeatherReportModel weatherReportModel) {
    if (weatherReportModel == null)
      return;
    weatherReportModels.put(key, toWeakRef(weatherReportModel));
  }

  @Override public void saveHoroscope(String key, HoroscopeModel horoscopeModel) {
    // Like saveWeatherDataSet, a null horoscope makes toWeakRef throw NullPointerException.
    horoscopeModels.put(key, toWeakRef(horoscopeModel));
  }

  @Override public void saveSkiPark(String key, SkiPark skiPark) {
    if (skiPark == null)
      return;
    skiParks.put(key, toWeakRef(skiPark));
  }

  @Override public void saveSakuraPark(String key, SakuraPark sakuraPart) {
    if (sakuraPart == null)
      return;
    sakuraParks.put(key, toWeakRef(sakuraPart));
  }

  @Override public void saveSkModelList(String key, SkModelList skModelList) {
    if (skModelList == null)
      return;
    skModelLists.put(key, toWeakRef(skModelList));
  }

  @Override public void saveAirPortInfo(String key, AirPortInfo airPortInfo) {
    if (airPortInfo == null)
      return;
    airPortInfos.put(key, toWeakRef(airPortInfo));
  }

  @Override public void saveAirPostList(String key, AirPostList airPostList) {
    if (airPostList == null)
      return;
    airPostLists.put(key, toWeakRef(airPostList));
  }

  /**
   * Stamps the caller's own object, which is the same instance later returned by loadReference, so
   * its age is measured from the last save.
   */
  protected <T extends CacheModel> Reference<T> toWeakRef(T model) {
    model.setCreateTime(System.currentTimeMillis());
    return new WeakReference<>(model);
  }

  /**
   * Returns null for a null map, a missing key or a cleared reference. Setting fromNetwork to
   * false changes the shared instance, so the saver's copy also begins expiring. Example: saved at
   * t and read at t plus 20 minutes, the model reports isExpire true.
   */
  protected <T extends CacheModel> T loadReference(SimpleArrayMap<String, Reference<T>> models, String key) {
    if (models != null) {
      Reference<T> reference = models.get(key);
      if (reference != null) {
        T model = reference.get();
        if (model != null) {
          model.setFromNetwork(false);
          return model;
        }
      }
    }
    return null;
  }

  /**
   * Uses the default LinkedHashMap insertion order; after each put, removeEldestEntry drops the
   * oldest entry once there are more than 3. Example: putting a, b, c and then d removes a.
   */
  public static class LruMap<K, V> extends LinkedHashMap<K, V> {
    private static final int MAX_SIZE = 3;

    @Override protected boolean removeEldestEntry(Map.Entry eldest) {
      return size() > MAX_SIZE;
    }
  }
}
