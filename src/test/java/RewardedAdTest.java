/*
 * Shows rewarded ads through several engine entry points and compares each OnVideoAdReward message
 * with the ad unit that Singular recorded revenue for. Shown ads give status 0 with platform
 * AppLovin. The failing cases give status 1 with an empty platform and no revenue entry.
 */
import static org.junit.Assert.assertEquals;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.singular.sdk.Singular;
import com.telteto.ad.base.ZPEAdBase;
import com.telteto.jni.ZPEJniService;
import com.telteto.service.JniService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 5: a rewarded video shown at the engine's call, its reward status back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    /**
     * Builds the exact message text, so field order and formats such as mRevenue 0.0 must match
     * what is sent.
     */
    static String reward(int status, int type, String place, boolean fromAd) {
        return "OnVideoAdReward({\"ecpm\":\"0\",\"mAdPlatform\":\"" + (fromAd ? "AppLovin" : "") + "\",\"mIsReady\":false,\"mPlaceId\":\""
                + place + "\",\"mRevenue\":0.0,\"mStatus\":" + status + ",\"mType\":" + type + "})";
    }

    /** Runs one engine call and returns what reached Unity, and the ad unit that paid for it. */
    private static String run(Runnable engineCall) throws Exception {
        UnityPlayer.SENT.clear();
        Singular.AD_REVENUE.clear();
        engineCall.run();
        App.idle(100);
        List<String> sent = App.unity();
        // Pulls ad_unit_id out of the first revenue record; with no record the suffix is empty,
        // which separates the failure cases.
        String unit = Singular.AD_REVENUE.isEmpty() ? "" : " " + Singular.AD_REVENUE.get(0).replaceAll(".*\"ad_unit_id\":\"(\\w+)\".*", "$1");
        return String.join(",", sent) + unit;
    }

    @Test
    public void rewardReachesUnityWithItsStatus() throws Exception {
        App.launchAccepted();
        assertEquals(reward(0, 4, "reward_coins", true) + " 92503e12b47fa42f", run(() -> ZPEJniService.showAd(4, "reward_coins")));
        assertEquals("scene index 2", reward(0, 4, "reward_hint", true) + " 93ceaf2ffbf3e0b6",
                run(() -> ZPEJniService.ShowConfigAd("{\"mType\":4,\"mCpPlaceId\":\"reward_hint\"}")));
        // A scene name not in the config falls back to index 1, the same unit reward_coins uses.
        assertEquals("unknown scene: index 1", reward(0, 4, "no_such_scene", true) + " 92503e12b47fa42f",
                run(() -> ZPEJniService.showAd(4, "no_such_scene")));
        assertEquals("JniService", reward(0, 4, "reward_coins", true) + " 92503e12b47fa42f",
                run(() -> JniService.showAd(4, "reward_coins", 0, 0)));

        assertEquals("no such ad object", reward(1, 12, "reward_coins", false), run(() -> ZPEJniService.showAd(12, "reward_coins")));
        // Destroying the cached rewarded ad leaves reward_coins with nothing loaded, so the next
        // show fails.
        MaxRewardedAd.getInstance("92503e12b47fa42f", null).destroy();
        assertEquals("not loaded", reward(1, 4, "reward_coins", false), run(() -> ZPEJniService.showAd(4, "reward_coins")));
        // A bare ZPEAdBase reports its failure through the shared listener, which sends the same
        // status-1 message.
        assertEquals("a module without a listener of its own fails through the shared one", reward(1, 4, "p", false),
                run(() -> new ZPEAdBase().OnFailed(4, "p")));
    }
}
