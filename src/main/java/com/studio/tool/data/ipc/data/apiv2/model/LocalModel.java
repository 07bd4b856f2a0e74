/*
 * Maps the place block of the XML data set: city, admin area, country, coordinates and a numeric
 * GMT offset. getTimeZoneModel turns that offset into a "GMT+hh:mm" text and wraps it in the ipc
 * TimeZoneModel.
 */
package com.studio.tool.data.ipc.data.apiv2.model;

import com.studio.tool.data.apithree.model.JsonParcelable;
import com.studio.tool.data.ipc.data.TimeZoneModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.Locale;

/**
 * The place of the XML data set; timeZone is the GMT offset in hours, e.g. "9" or "-5.5".
 */
@Root(name = "local", strict = false)
public class LocalModel extends JsonParcelable {

  @Element(required = false) private String city;
  @Element(name = "adminArea", required = false) private String state;
  @Element(required = false) private String country;
  /**
   * Hours east of GMT, possibly fractional. A missing element leaves 0, which getTimeZoneModel
   * renders as "GMT+00:00".
   */
  @Element(required = false) private float timeZone;
  @Element(required = false) private float lat;
  @Element(required = false) private float lon;

  public String getCity() {
    return city;
  }

  public String getState() {
    return state;
  }

  public String getCountry() {
    return country;
  }

  public float getLat() {
    return lat;
  }

  public float getLon() {
    return lon;
  }

  public TimeZoneModel getTimeZoneModel() {
    // The sign is handled apart from the magnitude, so rounding whole minutes works the same both
    // ways. For -5.5 the magnitude gives 330 minutes, 330 / 60 = 5 and 330 % 60 = 30, so the text
    // is "GMT-05:30". For 9 it is 540 minutes and "GMT+09:00".
    int minutes = Math.round(Math.abs(timeZone) * 60);
    // Locale.US keeps the padded digits ASCII whatever the device locale is.
    return new TimeZoneModel(String.format(Locale.US, "GMT%s%02d:%02d", timeZone < 0 ? "-" : "+", minutes / 60, minutes % 60));
  }

  public static final Creator<LocalModel> CREATOR = creator(LocalModel.class);
}
