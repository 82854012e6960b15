// Stand-in for the AppLovin MAX SDK's MaxRewardedAd: one instance per ad unit id (cycle in
// FullscreenAd; onUserRewarded comes before onAdHidden).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null || ad.destroyed) INSTANCES.put(adUnitId, ad = new MaxRewardedAd(adUnitId));
        return ad;
    }

    public void showAd() {
        show(null);
    }
}
