// Stand-in for Facebook Audience Network: what every ad offers.
package com.facebook.ads;

public interface Ad {
  String getPlacementId();

  void destroy();
}
