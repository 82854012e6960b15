/*
 * Drives ZPEJniService.showAd under ad objects placed in remote config, and reads the outcome from
 * the messages sent to UnityPlayer. show() extracts "status/type" for one place; in these
 * expectations, status 0 goes with a show and 1 with a refusal. remoteRulesDecideTheShow covers
 * status, total count, protection time and cooldown. It then calls typeSwaps in the same app run,
 * since those checks depend on the ads loaded during the earlier idle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.jni.ZPEJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.common.PreferenceStore;
import constants.AdParamKeys;

/** Job 6: interstitials under the remote rules of the ad objects that remote config delivers. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Each ad object is one JSON under place plus AD_OBJECT_SUFFIX. Status 0 closes a place; Total
     * caps its shows. From the waits below, ProtectionTime and CdTime behave as seconds: 5 needs 5
     * s of play, and 1 is passed after 1.1 s.
     */
    private static void adObject(Map<String, Object> map, String place, int type, int status, int total, int protect, int cd) {
        map.put(place + AdParamKeys.AD_OBJECT_SUFFIX, "{\"CpPlaceId\":\"" + place + "\",\"AdType\":" + type + ",\"AdIdx\":1,\"Status\":" + status
                + ",\"Total\":" + total + ",\"ProtectionTime\":" + protect + ",\"CdTime\":" + cd + "}");
    }

    /** Shows type at place and returns the status/type that reached Unity for it. */
    private static String show(int type, String place) throws Exception {
        com.unity3d.player.UnityPlayer.SENT.clear();
        ZPEJniService.showAd(type, place);
        App.idle(100);
        for (String m : App.unity())
            if (m.contains("\"mPlaceId\":\"" + place + "\"")) return m.replaceAll(".*\"mStatus\":(\\d+),\"mType\":(\\d+).*", "$1/$2");
        return "none";
    }

    @Test
    public void remoteRulesDecideTheShow() throws Exception {
        Map<String, Object> remote = new HashMap<>();
        adObject(remote, "int_closed", 3, 0, 9999, 0, 0);
        adObject(remote, "int_once", 3, 1, 1, 0, 0);
        adObject(remote, "int_free", 3, 1, 9999, 0, 0);
        adObject(remote, "int_protect", 3, 1, 9999, 5, 0);
        adObject(remote, "int_cd", 3, 1, 9999, 0, 1);
        adObject(remote, "swap_13", 13, 1, 9999, 0, 0);
        adObject(remote, "swap_3", 3, 1, 9999, 0, 0);
        adObject(remote, "swap_8", 8, 1, 9999, 0, 0);
        FirebaseRemoteConfig.update(remote);
        App.launchAccepted();
        // The long idle gives the ad units time to load before the first show.
        App.idle(2500);

        assertEquals("closed", "1/3", show(3, "int_closed"));
        assertEquals("0/3", show(3, "int_once"));
        // A counted place keeps its show count under "Ad_" plus the place name. After 1 show
        // against a Total of 1, the next request is refused.
        assertEquals(1, PreferenceStore.getInt("Ad_int_once"));
        assertEquals("total reached", "1/3", show(3, "int_once"));
        assertEquals("0/3", show(3, "int_free"));
        assertEquals("0/3", show(3, "int_free"));
        assertEquals("unlimited is not counted", 0, PreferenceStore.getInt("Ad_int_free"));

        assertEquals("protected", "1/3", show(3, "int_protect"));
        // Five seconds of idling, followed by pause and resume, store enough play time to reach
        // the ProtectionTime of 5.
        App.idle(5_000);
        App.controller.pause().resume(); // the session's play time is stored on pause
        assertEquals("0/3", show(3, "int_protect"));

        assertEquals("0/3", show(3, "int_cd"));
        assertEquals("cooldown", "1/3", show(3, "int_cd"));
        // Real time must pass here, 100 ms beyond the cooldown of 1, before the place shows again.
        Thread.sleep(1100);
        assertEquals("0/3", show(3, "int_cd"));
        typeSwaps();
    }

    /** Continues the same run: a type swaps to the place's remote type only when that one is ready. */
    private static void typeSwaps() throws Exception {
        // The place's remote type is 13, but with no type-13 unit ready the request stays type 3
        // and shows.
        assertEquals("no type 13 unit: stays 3", "0/3", show(3, "swap_13"));
        assertEquals("3 ready: 13 shows as 3", "0/3", show(13, "swap_3"));
        // A type-3 ad now showing at another place means the swap cannot happen, so the type-13
        // request is refused as type 13.
        ZPEJniService.showAd(3, "level_complete");
        assertEquals("3 showing: stays 13", "1/13", show(13, "swap_3"));

        // Type 2 at a place whose remote type is 8 falls back to the top banner until the type-8
        // unit is ready; once the first banner is closed, the native banner shows.
        show(2, "swap_8");
        assertTrue("8 not ready: the type 2 banner", App.view("frm_ads_banner_top_ver").isShown());
        assertFalse(App.view("zpe_small_banner").isShown());
        ZPEJniService.closeAd(2);
        show(2, "swap_8");
        assertTrue("8 ready: native banner", App.view("zpe_small_banner").isShown());
    }
}
