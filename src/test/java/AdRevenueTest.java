/*
 * Drives a rewarded ad and a banner through the engine's static entry points after an accepted
 * launch, then checks what the analytics stubs recorded: Firebase events, Singular revenue, the
 * accumulated-revenue preference and the tracking calls. A wrapping listener is installed before
 * the shows. It logs each type/status pair the ad platform reports and forwards it to the original
 * listener, so the app's own handling still runs. The stubs' static call lists are cleared after
 * launch, so later assertions see only this test's events.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;
import com.telteto.ad.ZPEAdListener;
import com.telteto.ad.ZPEAdManager;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.jni.ZPEJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.PreferenceStore;
import constants.AdParamKeys;
import sdk.DataTowerSdk;

/** Job 11: ad revenue to Firebase (with the 0.01 top-up) and Singular, impressions, clicks, adTrack to CyreLio. */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    /**
     * Collects the parameter text of each logEvent call with the given event name, in call order;
     * each recorded call is an array of method name, event name and parameter text.
     */
    private static List<String> events(String name) {
        List<String> out = new ArrayList<>();
        for (String[] c : FirebaseAnalytics.CALLS) if (c[0].equals("logEvent") && c[1].equals(name)) out.add(c[2]);
        return out;
    }

    @Test
    public void revenueImpressionsClicksAndTracking() throws Exception {
        App.launchAccepted();
        // records what the ad platform reports to the app's listener, and passes it on
        ZPEAdListener app = ZPEApplovinMaxMgr.getInstance().getListener();
        List<String> reported = new ArrayList<>();
        ZPEApplovinMaxMgr.SetListener(new ZPEAdListener() {
            @Override public void onAdStatusListen(ZPEAdInfo d) { reported.add(d.mType + "/" + d.mStatus); app.onAdStatusListen(d); }
            @Override public void onAdImpressionListen(ZPEAdInfo d) { reported.add(d.mType + "/" + d.mStatus); app.onAdImpressionListen(d); }
            @Override public void onVideoAdReward(ZPEAdInfo d) { app.onVideoAdReward(d); }
        });
        // Cleared after launch so that events from consent and the SDK start don't count toward
        // the single-element lists checked below.
        FirebaseAnalytics.CALLS.clear();
        Singular.AD_REVENUE.clear();
        ZPEJniService.showAd(4, "reward_coins");
        App.idle(100);
        String revenue = "{\"adNetwork\":\"AppLovin\",\"value\":0.001,\"ad_format\":\"REWARDED\",\"currency\":\"USD\",\"ad_platform\":\"AppLovin\"}";
        assertEquals(List.of(revenue), events("ad_impression"));
        assertEquals(List.of(revenue), events(AdParamKeys.AD_REVENUE_EVENT));
        assertTrue(Singular.AD_REVENUE.get(0).contains("\"ad_revenue\":0.001") && Singular.AD_REVENUE.get(0).contains("92503e12b47fa42f"));
        assertTrue("below 0.01: kept", events(AdParamKeys.REVENUE_TOPUP_EVENT).isEmpty());
        // The first show stores its 0.001 revenue as the running total, which is still below 0.01,
        // so no top-up event is sent.
        assertEquals(0.001f, PreferenceStore.getFloat(AdParamKeys.ACCUMULATED_REVENUE_KEY), 1e-6);
        // Seeding 0.0095 means the next 0.001 show brings the total to 0.0105, crossing 0.01; the
        // top-up event then carries 0.0105 and the stored total resets to 0.
        PreferenceStore.putFloat(AdParamKeys.ACCUMULATED_REVENUE_KEY, 0.0095f);
        ZPEJniService.showAd(4, "reward_coins");
        App.idle(100);
        assertEquals("0.01 reached: the total sent", 0.0105, new org.json.JSONObject(events(AdParamKeys.REVENUE_TOPUP_EVENT).get(0)).getDouble("value"), 1e-6);
        assertEquals(0f, PreferenceStore.getFloat(AdParamKeys.ACCUMULATED_REVENUE_KEY), 0);

        ZPEJniService.showAd(2, "banner_main");
        App.idle(100);
        ((ViewGroup) App.view("frm_ads_top_banner_ver_wrapper")).getChildAt(0).performClick();
        App.idle(100);
        // Each rewarded show reports status 7, then 17, then 0, in that order; the banner adds 7
        // when shown and 8 when the view placed in its wrapper is clicked.
        assertEquals("show, impression, success; then the banner's show and click",
                List.of("4/7", "4/17", "4/0", "4/7", "4/17", "4/0", "2/7", "2/8"), reported);

        // Revenue and the last argument are sent as revenue and num_value only when they are
        // non-zero, as the second call with 0, 0 shows; type 3 maps to the interstitial event and
        // type 4 to the video event.
        ZPEAdManager.adTrack(3, "max", "level_complete", "{\"k\":\"v\"}", 0.5, 2);
        ZPEAdManager.adTrack(4, "max", "reward_coins", null, 0, 0);
        // The two calls just made are the last two entries in the DataTower stub's call list;
        // index 1 holds the event name and index 2 the JSON properties.
        String[] a = DataTowerSdk.CALLS.get(DataTowerSdk.CALLS.size() - 2), b = DataTowerSdk.CALLS.get(DataTowerSdk.CALLS.size() - 1);
        assertEquals("game_ad_interstitial", a[1]);
        assertTrue(a[2], a[2].contains("\"place_id\":\"level_complete\"") && a[2].contains("\"ad_source\":\"max\"")
                && a[2].contains("\"k\":\"v\"") && a[2].contains("\"revenue\":0.5") && a[2].contains("\"num_value\":2"));
        assertEquals("game_ad_video", b[1]);
        assertFalse("no revenue or count when 0", b[2].contains("revenue") || b[2].contains("num_value"));
    }
}
