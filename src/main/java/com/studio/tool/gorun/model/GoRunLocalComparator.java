/*
 * Orders daily models by score, highest first: scores 8 and 5 give 5 - 8 = -3, so 8 comes first.
 */
package com.studio.tool.gorun.model;

import java.util.Comparator;

public class GoRunLocalComparator implements Comparator<GoRunLocalDailyDataModel> {

    @Override
    public int compare(GoRunLocalDailyDataModel model, GoRunLocalDailyDataModel t1) {
        return t1.getScore() - model.getScore();
    }

}
