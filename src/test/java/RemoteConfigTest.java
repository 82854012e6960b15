/*
 * Follows remote config through three stages: PrefsUtils reads before any config, the values after
 * the fetch at startup, and a real-time update. The startup fetch sorts the keys: ad objects go to
 * the ad service and the revenue config to AdManager. Some zpe_ keys become tracker posts, and the
 * remaining keys reach Unity in one ListData message. An update sends only the changed keys and
 * does not apply new ad objects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.util.debug.ZPEDebug;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.event.TrackerType;
import firebase.core.FirebaseAnalyticsAdapter;
import manager.AdManager;

/** Job 16: remote config from the getters' fallbacks through the fetch at the start to updates. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Test
    public void remoteConfigFromFallbacksToUpdates() throws Exception {
        // before remote config exists: nothing to read, then the adapter's built-in fallbacks
        assertEquals(0, utils.PrefsUtils.getLong("InterstitialCd"));
        // Creating the adapter installs its fallback values, so the key that read 0 now reads 300.
        FirebaseAnalyticsAdapter.getInstance();
        assertEquals(300, utils.PrefsUtils.getLong("InterstitialCd"));
        assertEquals(1, utils.PrefsUtils.getLong("BackToMainAd"));
        assertEquals(0, utils.PrefsUtils.getLong("zpe_app_update"));
        assertEquals("", app.prefs.PrefsUtils.getString("zpe_dialog_config"));

        // The payload mixes a valid ad object, a malformed one, the revenue config, zpe_ keys with
        // special handling, one ignored zpe_ key and plain typed values; it is set before launch
        // so the startup fetch picks it up.
        FirebaseRemoteConfig.update("{\"int_ad_object\":{\"CpPlaceId\":\"p_int\",\"AdType\":3,\"AdIdx\":1,\"Status\":1,\"Total\":9999},"
                + "\"bad_ad_object\":\"{oops\",\"ad_revenue_config\":{\"threshold\":0.05},\"zpe_ignored\":\"x\","
                + "\"zpe_star_favor_splash\":\"1\",\"zpe_app_luck\":\"1\",\"zpe_ad_mediated_platform\":{\"int\":{\"CdTime\":5}},"
                + "\"zpe_admob_mgr\":\"a\",\"zpe_max_mgr\":\"m\",\"zpe_more_pay_mgr\":\"p\",\"InterstitialCd\":120,"
                + "\"coins_int\":5,\"sound_bool\":true,\"title\":\"Hello\"}");
        App.launch(null);
        ZPEDebug.SetDebug(true);
        App.click("zpe_terms_accept");
        App.idle(1500);

        // fetched and activated: ad objects, revenue config, special keys posted, the rest to Unity
        assertEquals("[InterstitialCd 6 120, coins_int 1 5, sound_bool 4 true, title 6 Hello, zpe_more_pay_mgr 6 p]",
                listData(App.unity().stream().filter(m -> m.startsWith("ListData(")).findFirst().get()));
        assertTrue(AdManager.getAdService().checkRemoteAd("p_int"));
        // The malformed bad_ad_object is logged as an error while the valid ad object is still
        // applied.
        assertTrue(ShadowLog.getLogsForTag("zpe_ad").stream().anyMatch(l -> l.type == android.util.Log.ERROR));
        assertTrue(AdManager.getRevenueConfig().isEnabled());
        assertTrue(posted(TrackerType.StarFavorSplash, "e7970b22529cbfd500334bb1a03bd8a5"));
        assertTrue(posted(TrackerType.AppLuck, "e7970b22529cbfd500334bb1a03bd8a5"));
        for (TrackerType t : new TrackerType[]{TrackerType.AdmobMgr, TrackerType.MaxMgr, TrackerType.MorePayMgr}) {
            assertTrue(t.name(), posted(t, "c66689476b547c4454639668399780f6"));
        }
        // remote config now answers, without fallbacks
        assertEquals(120, utils.PrefsUtils.getLong("InterstitialCd"));
        // BackToMainAd reads 0 now: its fallback of 1 no longer applies once remote config
        // answers.
        assertEquals(0, utils.PrefsUtils.getLong("BackToMainAd"));

        // a real-time update: only the changed keys; an ad object is not applied again
        UnityPlayer.SENT.clear();
        FirebaseRemoteConfig.update("{\"coins_int\":7,\"new_ad_object\":{\"CpPlaceId\":\"p_new\",\"AdType\":3}}");
        App.idle(100);
        // Only coins_int changed, so it is the single key sent again.
        assertEquals(1, App.unity().size());
        assertEquals("[coins_int 1 7]", listData(App.unity().get(0)));
        assertFalse(AdManager.getAdService().checkRemoteAd("p_new"));
    }

    /** "key type value" of each ZPEFBCData in a ListData message. */
    private static String listData(String message) throws Exception {
        // Drops the nine-character ListData( prefix and the closing parenthesis to leave the JSON
        // object.
        JSONArray items = new JSONObject(message.substring(9, message.length() - 1)).getJSONArray("mValue");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.getJSONObject(i);
            assertEquals(2, o.getInt("mSource"));
            out.add(o.getString("mKey") + " " + o.getInt("mDataType") + " " + o.getString("mValue"));
        }
        // Sorting makes the result independent of the order in which the keys arrive.
        out.sort(null);
        return out.toString();
    }

    private static boolean posted(TrackerType track, String action) throws Exception {
        return GameEventsTest.posted(track, action);
    }
}
