/*
 * Callbacks, extending BaseView, through which ski data reaches a view: a list of SkiModel entries
 * and one SkiPark.
 */
package com.studio.tool.view.widget;

import com.studio.tool.data.apione.model.SkiModel;
import com.studio.tool.data.apione.model.SkiPark;
import com.studio.tool.view.BaseView;

import java.util.List;

public interface WVSkiInfoView extends BaseView {
    void LoadSkiInfo(List<SkiModel> skiInfo);
    void loadSkiPark(SkiPark skiPark);
}
