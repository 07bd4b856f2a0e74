package com.studio.tool.data.apione;

/**
 * 天气能力接口：声明天气数据模型的支持能力
 */
public interface WeatherCapabilities {
    /** 是否支持体感温度 */
    boolean canRealFeeling();

    /** 是否包含夜间天气数据 */
    boolean hasNightData();

    /** 是否包含时区信息 */
    boolean hasTimeZone();
}
