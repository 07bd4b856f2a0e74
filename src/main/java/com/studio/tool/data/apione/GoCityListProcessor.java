package com.studio.tool.data.apione;

import com.studio.tool.data.apione.model.GoCityModelList;

import f.q.p;

public final class GoCityListProcessor implements p{
    public static final GoCityListProcessor INSTANCE = new GoCityListProcessor();
    private GoCityListProcessor() {
    }
    @Override
    public final Object call(Object cityList) {
        // A non-GoCityModelList argument throws ClassCastException here.
        GoCityModelList list = (GoCityModelList) cityList;
        WeatherDataRepository.access$3200(list);
        // The same list instance is returned after WeatherDataRepository.access$3200 handles it.
        return list;
    }
}
