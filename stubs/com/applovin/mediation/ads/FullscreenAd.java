// Not an SDK type: the load/show cycle shared by the AppLovin MAX stand-ins MaxInterstitialAd,
// MaxRewardedAd and MaxAppOpenAd. Every callback is posted to the main Looper and dropped once the
// ad is destroyed or when no listener is set.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.StubAd;

abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    boolean destroyed;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StubAd ad = new StubAd(adUnitId, format, null);
        post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /** Displayed, revenue, reward (rewarded listeners only), hidden; or display failed if not ready. */
    void show(String placement) {
        StubAd ad = new StubAd(adUnitId, format, placement);
        if (!isReady()) {
            post(() -> { if (listener != null) listener.onAdDisplayFailed(ad, ad.notReady()); });
            return;
        }
        ready = false;
        post(() -> { if (listener != null) listener.onAdDisplayed(ad); });
        post(() -> { if (revenueListener != null) revenueListener.onAdRevenuePaid(ad); });
        post(() -> {
            if (listener instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() { });
        });
        post(() -> { if (listener != null) listener.onAdHidden(ad); });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }

    private void post(Runnable r) {
        StubAd.post(() -> { if (!destroyed) r.run(); });
    }
}
