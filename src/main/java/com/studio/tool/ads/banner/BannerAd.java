/*
 * Common base for banner wrappers. It holds the ad unit id, size code and listener that subclasses
 * fire, and declares the attach, load and destroy steps each subclass implements.
 */
package com.studio.tool.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BannerAd {

    /**
     * Source-only marker placed on size parameters; it carries no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerSource {
    }

    /**
     * Size codes read by subclass constructors; the AdMob and Facebook wrappers map codes they do
     * not handle to their default size.
     */
    public static final int SIZE_BANNER = 1;
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_RECTANGLE = 3;
    public static final int SIZE_SMART = 4;

    protected String adUnitId;
    protected int size;
    protected BannerListener listener;

    public BannerAd(Context context, String adUnitId, @BannerSource int size) {
        this.adUnitId = adUnitId;
        this.size = size;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public abstract void attach(ViewGroup parent);

    public abstract void load();

    public abstract void destroy();

    public String getAdUnitId() {
        return adUnitId;
    }
}
