/*
 * Declares the display operations a weather detail screen must implement on top of BaseView. Each
 * method either receives one loaded data model, such as a report, air quality, alerts, parks,
 * widgets or UV index, or signals a loading, refresh or message state.
 */
package com.studio.tool.view;

import com.studio.tool.data.apione.model.AirPortInfo;
import com.studio.tool.data.apione.model.AqiModel;
import com.studio.tool.data.apione.model.ConstellationModel;
import com.studio.tool.data.apione.model.HoroscopeModel;
import com.studio.tool.data.apione.model.SakuraPark;
import com.studio.tool.data.apione.model.SkiPark;
import com.studio.tool.data.apione.model.TsunamiAlert;
import com.studio.tool.data.apione.model.TyphooneAlert;
import com.studio.tool.data.apione.model.UvIndexModel;
import com.studio.tool.data.apione.model.WeatherReportModel;
import com.studio.tool.data.apione.model.WeatherSetModel;
import com.studio.tool.data.apione.model.WidgetsList;
import com.studio.tool.data.apithree.AlertModel;

import java.util.List;

public interface WeatherDetailView extends BaseView{
    void showEmptyState();

    void showWeatherReport(WeatherReportModel data);

    void showAqi(AqiModel aqi);

    void showTsunamiAlert(TsunamiAlert data);

    void showTyphoonAlert(TyphooneAlert data);

    void showLocation(String name, String color);

    void showConstellations(List<ConstellationModel> name);

    /**
     * The horoscope arrives together with the constellation it belongs to, so the screen can label
     * it without a separate lookup.
     */
    void showHoroscope(ConstellationModel model, HoroscopeModel horoscope);

    void showAlerts(List<AlertModel> list);

    void showAirPortInfo(AirPortInfo airportInfo);

    void showNotice(String data);

    void hideLoading();

    void showLoading();

    /**
     * This is separate from hideLoading, so a pull-to-refresh indicator and a loading indicator
     * are ended by different calls.
     */
    void stopRefreshing();

    void showToast(String message);

    /**
     * The start and end dates are passed as strings alongside the park model rather than read from
     * it.
     */
    void showSakuraPark(SakuraPark life, String startDate, String endDate);

    void showSkiPark(SkiPark.SkiBean ski);

    void showWeatherSet(WeatherSetModel weatherSet);

    void showWidgets(WidgetsList widgets);

    void showUvIndex(UvIndexModel uvIndex);
}
