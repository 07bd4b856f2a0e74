/*
 * Persists cache models as JSON strings under caller-supplied keys, with a bounded disk cache in
 * front of shared preferences. Each typed getter goes through loadModel, which reads the string,
 * deserializes it with Gson and marks the result as read from cache. Most typed savers go through
 * storeModel, which stamps createTime before serializing. CompositeStorage reads from disk and
 * falls back to preferences, writes to disk and falls back to preferences, and removes from both.
 * One instance, bound to the application context, is shared by the whole process through
 * getInstance.
 */
package com.studio.tool.data.apione.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.studio.tool.base.utils.SharedPrefs;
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
import com.studio.tool.util.io.StorageDirs;
import com.studio.tool.util.io.cache.DiskCache;
import com.studio.tool.util.io.cache.impl.bounded.BoundedDiskCache;
import com.studio.tool.util.io.cache.naming.NameGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class CacheManager implements WeatherService {
  /**
   * Built lazily; volatile so that the double-checked lock in getInstance never hands out a partly
   * constructed instance.
   */
  @SuppressLint("StaticFieldLeak") private static volatile CacheManager instance;
  private Context context;
  private Storage storage;
  private Gson gson = new GsonBuilder().create();

  private CacheManager(Context context) {
    // Holds the application context because the static instance lives as long as the process.
    this.context = context.getApplicationContext();
    this.storage = new CompositeStorage(this.context);
  }

  /**
   * The context matters only on the first call; once the instance exists, later contexts are
   * ignored.
   */
  public static CacheManager getInstance(Context context) {
    // The outer check avoids locking once the instance exists; the inner check stops two threads
    // that both saw null from each building an instance.
    if (instance == null) {
      synchronized (CacheManager.class) {
        if (instance == null) {
          instance = new CacheManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Removes the entry from disk and preferences; saveWallpapers ignores its key and writes under
   * "key_system_wallpaper_list", so only that key reaches the saved list.
   */
  @Override public void deleteWallpapers(String key) {
    storage.remove(key);
  }

  @Override public WidgetsList getWidgets(String key) {
    return loadModel(key, WidgetsList.class);
  }

  @Override public LocationModel getLocation(String key) {
    return loadModel(key, LocationModel.class);
  }

  @Override public void deleteLocation(String key) {
    storage.remove(key);
  }

  @Override public WeatherModel getWeather(String key) {
    return loadModel(key, WeatherModel.class);
  }

  @Override public AirPostList getAirPostList(String key) {
    return loadModel(key, AirPostList.class);
  }

  @Override public void deleteWeather(String key) {
    storage.remove(key);
  }

  @Override public HoroscopeModel getHoroscope(String key) {
    return loadModel(key, HoroscopeModel.class);
  }

  @Override public void deleteHoroscope(String key) {
    storage.remove(key);
  }

  @Override public WeatherReportModel getWeatherReport(String key) {
    return loadModel(key, WeatherReportModel.class);
  }

  @Override public WeatherDataSet getWeatherDataSet(String key) {
    return loadModel(key, WeatherDataSet.class);
  }

  @Override public AirPortInfo getAirPortInfo(String key) {
    return loadModel(key, AirPortInfo.class);
  }

  @Override public void deleteAirPort(String key) {
    storage.remove(key);
  }

  @Override public SkModelList getSkModelList(String key) {
    return loadModel(key, SkModelList.class);
  }

  @Override public SkiPark getSkiPark(String key) {
    return loadModel(key, SkiPark.class);
  }

  @Override public SakuraPark getSakuraPark(String key) {
    return loadModel(key, SakuraPark.class);
  }

  @Override public TyphooneAlert getTyphooneAlert(String key) {
    return loadModel(key, TyphooneAlert.class);
  }

  @Override public SakuraInfo getSakuraInfo(String key) {
    return loadModel(key, SakuraInfo.class);
  }

  @Override public TsunamiAlert getTsunamiAlert(String key) {
    return loadModel(key, TsunamiAlert.class);
  }

  @Override public AqiModel getAqi(String key) {
    return loadModel(key, AqiModel.class);
  }

  @Override public void deleteAqi(String key) {
    storage.remove(key);
  }

  @Override public WeatherDailyModel getDailyWeather(String key) {
    return loadModel(key, WeatherDailyModel.class);
  }

  @Override public TimeZoneModel getTimeZone(String key) {
    return loadModel(key, TimeZoneModel.class);
  }

  @Override public WeatherHoursModel getHourlyWeather(String key) {
    return loadModel(key, WeatherHoursModel.class);
  }

  @Override public void deleteCity(String key) {
    storage.remove(key);
  }

  @Override public UvIndexModel getUvIndex(String key) {
    return loadModel(key, UvIndexModel.class);
  }

  @Override public void deleteSakura(String key) {
    storage.remove(key);
  }

  /**
   * Returns the raw stored string, or null when neither store holds the key, since preferences are
   * asked with a null default.
   */
  @Override public String getString(String key) {
    return storage.get(key);
  }

  /**
   * Null or empty values are skipped, so an existing entry is kept rather than overwritten with an
   * empty string.
   */
  @Override public void putString(String key, String value) {
    if (!TextUtils.isEmpty(value)) {
      storage.put(key, value);
    }
  }

  @Override public void saveLocation(String key, LocationModel model) {
    storeModel(key, model);
  }

  /**
   * Serializes directly instead of going through storeModel, so createTime is not restamped and a
   * serialization exception reaches the caller.
   */
  @Override public void saveWeather(String key, WeatherModel model) {
    String json = gson.toJson(model);
    storage.put(key, json);
  }

  @Override
  public void saveHourlyWeather(String key, WeatherHoursModel model) {
    storeModel(key, model);
  }

  @Override
  public void saveDailyWeather(String key, WeatherDailyModel model) {
    storeModel(key, model);
  }

  @Override
  public void saveUvIndex(String key, UvIndexModel model) {
    storeModel(key, model);
  }

  @Override
  public void saveTimeZone(String key, TimeZoneModel model) {
    // A time zone without an id is not written, and whatever was stored before stays.
    if (model != null && !TextUtils.isEmpty(model.getTimezoneId())) {
      storeModel(key, model);
    }
  }

  @Override public void saveAqi(String key, AqiModel model) {
    storeModel(key, model);
  }

  /**
   * The key argument is unused; the list is written under the fixed key that getWallpapers reads,
   * and null or empty lists are skipped.
   */
  @Override public void saveWallpapers(String key, List<SystemWallpaperModel> wallpaperModels) {
    if (wallpaperModels != null && !wallpaperModels.isEmpty()) {
      // Wrapping turns the plain list into a CacheModel that storeModel can stamp and serialize.
      SystemWallpaperList models = SystemWallpaperList.wrap(wallpaperModels);
      storeModel("key_system_wallpaper_list", models);
    }
  }

  @Override public SystemWallpaperList getWallpapers() {
    return loadModel("key_system_wallpaper_list", SystemWallpaperList.class);
  }

  @Override public void saveWidgets(String key, WidgetsList widgetsModels) {
    // Only non-null lists whose isVaild returns true are written.
    if (widgetsModels != null && widgetsModels.isVaild()) {
      storeModel(key, widgetsModels);
    }
  }

  @Override public void saveWidgetCategories(WidgetCategoryList categoryList) {
    // The try also covers the isVaild call, which storeModel's own catch would not reach.
    try {
      if (categoryList != null && categoryList.isVaild()) {
        storeModel("key_widget_category_list", categoryList);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public WidgetCategoryList getWidgetCategories() {
    return loadModel("key_widget_category_list", WidgetCategoryList.class);
  }

  @Override public void saveWeatherDataSet(String key, WeatherDataSet weatherDataSet) {
    storeModel(key, weatherDataSet);
  }

  @Override public void saveWeatherReport(String key, WeatherReportModel weatherReportModel) {
    storeModel(key, weatherReportModel);
  }

  @Override public void saveHoroscope(String key, HoroscopeModel horoscopeModel) {
    storeModel(key, horoscopeModel);
  }

  @Override public void saveTyphooneAlert(String key, TyphooneAlert typhooneAlert) {
    storeModel(key, typhooneAlert);
  }

  @Override public void saveTsunamiAlert(String key, TsunamiAlert tsunamiAlert) {
    storeModel(key, tsunamiAlert);
  }

  @Override public void saveSakuraInfo(String key, SakuraInfo sakuraInfo) {
    storeModel(key, sakuraInfo);
  }

  @Override public void saveSkiPark(String key, SkiPark skiPark) {
    storeModel(key, skiPark);
  }

  @Override public void saveSakuraPark(String key, SakuraPark sakuraPart) {
    storeModel(key, sakuraPart);
  }

  @Override public void saveSkModelList(String key, SkModelList skModelList) {
    storeModel(key, skModelList);
  }

  @Override public void saveAirPortInfo(String key, AirPortInfo airPortInfo) {
    storeModel(key, airPortInfo);
  }

  @Override public void saveAirPostList(String key, AirPostList airPostList) {
    storeModel(key, airPostList);
  }

  /**
   * Uses the fixed key "constellation_list" that getConstellations reads; null or empty lists are
   * skipped.
   */
  @Override public void saveConstellations(List<ConstellationModel> constellationModels) {
    if (constellationModels != null && !constellationModels.isEmpty()) {
      ConstellationList models = ConstellationList.wrap(constellationModels);
      storeModel("constellation_list", models);
    }
  }

  @Override public ConstellationList getConstellations() {
    return loadModel("constellation_list", ConstellationList.class);
  }

  /**
   * A missing or empty string yields null. Otherwise Gson rebuilds T, including createTime, which
   * is not transient. The model is then flagged as read from cache, so CacheModel.isExpire starts
   * checking its age. Example: a model saved at time t and read at t plus 16 minutes counts as
   * expired under the default 15-minute window.
   */
  private <T extends CacheModel> T loadModel(String key, Class<T> clazz) {
    String json = storage.get(key);
    T model = null;
    if (!TextUtils.isEmpty(json)) {
      model = gson.fromJson(json, clazz);
      // The flag is set explicitly because isFromNetwork is transient, so Gson never restores it
      // from the JSON.
      model.setFromNetwork(false);
    }
    return model;
  }

  /**
   * Null models are skipped and the existing entry is left in place. Any exception is printed and
   * swallowed, and the boolean from put is dropped, so callers cannot see a failed write.
   */
  private <T extends CacheModel> void storeModel(String key, T model) {
    if (model != null) {
      try {
        // Changes the caller's object, so its createTime moves to the save time as well.
        model.setCreateTime(System.currentTimeMillis());
        String json = gson.toJson(model);
        storage.put(key, json);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * put reports whether the write succeeded; CompositeStorage relies on that result to decide
   * whether to fall back.
   */
  private interface Storage {
    String get(String key);

    boolean put(String key, String value);

    void remove(String key);
  }

  // Reads from disk first and falls back to shared preferences
  private static class CompositeStorage implements Storage {
    /**
     * diskStorage stays null when DiskStorage failed to open; every method checks for this and
     * then uses preferences alone.
     */
    Storage diskStorage;
    Storage prefsStorage;

    /**
     * A failure to open the disk cache is swallowed; the preferences store is always created.
     */
    private CompositeStorage(Context context) {
      try {
        diskStorage = new DiskStorage(context);
      } catch (Exception ignore) {
      }
      prefsStorage = new PrefsStorage(context);
    }

    /**
     * A null or empty disk value counts as a miss. Example: a value written to preferences after a
     * failed disk write comes back null from disk, so the preferences copy is returned.
     */
    @Override public String get(String key) {
      if (diskStorage != null) {
        String value = diskStorage.get(key);
        if (value != null && !value.equals("")) {
          return value;
        } else {
          return prefsStorage.get(key);
        }
      }
      return prefsStorage.get(key);
    }

    /**
     * Returns true when the disk write succeeds; otherwise the result of the preferences write
     * decides.
     */
    @Override public boolean put(String key, String value) {
      if ((diskStorage != null && diskStorage.put(key, value))) {
        return true;
      } else {
        if (diskStorage != null) {
          // An older disk file would be read before preferences, so it is dropped.
          diskStorage.remove(key);
        }
        return prefsStorage.put(key, value);
      }
    }

    /**
     * A value can live in either store, so both are cleared.
     */
    @Override public void remove(String key) {
      if (diskStorage != null) {
        diskStorage.remove(key);
      }
      prefsStorage.remove(key);
    }
  }

  private static class DiskStorage implements Storage {
    /**
     * Opened in the constructor; if opening throws, the exception reaches CompositeStorage, which
     * then runs without a disk layer.
     */
    final DiskCache cache;
    final Context context;

    private DiskStorage(Context context) throws Exception {
      this.context = context;
      cache = openCache();
    }

    /**
     * A File returned for a deleted entry fails the exists check and yields null, which
     * CompositeStorage treats as a miss.
     */
    @Override public String get(String key) {
      File file = cache.get(key);
      if (file != null && file.exists()) {
        return readFile(file);
      }
      return null;
    }

    /**
     * Exceptions and OutOfMemoryError both return false, which sends CompositeStorage to
     * preferences. System.gc only asks the runtime to collect before that fallback allocates
     * again.
     */
    @Override public boolean put(String key, String value) {
      try {
        InputStream in = toInputStream(value);
        return cache.putStream(key, in, null);
      } catch (Exception ignore) {
      } catch (OutOfMemoryError ignore) {
        System.gc();
      }
      return false;
    }

    @Override public void remove(String key) {
      cache.remove(key);
    }

    /**
     * Copies the file in 4096-byte chunks until read returns -1; out.toString decodes with the
     * platform default charset, which on Android is UTF-8, matching toInputStream.
     */
    private String readFile(File file) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      FileInputStream in = null;

      try {
        in = new FileInputStream(file);
        byte[] buf = new byte[4096];
        int cnt;
        while ((cnt = in.read(buf)) > 0) {
          out.write(buf, 0, cnt);
        }
        // Any read failure falls through to return null, which callers treat as a miss.
        return out.toString();
      } catch (Exception ignore) {
      } finally {
        closeQuietly(in);
        closeQuietly(out);
      }
      return null;
    }

    /**
     * Encodes the value as UTF-8 bytes; any failure returns null.
     */
    private InputStream toInputStream(String value) {
      try {
        return new ByteArrayInputStream(value.getBytes("UTF-8"));
      } catch (Exception ignore) {
      } catch (OutOfMemoryError ignore) {
        System.gc();
      }
      return null;
    }

    /**
     * Passes BoundedDiskCache a limit of 52428800 bytes (50 × 1024 × 1024) and 200 files, along
     * with the disk cache directory from StorageDirs and the directory from getCacheDir.
     */
    private DiskCache openCache() throws Exception {
      File rootDir = getCacheDir(context);
      File cacheDir = StorageDirs.getDiskCacheDir(context);
      NameGenerator nameGenerator = new NameGenerator();
      final int diskMaxSize = 52428800; // 最大50M
      final int diskMaxFileCount = 200; // 最多缓存200个
      return new BoundedDiskCache(cacheDir, rootDir, nameGenerator, diskMaxSize, diskMaxFileCount);
    }

    /**
     * Uses a "weather-weather" subfolder of the base directory and falls back to the base
     * directory itself when the subfolder can't be created; mkdir creates only that last level.
     */
    private static File getCacheDir(Context context) {
      File baseDir = StorageDirs.getBaseDir(context, false);
      File cacheDir = new File(baseDir, "weather-weather");
      if (cacheDir.exists() || cacheDir.mkdir()) {
        return cacheDir;
      }
      return baseDir;
    }

    private static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (Exception ignore) {
        }
      }
    }
  }

  /**
   * Stores each value through SharedPrefs under the same key, acting as the fallback layer for
   * CompositeStorage.
   */
  private static class PrefsStorage implements Storage {
    final Context context;

    private PrefsStorage(Context context) {
      this.context = context;
    }

    @Override public String get(String key) {
      // The null default makes a missing key return null, which CompositeStorage passes back as a
      // miss.
      return SharedPrefs.getSysconfigString(context, key, null);
    }

    /**
     * Reports success unless an OutOfMemoryError occurs; other exceptions propagate to the caller.
     */
    @Override public boolean put(String key, String value) {
      try {
        SharedPrefs.putSysconfigString(context, key, value);
        return true;
      } catch (OutOfMemoryError ignore) {
      }
      return false;
    }

    @Override public void remove(String key) {
      SharedPrefs.removeSysconfig(context, key);
    }
  }
}
