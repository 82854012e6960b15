// Stand-in for the AppLovin MAX SDK's MaxAdView (a banner view). It is built on the Context that
// AppLovinSdk.getInstance kept; loadAd posts onAdLoaded then onAdRevenuePaid to the main Looper.
// Auto-refresh is only a flag (no timer); it never fires displayed/hidden/expanded/collapsed. A tap
// on the view (a user's click on the ad) posts onAdClicked.
package com.applovin.mediation.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.StubAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;
    public boolean autoRefresh = true;
    public final Map<String, String> extraParameters = new HashMap<>();

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(AppLovinSdk.context());
        this.adUnitId = adUnitId;
        setOnClickListener(v -> StubAd.post(() -> { if (!destroyed && listener != null) listener.onAdClicked(new StubAd(adUnitId, MaxAdFormat.BANNER, null)); }));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        StubAd ad = new StubAd(adUnitId, MaxAdFormat.BANNER, null);
        StubAd.post(() -> { if (!destroyed && listener != null) listener.onAdLoaded(ad); });
        StubAd.post(() -> { if (!destroyed && revenueListener != null) revenueListener.onAdRevenuePaid(ad); });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
