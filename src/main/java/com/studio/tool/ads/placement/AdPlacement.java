/*
 * Pairs a kind code with an ad unit id for AdWaterfall to try.
 */
package com.studio.tool.ads.placement;

public class AdPlacement {
    public int kind;
    public String adUnitId;

    public AdPlacement(int kind, String adUnitId) {
        this.kind = kind;
        this.adUnitId = adUnitId;
    }
}
