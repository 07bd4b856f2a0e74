package com.studio.tool.data.apione;

/**
 * Floating-ball style of a weather type: background and icon asset paths.
 */
public class WeatherEffect {

  private final String bgAsset;
  private final String iconAsset;

  public WeatherEffect(String bgAsset, String iconAsset) {
    this.bgAsset = bgAsset;
    this.iconAsset = iconAsset;
  }

  public String getBgAsset() {
    return bgAsset;
  }

  public String getIconAsset() {
    return iconAsset;
  }
}
