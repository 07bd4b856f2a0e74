/*
 * Declares an int data-source type with a getter and setter, and constants TYPE_NONE to
 * TYPE_THREE, valued 0 to 3. SourceMarker has SOURCE retention, so it is dropped when compiled and
 * limits no values.
 */
package com.studio.tool.data.apione;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * API数据源类型接口
 */
public interface SourceTyped {

    /** 整数类型注解 */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker {}


    @SourceMarker
    int TYPE_NONE = 0;
    @SourceMarker
    int TYPE_ONE = 1;
    @SourceMarker
    int TYPE_TWO = 2;
    @SourceMarker
    int TYPE_THREE = 3;

    /** 获取天气数据源类型 */
    @SourceMarker int getSourceType();

    /** 设置天气数据源类型 */
    void setSourceType(@SourceMarker int type);
}
