package com.studio.tool.data.apione.model;

import com.studio.tool.data.apione.cache.CacheModel;

/**
 * Constellation the user picked for the horoscope card.
 */
public class ConstellationModel extends CacheModel {

  private int channelId;

  public static ConstellationModel getDefault() {
    return new ConstellationModel();
  }

  public int getChannelId() {
    return channelId;
  }
}
