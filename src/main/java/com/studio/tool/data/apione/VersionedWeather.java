/*
 * Adds getVersion() to the three WeatherCapabilities flags; versions are plain ints, with
 * VERSION_1 to VERSION_3 meaning 1 to 3.
 */
package com.studio.tool.data.apione;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 版本化天气模型：区分天气数据版本
 */
public interface VersionedWeather extends WeatherCapabilities {
    @Retention(RetentionPolicy.SOURCE)
    @interface VersionMarker {}

    int VERSION_1 = 1;
    int VERSION_2 = 2;
    int VERSION_3 = 3;

    /** 获取天气数据版本 */
    int getVersion();
}
