/*
 * Declares what a weather search screen must implement. It covers listing saved pages, updating,
 * opening or showing the daily view of one page, showing results or an empty result for a query,
 * and reporting refresh, progress and location state.
 */
package com.studio.tool.view;

import com.studio.tool.data.apione.model.WeatherPager;
import com.studio.tool.data.apione.model.WeatherSearchResult;

import java.util.List;

public interface WeatherSearchView extends BaseView{

    void showPagerList(List<WeatherPager> list);

    void showEmpty();

    void updatePager(WeatherPager pager);

    void showSearchResult(WeatherSearchResult result);

    void showPagerDetail(WeatherPager pager);

    void setRefreshing(boolean isRefreshing);

    void showPagerDaily(WeatherPager pager);

    void showMessage(String message);

    void hideProgress();

    void showSearchEmpty(String query);

    void onLocationReset();

    void onLocationIdle();
}
