/*
 * Declares the screen operations for a list of weather pages: showing them, two loading-hide
 * variants, errors, toasts, and a confirmation carrying a Runnable.
 */
package com.studio.tool.view;

import com.studio.tool.data.apione.model.WeatherPager;

import java.util.List;

public interface WeatherPagerView extends BaseView{
    void showPagers(List<WeatherPager> pagers);
    void showLoading();
    void hideLoading2();
    void showToast(String msg);
    void hideLoading();
    void showError();
    void showConfirm(String title, String content, Runnable action);
}
