// Stand-in for Facebook Audience Network: base of native ads (media cache flags).
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
  public enum MediaCacheFlag { NONE, ALL }
}
