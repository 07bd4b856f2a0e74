/*
 * Immutable holder of a full-screen weather effect: a drawable resource id and a colour resource
 * id for the background, plus the path of the effect image asset.
 */
package com.studio.tool.data.apione.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Full-screen weather effect: background drawable, background colour and effect image asset.
 */
public class WeatherEffectModel {

  private final int effectBgID;
  private final int effectBgColorID;
  private final String effectAsset;

  /**
   * Resource ids are checked only by the lint annotations; nothing is validated at runtime.
   */
  public WeatherEffectModel(@DrawableRes int effectBgID, @ColorRes int effectBgColorID, String effectAsset) {
    this.effectBgID = effectBgID;
    this.effectBgColorID = effectBgColorID;
    this.effectAsset = effectAsset;
  }

  public int getEffectBgID() {
    return effectBgID;
  }

  public int getEffectBgColorID() {
    return effectBgColorID;
  }

  public String getEffectAsset() {
    return effectAsset;
  }
}
