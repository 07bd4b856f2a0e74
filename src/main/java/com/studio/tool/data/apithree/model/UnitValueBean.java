package com.studio.tool.data.apithree.model;

import com.google.gson.annotations.SerializedName;

/**
 * A value with its unit, e.g. {"Value": 20.5, "Unit": "C"}.
 */
public class UnitValueBean {

  @SerializedName("Value") private String value;

  public String getValue() {
    return value;
  }

  /** The value as a number, 0 when absent or not numeric. */
  public static float toFloat(UnitValueBean bean) {
    try {
      return Float.parseFloat(bean.value);
    } catch (Exception e) {
      return 0;
    }
  }
}
