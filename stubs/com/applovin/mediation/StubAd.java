// Not an SDK type: the one ad that every AppLovin MAX stand-in delivers, its display error, and
// the main-Looper post that all their callbacks go through. Its network is "AppLovin" and its
// revenue REVENUE (a small positive value, so that the revenue paths run).
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public class StubAd implements MaxAd {
    public static final String NETWORK = "AppLovin";
    public static final double REVENUE = 0.001;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public StubAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The real SDK's FULLSCREEN_AD_NOT_READY (-24), for a show without a loaded ad. */
    public MaxError notReady() {
        return new MaxError() {
            @Override public int getCode() { return -24; }
            @Override public String getMessage() { return "Ad not ready: " + adUnitId; }
            @Override public MaxAdWaterfallInfo getWaterfall() { return null; }
        };
    }

    @Override public String getAdUnitId() { return adUnitId; }
    @Override public String getNetworkName() { return NETWORK; }
    @Override public double getRevenue() { return REVENUE; }
    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getPlacement() { return placement; }
    @Override public String getNetworkPlacement() { return adUnitId; }
}
