/*
 * Gson bean that keeps only the Metric branch of a measure. getMetric is null when that branch is
 * absent.
 */
package com.studio.tool.data.apithree.model;

import com.google.gson.annotations.SerializedName;

/**
 * A measure in metric units.
 */
public class UnitBeans {

  @SerializedName("Metric") private UnitValueBean metric;

  public UnitValueBean getMetric() {
    return metric;
  }
}
