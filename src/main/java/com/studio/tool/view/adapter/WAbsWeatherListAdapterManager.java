/*
 * Holds the lookup tables a weather list adapter reads: view type to holder class and layout,
 * adapter position to view type, and view type back to position. Subclasses fill these tables in
 * registerHolderClass by calling register. That runs once from the constructor, and again after
 * the tables are cleared whenever setCountryCode receives a different code. facotryHolder then
 * inflates the registered layout and builds the holder through its View constructor, while
 * getItemCount and getViewTypeByPosition drive the list size and the type of each row.
 */
package com.studio.tool.view.adapter;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.studio.tool.view.adapter.holder.WHAbsWeatherItemHolder;

import java.lang.reflect.Constructor;
import java.util.Locale;

public abstract class WAbsWeatherListAdapterManager {
  public static final int VIEW_TYPE_LOCATION = 0;
  public static final int VIEW_TYPE_HOURS = 1;
  public static final int VIEW_TYPE_ADS = 2;
  public static final int VIEW_TYPE_DAILY = 3;
  public static final int VIEW_TYPE_DETAIL = 4;
  public static final int VIEW_TYPE_MAP = 5;
  public static final int VIEW_TYPE_RECOMMEND = 6;
  public static final int VIEW_TYPE_SUNRISE = 7;
  public static final int VIEW_CONSTELLATION = 8;

  public static final int VIEW_TYPE_AB_BANNER = 9;
  public static final int VIEW_TYPE_AQI = 10;

  public static final int VIEW_FUNCTION_GUIDE = 11;
  public static final int VIEW_WEATHER_HEALTH = 12;
  public static final int VIEW_WEATHER_GORUN = 13;
  public static final int VIEW_WEATHER_NEWS_VIDEO = 14;




  public static final int VIEW_TYPE_ADS_BOTTOM = 15; //广告尾巴


  public static final int VIEW_WEATHER_MESSAGE = 16;//天气消息
  public static final int VIEW_TYPE_WIND = 17;//风
  public static final int VIEW_TYPE_WIDGET = 20;//widget卡片
  public static final int VIEW_TYPE_LIVE_INDEX = 21;//生活指数
  public static final int VIEW_TYPE_SIMPLE_NEWS = 22; //新闻频道
  public  static final int VIEW_TYPE_UV_INDEX = 23; //紫外线
  public static final int VIEW_TYPE_HEALTH_RISK = 24;//健康风险
  public static final int VIEW_TYPE_SKI_INDEX = 25; // 滑雪指数
  public static final int VIEW_TYPE_THREE_DAY_SEVERE_INDEX = 26; //三天预警
  public static final int VIEW_TYPE_SAKURA = 27; // 樱花
  public static final int VIEW_TYPE_JAPAN_POLLEN = 28; // 花粉
  public static final int VIEW_TYPE_TYPHOON_TSUNAMI = 29; // 台风海啸警报
  public static final int VIEW_TYPE_US_TEMPERATURE = 30; // 美国气温
  /**
   * 特殊的位置，不可见
   */
  protected static final int RESIDUAL_POSITION = -20;
  /**
   * Keyed by view type; facotryHolder reads it to pick the layout and the holder class.
   */
  private SparseArray<HolderInfo> typeMaps;
  /**
   * register writes both maps together, so one is the inverse of the other. Registering type 3 at
   * position 2 and then at position 5 leaves both positions mapped to 3, but typePositionMaps
   * holds only 5.
   */
  private SparseArray<Integer> postionMaps, typePositionMaps;
  private String countryCode;

  public WAbsWeatherListAdapterManager() {
    this(null);
  }

  public WAbsWeatherListAdapterManager(String countryCode) {
    this.countryCode = countryCode;
    typeMaps = new SparseArray<>();
    postionMaps = new SparseArray<>();
    typePositionMaps = new SparseArray<>();

    // Runs after the three maps exist, but before any subclass field initializers, so overrides
    // must not depend on subclass fields.
    registerHolderClass();
  }

  protected abstract void registerHolderClass();

  private void clear() {
    typeMaps.clear();
    postionMaps.clear();
    typePositionMaps.clear();
  }

  public void destory() {
    typeMaps.clear();
    postionMaps.clear();
    typePositionMaps.clear();
  }

  public WHAbsWeatherItemHolder facotryHolder(LayoutInflater inflater, ViewGroup viewGroup,
      int viewType) {
    try {
      // An unregistered viewType yields a null HolderInfo; the resulting exception lands in the
      // catch below and the method returns null.
      HolderInfo holderInfo = typeMaps.get(viewType);
      View view = inflater.inflate(holderInfo.layoutId, viewGroup, false);

      // getConstructor only finds a public constructor that takes exactly one View.
      Constructor<? extends WHAbsWeatherItemHolder> holderConstructor =
          typeMaps.get(viewType).holderClass.getConstructor(View.class);
      return holderConstructor.newInstance(view);
    } catch (Exception e) {
      Log.e("WAbsWeatherListAdapterManager", "Cannot create holder for view type " + viewType, e);
      return null;
    }
  }

  public int getItemCount() {
    return postionMaps.size();
  }

  public int getItemPosition(int viewType) {
    // The type must be registered, because a missing entry unboxes from null and throws.
    return typePositionMaps.get(viewType);
  }

  public int getViewTypeByPosition(int position) {
    // The position must be registered, for the same unboxing reason. Negative stored types come
    // back as RESIDUAL_POSITION, so every hidden row shares one type.
    int vtType = postionMaps.get(position);

    // 负数类型视为不可见的item
    return vtType >= 0 ? vtType : RESIDUAL_POSITION;
  }

  public boolean isContainHolder(int type) {
    return postionMaps.indexOfValue(type) >= 0;
  }

  protected void register(int viewType, HolderInfo info, int position) {
    typeMaps.put(viewType, info);
    postionMaps.put(position, viewType);
    typePositionMaps.put(viewType, position);
  }

  public boolean setCountryCode(String countryCode) {
    // A null or identical code changes nothing. The comparison is case-sensitive, so going from US
    // to us still rebuilds the tables.
    if (countryCode != null && !countryCode.equals(this.countryCode)) {
      this.countryCode = countryCode;
      clear();
      registerHolderClass();
      return true;
    }
    return false;
  }

  protected boolean userIsCountry(Locale locale) {
    return locale != null
        && countryCode != null
        && countryCode.equalsIgnoreCase(locale.getCountry());
  }

  protected static class HolderInfo {
    Class<? extends WHAbsWeatherItemHolder> holderClass;
    // 布局资源
    @LayoutRes
    int layoutId;

    public HolderInfo(Class<? extends WHAbsWeatherItemHolder> holderClass, @LayoutRes int main) {
      this.holderClass = holderClass;
      this.layoutId = main;
    }
  }
}
