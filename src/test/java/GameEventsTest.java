/*
 * Checks that the engine's event entry points reach the recorded call lists
 * FirebaseAnalytics.CALLS, DataTowerSdk.CALLS and TimerTracker.CALLS, and post the notices that
 * ShadowLog captures. Each list holds String arrays, which calls() joins with spaces, so every
 * expectation is written as one space-joined line per call. clear() empties all three lists and
 * the log between steps, so each check sees only its own calls. The static helpers posted,
 * reviewed and waitForLog are also used by the other test classes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telteto.jni.ZPEJniService;
import com.telteto.util.debug.ZPEDebug;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.event.TrackerType;
import sdk.DataTowerSdk;
import sdk.TimerTracker;

/** Job 15: the engine's game events reach Firebase, CyreLio (DataTower) and the other trackers. */
@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {
    /**
     * TRACK is the action expected both on the ShuShuEvent post and on the OppoTrackMgr post
     * below.
     */
    private static final String TRACK = "c53e35bd6fc90211bd638b4dea1cc151";

    @Test
    public void gameEventsReachTheTrackers() throws Exception {
        App.launchAccepted();
        ZPEDebug.SetDebug(true);

        // onTrack: the mode picks the trackers; columns Firebase, CyreLio, ShuShu, TalkingData, BytePlus
        String[] routes = {"10000", "01100", "01100", "00000", "00011", "00001", "11100"};
        // Each character of the route string is one column, in the order given above. For example,
        // mode 4 expects "00000", so the event reaches none of the five; a GameAnalytics post is
        // still expected for every mode.
        for (int mode = 1; mode <= 7; mode++) {
            clear();
            // The Firebase bundle must come out as {"k":1}, which shows that event_track is taken
            // out before logging.
            ZPEJniService.onTrack("ev" + mode, "{\"event_track\":" + mode + ",\"k\":1}");
            String seen = bit(fb().contains("logEvent ev" + mode + " {\"k\":1}"))
                    + bit(tracked("ev" + mode))
                    + bit(posted(TrackerType.ShuShuEvent, TRACK))
                    + bit(posted(TrackerType.TalkingData, "036d5bff5362c37094e3149067cbdaa9"))
                    + bit(posted(TrackerType.BytePlusEvent, "d66a9682fad0308e0977800fc438c034"));
            assertEquals("mode " + mode, routes[mode - 1], seen);
            assertTrue(posted(TrackerType.GameAnalytics, "f5546c1cc0a5601a2252cd2997bd2f7b"));
        }
        clear();
        // Null JSON counts as mode 1, so Firebase gets the event with an empty bundle. get(0) is
        // valid only because clear() ran just before.
        ZPEJniService.onTrack("plain", null);
        assertEquals("no JSON is mode 1", "logEvent plain {}", fb().get(0));
        try {
            // With JSON but no event_track, onTrack throws JSONException before anything carrying
            // the event name reaches Firebase.
            ZPEJniService.onTrack("no_key", "{\"level\":6}");
            fail("the event-track key is required with JSON");
        } catch (JSONException expected) {
            assertFalse(fb().toString().contains("no_key"));
        }
        // Mode 1 with success false and mode 2 with success true must both leave no review. The
        // mode-2 call is the one whose OppoTrackMgr post is checked next. Only mode 7 with success
        // true leads to a review.
        ZPEJniService.onTrack("level_success", "{\"event_track\":1,\"success\":false}");
        ZPEJniService.onTrack("level_success", "{\"event_track\":2,\"success\":true}");
        assertFalse("no review without success in mode 1/7", reviewed());
        assertTrue(posted(TrackerType.OppoTrackMgr, TRACK));
        ZPEJniService.onTrack("level_success", "{\"event_track\":7,\"success\":true}");
        assertTrue(reviewed());
    }

    @Test
    public void eventCountTimersAndUserProperties() throws Exception {
        App.launchAccepted();
        ZPEDebug.SetDebug(true);
        clear();

        // onEventCount: values as text, the track flag kept out of the bundle and sent on to ShuShu
        ZPEJniService.onEventCount("coins", "{\"amount\":30}");
        assertFalse(posted(TrackerType.ShuShuEvent, TRACK));
        ZPEJniService.onEventCount("coins", "{\"amount\":30,\"trig_ad_level\":\"true\"}");
        assertEquals(2, fb().stream().filter("logEvent coins {\"amount\":\"30\"}"::equals).count());
        assertTrue(posted(TrackerType.ShuShuEvent, TRACK));
        // A "success" of "yes" brings no review; "success_bool" set to "true" does.
        ZPEJniService.onEventCount("level_success", "{\"success\":\"yes\"}");
        assertFalse(reviewed());
        ZPEJniService.onEventCount("level_success", "{\"success_bool\":\"true\"}");
        assertTrue(reviewed());

        // onTrackTimer: the operation, then the event; properties (without the keys) at the end
        for (String op : "Start Pause Resume End".split(" ")) {
            // The recorder shows the operation, then the event name, then the properties.
            // event_name and event_track are removed, and only the End call carries the remaining
            // {"moves":4}; the other calls have an empty last field.
            ZPEJniService.onTrackTimer("trackTimer" + op, "{\"event_name\":\"round\",\"event_track\":1,\"moves\":4}");
        }
        assertEquals("[trackTimerStart round , trackTimerPause round , trackTimerResume round , trackTimerEnd round {\"moves\":4}]",
                calls(TimerTracker.CALLS).toString());
        try {
            // Without event_name the call throws JSONException, and the recorder stays at its 4
            // earlier calls.
            ZPEJniService.onTrackTimer("trackTimerEnd", "{\"moves\":1}");
            fail("the event name is required with JSON");
        } catch (JSONException expected) {
            assertEquals(4, TimerTracker.CALLS.size());
        }

        // onEventUserProperty: Firebase and BytePlus
        ZPEJniService.onEventUserProperty("vip", "3");
        assertTrue(fb().contains("setUserProperty vip 3"));
        assertTrue(posted(TrackerType.BytePlusEvent, "036d5bff5362c37094e3149067cbdaa9"));

        // onUserProperty: each kind to CyreLio; userPublic becomes a property of later events
        ZPEJniService.onUserProperty("userSet", "{\"a\":1}");
        ZPEJniService.onUserProperty("userSetOnce", "{\"b\":2}");
        ZPEJniService.onUserProperty("userAdd", "{\"c\":3}");
        ZPEJniService.onUserProperty("userPublic", "{\"theme\":\"dark\"}");
        ZPEJniService.onUserProperty("userOther", "{\"d\":4}");
        ZPEJniService.onTrack("after", "{\"event_track\":2}");
        assertEquals("[userSet  {\"a\":1}, userSetOnce  {\"b\":2}, userAdd  {\"c\":3}, track after {\"theme\":\"dark\"}]",
                dt().toString());

        // the remote switch (command 25): off stops them, "" leaves it, "true" turns it on again
        String command = "9a51f9d7ad358df809dbabdbf9aab1a3";
        // "false" turns the switch off and "" leaves it off, so both userSet calls are dropped.
        // After "true", the next call is recorded again.
        DataTowerSdk.CALLS.clear();
        ZPEJniService.customMethod(command, "false");
        ZPEJniService.onUserProperty("userSet", "{\"a\":2}");
        ZPEJniService.customMethod(command, "");
        ZPEJniService.onUserProperty("userSet", "{\"a\":3}");
        assertTrue(DataTowerSdk.CALLS.isEmpty());
        ZPEJniService.customMethod(command, "true");
        ZPEJniService.onUserProperty("userSet", "{\"a\":4}");
        assertEquals("[userSet  {\"a\":4}]", dt().toString());
    }

    private static void clear() {
        FirebaseAnalytics.CALLS.clear();
        DataTowerSdk.CALLS.clear();
        TimerTracker.CALLS.clear();
        ShadowLog.clear();
    }

    private static List<String> fb() {
        return calls(FirebaseAnalytics.CALLS);
    }

    private static List<String> dt() {
        return calls(DataTowerSdk.CALLS);
    }

    private static boolean tracked(String event) {
        return dt().stream().anyMatch(c -> c.startsWith("track " + event + " {"));
    }

    private static String bit(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * The list is copied while holding its own lock, so a writer that locks the same list cannot
     * change it during the stream.
     */
    private static List<String> calls(List<String[]> records) {
        synchronized (records) {
            return records.stream().map(c -> String.join(" ", c)).collect(Collectors.toList());
        }
    }

    /** A post to a track that nothing in this app registers leaves this warning (debug on). */
    static boolean posted(TrackerType track, String action) throws ReflectiveOperationException {
        // The warning prints TrackerType's private key rather than the enum name, so the key is
        // read by reflection. The text must match "push not find <key> type:<action>".
        java.lang.reflect.Field key = TrackerType.class.getDeclaredField("key");
        key.setAccessible(true);
        String text = "push not find " + key.get(track) + " type:" + action;
        return ShadowLog.getLogsForTag("zpe_common_notification").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The review action reached ZPEGooglePlayCoreMgr, which asks Play for a review on its executor. */
    static boolean reviewed() throws InterruptedException {
        return waitForLog("PlayCore", "requestInAppReview");
    }

    /** Waits up to 2 s for a log line from a pool thread. */
    static boolean waitForLog(String tag, String text) throws InterruptedException {
        // Twenty rounds of 100 ms idling give the two seconds; the loop returns on the first
        // matching line.
        for (int i = 0; i < 20; i++) {
            App.idle(100);
            if (ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text))) return true;
        }
        return false;
    }
}
