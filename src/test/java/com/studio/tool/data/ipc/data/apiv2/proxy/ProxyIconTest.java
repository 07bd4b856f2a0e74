/*
 * Builds a small v2 WeatherDataSet with Gson and reads it through the current-conditions proxy and
 * the hourly proxy. The asserted asset paths and weather IDs are what each proxy must derive from
 * the icon code together with the daylight flag: one check for the night-time current conditions
 * and one for the first hour.
 */
package com.studio.tool.data.ipc.data.apiv2.proxy;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.studio.tool.AppTestRunner;
import com.studio.tool.data.apione.model.WeatherModel;
import com.studio.tool.data.ipc.data.apiv2.model.WeatherDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ProxyIconTest {

  /** v2 models answer the icon, effect and background getters from the XML icon code and day flag. */
  @Test public void iconsFollowXmlIconCode() {
    // Gson's fromJson parses leniently, which is why the unquoted keys and single-quoted strings
    // here are accepted.
    WeatherDataSet set = new Gson().fromJson("{currentConditions:{daylight:false,weatherIcon:'38'},"
        + "hourlyWeatherList:[{time:'01 AM',weatherIcon:'33'}]}", WeatherDataSet.class);
    WeatherModel now = WeatherModelProxy.getInstance(set);
    assertEquals("file:///android_asset/weather_icon_new/nt_mostlycloudy.webp", now.getWeatherNewIcon());
    assertEquals("file:///android_asset/weather_widget_bg/w_brokenclouds.jpg", now.getWeatherWidgetBg());
    assertEquals(7, now.getWeatherID());
    WeatherModel hour = WeatherHoursModelProxy.getInstance(set).getHourWeatherList().get(0);
    assertEquals("file:///android_asset/weather_icon_new/nt_clear.webp", hour.getWeatherIcon());
    assertEquals(1, hour.getWeatherID());
  }
}
