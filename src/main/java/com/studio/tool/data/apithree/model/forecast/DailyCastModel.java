/*
 * Gson model of a daily forecast response: a headline plus one DailyForecastBean per day,
 * parcelled as JSON through JsonParcelable.
 */
package com.studio.tool.data.apithree.model.forecast;

import com.google.gson.annotations.SerializedName;
import com.studio.tool.data.apithree.model.JsonParcelable;

import java.util.List;

/**
 * Daily forecast of a location key (forecasts/v1/daily/{n}day/{key}.json).
 */
public class DailyCastModel extends JsonParcelable {

  @SerializedName("Headline") private Headline headline;
  /**
   * Null when the DailyForecasts key is missing, so check it before iterating.
   */
  @SerializedName("DailyForecasts") private List<DailyForecastBean> dailyForecasts;

  public Headline getHeadline() {
    return headline;
  }

  public List<DailyForecastBean> getDailyForecasts() {
    return dailyForecasts;
  }

  public static class Headline {
    /**
     * Kept as the raw string the service sends. No date parsing happens here.
     */
    @SerializedName("EffectiveDate") private String effectiveDate;

    public String getEffectiveDate() {
      return effectiveDate;
    }
  }

  public static final Creator<DailyCastModel> CREATOR = creator(DailyCastModel.class);
}
