package com.studio.tool.config.model;

/**
 * Remote config "config" value (JSON). A new instance holds the defaults the app registers.
 */
public class RemoteConfigBean {

  /** Rating prompt: most times shown, days before the first one, days between two. */
  public int rate_maxshow = 3;
  public int rate_firstdays = 2;
  public int rate_interval = 3;
  /** Rating prompt after this many exits from the radar / the main screen. */
  public int rate_radar_exit = 2;
  public int rate_main_exit = 3;
  /** Longest splash wait for an ad, in seconds. */
  public float ad_max_time = 3f;
  public boolean show_ad_diamond;
  public UpgradeBean upgrade = new UpgradeBean();
  public RemoteConfigAdItemBean ad_main1 = new RemoteConfigAdItemBean();
  public RemoteConfigAdItemBean ad_main2 = new RemoteConfigAdItemBean();
  public RemoteConfigAdItemBean ad_locNative = new RemoteConfigAdItemBean();
  public RemoteConfigAdItemBean ad_launch = new RemoteConfigAdItemBean();
  public RemoteConfigAdItemBean ad_sub = new RemoteConfigAdItemBean();

  /** Update prompt: flag 0 none, 1 with "later", above 1 forced; shown below version ver. */
  public static class UpgradeBean {
    public int flag;
    public int ver;
    public String title = "";
    public String packageName = "";
  }

  /** One ad slot: unit ids per network, ad count (0 turns it off), clickable area mode. */
  public static class RemoteConfigAdItemBean {
    public String fb = "";
    public String am = "";
    public int adcnt = 1;
    public int clickArea;
  }
}
