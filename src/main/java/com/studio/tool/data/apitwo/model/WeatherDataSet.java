package com.studio.tool.data.apitwo.model;

import com.studio.tool.data.apione.SourceTyped;

import org.simpleframework.xml.Root;

/**
 * The XML weather data set as fetched and cached by the app, with its source type.
 */
@Root(name = "adc_database", strict = false)
public class WeatherDataSet extends com.studio.tool.data.ipc.data.apiv2.model.WeatherDataSet implements SourceTyped {

  private int sourceType;

  public String getCity() {
    return getLocal() == null ? null : getLocal().getCity();
  }

  public String getState() {
    return getLocal() == null ? null : getLocal().getState();
  }

  @Override public int getSourceType() {
    return sourceType;
  }

  @Override public void setSourceType(int type) {
    this.sourceType = type;
  }
}
