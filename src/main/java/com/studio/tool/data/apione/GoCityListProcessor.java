package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.GoCityModelList;

import rx.functions.Func1;

public final class GoCityListProcessor implements Func1{
    public static final GoCityListProcessor INSTANCE = new GoCityListProcessor();
    private GoCityListProcessor() {
    }
    @Override
    public final Object call(Object cityList) {
        // A non-GoCityModelList argument throws ClassCastException here.
        GoCityModelList list = (GoCityModelList) cityList;
        // The same list instance is returned, as searchCity's mapping does.
        return list;
    }
}
