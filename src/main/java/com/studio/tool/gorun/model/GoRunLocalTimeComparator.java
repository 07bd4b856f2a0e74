/*
 * Orders daily models by timestamp, earliest first, from the sign of their difference cast to int.
 */
package com.studio.tool.gorun.model;

import java.util.Comparator;

public class GoRunLocalTimeComparator implements Comparator<GoRunLocalDailyDataModel> {

    @Override
    public int compare(GoRunLocalDailyDataModel model, GoRunLocalDailyDataModel t1) {
        return (int) ( model.getTimestamp() - t1.getTimestamp() );
    }

}
