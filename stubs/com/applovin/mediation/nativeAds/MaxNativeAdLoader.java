// Stand-in for the AppLovin MAX SDK's MaxNativeAdLoader. loadAd posts onNativeAdLoaded (with the
// view it was given, or null) then onAdRevenuePaid to the main Looper. The stand-in's ads carry no
// assets, so render has nothing to fill in.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StubAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        StubAd ad = new StubAd(adUnitId, MaxAdFormat.NATIVE, null);
        StubAd.post(() -> { if (listener != null) listener.onNativeAdLoaded(view, ad); });
        StubAd.post(() -> { if (revenueListener != null) revenueListener.onAdRevenuePaid(ad); });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        return view != null && ad != null;
    }

    public void destroy(MaxAd ad) {
    }
}
