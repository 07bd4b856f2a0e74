/*
 * Callbacks through which sakura data reaches a view: loadCurrentSakura takes a SakuraPark,
 * loadOtherSakura a SakuraInfo.
 */
package com.studio.tool.view.widget;

import com.studio.tool.data.apione.model.SakuraInfo;
import com.studio.tool.data.apione.model.SakuraPark;
import com.studio.tool.view.BaseView;

public interface WVSakuraView extends BaseView {
    void loadCurrentSakura(SakuraPark sakuraPark);
    void loadOtherSakura(SakuraInfo sakuraInfo);
}
