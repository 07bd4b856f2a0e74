/*
 * Keeps weather data in memory, grouped per WeatherPager, where each pager maps to a
 * WeatherSetModel with current, hourly and daily parts. The saveWeather, saveHours and saveDaily
 * methods create a pager's set on first use and fill one part, so a set may hold some parts while
 * others are still null. The get methods return null when the pager has no set. Keys match through
 * WeatherPager's equals and hashCode. The version number is only stored and returned; no other
 * method reads it.
 */
package com.studio.tool.config;

import com.studio.tool.data.apione.model.WeatherDailyModel;
import com.studio.tool.data.apione.model.WeatherHoursModel;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSetModel;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class WeatherCache {
    private Map<WeatherPager, WeatherSetModel> models = new HashMap<>();
    private int version;
    @Singleton
    public WeatherCache() {
    }
    public void saveWeather(WeatherPager weatherPager, WeatherModel weatherModel) {
        WeatherSetModel model = models.get(weatherPager);
        if (model == null) {
            model = new WeatherSetModel();
            models.put(weatherPager, model);
        }
        model.setWeatherModel(weatherModel);
    }

    public WeatherHoursModel getHours(WeatherPager weatherPager) {
        WeatherSetModel model = models.get(weatherPager);
        if (model != null) {
            return model.getHoursModel();
        }
        return null;
    }

    public WeatherModel getWeather(WeatherPager pageBean) {
        WeatherSetModel model = models.get(pageBean);
        if (model != null) {
            return model.getWeatherModel();
        }
        return null;
    }


    public WeatherSetModel getSetModel(WeatherPager pageBean) {
        if (pageBean == null) {
            return null;
        }
        // A type-0 pager is looked up by type alone, so any stored pager of type 0 matches, not
        // only one equal to pageBean.
        if (pageBean.getType() == 0) {
            return findDefaultSet();
        } else {
            return models.get(pageBean);
        }

    }
    private WeatherSetModel findDefaultSet(){
        // Returns the first type-0 key met in HashMap iteration order. With several such keys,
        // which one wins is not fixed.
        for(WeatherPager pageBean: models.keySet()){
            if(pageBean.getType() == 0){
                return models.get(pageBean);
            }
        }
        return null;
    }
    public int getVersion() {
        return version;
    }

    public void saveHours(WeatherPager weatherPager, WeatherHoursModel value) {
        WeatherSetModel model = models.get(weatherPager);
        if (model == null) {
            model = new WeatherSetModel();
            models.put(weatherPager, model);
        }
        model.setHoursModel(value);
    }

    public WeatherDailyModel getDaily(WeatherPager weatherPager) {
        WeatherSetModel model = models.get(weatherPager);
        if (model != null) {
            return model.getDailyModel();
        }
        return null;
    }

    public void saveDaily(WeatherPager pager, WeatherDailyModel value) {
        WeatherSetModel model = models.get(pager);
        if (model == null) {
            model = new WeatherSetModel();
            models.put(pager, model);
        }
        model.setDailyModel(value);
    }

    /**
     * 保存整组天气数据，参数为空时忽略
     */
    public void saveSet(WeatherPager pager, WeatherSetModel model) {
        if (model == null || pager == null) {
            return;
        }
        // Replaces the whole set for the pager, dropping any parts saved earlier through
        // saveWeather, saveHours or saveDaily.
        models.put(pager, model);
    }

    public void clearAll() {
        models.clear();
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
