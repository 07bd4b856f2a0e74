/*
 * Maps one hour entry of the XML weather data set with Simple XML. The root is non-strict, so
 * unknown children are skipped and any of the attribute or elements may be absent. The values are
 * read back through plain getters. CREATOR is built by the inherited creator helper for this
 * class.
 */
package com.studio.tool.data.ipc.data.apiv2.model;

import com.studio.tool.data.apithree.model.JsonParcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One hour of the XML data set; time is "hh a", e.g. "03 PM".
 */
@Root(name = "hour", strict = false)
public class HourlyWeatherModel extends JsonParcelable {

  @Attribute(required = false) private String time;
  @Element(name = "weathericon", required = false) private String weatherIcon;
  /**
   * When the temperature or realfeel element is missing, the float stays 0, which looks the same
   * as a real reading of 0.
   */
  @Element(required = false) private float temperature;
  @Element(name = "realfeel", required = false) private float realTemp;
  @Element(name = "txtshort", required = false) private String desc;

  public String getTime() {
    return time;
  }

  public String getWeatherIcon() {
    return weatherIcon;
  }

  public float getTemperature() {
    return temperature;
  }

  public float getRealTemp() {
    return realTemp;
  }

  public String getDesc() {
    return desc;
  }

  public static final Creator<HourlyWeatherModel> CREATOR = creator(HourlyWeatherModel.class);
}
