/*
 * Drives the engine's command entry points, customMethod and customMethodByString, with hex
 * command keys and checks what each one visibly does: a page view, log lines on named tags, notice
 * posts to trackers, or a string answer. Before each check the test clears ShadowLog, so the
 * assertion sees only what that one call produced; GameEventsTest.posted and waitForLog do the
 * matching. The first test walks a table of commands, then calls whose effect appears later on a
 * pool thread, then malformed JSON. The second test covers string answers, a tracker that answers
 * through a subscribed listener, and the three-argument forms with and without the JniService
 * delegate.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telteto.base.BaseAppActivity;
import com.telteto.jni.ZPEJniBase;
import com.telteto.jni.ZPEJniService;
import com.telteto.service.JniService;
import com.telteto.util.debug.ZPEDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import app.event.TrackerType;
import sdk.DataTowerSdk;

/** Job 17: the engine's commands, customMethod and customMethodByString. */
@RunWith(RobolectricTestRunner.class)
public class EngineCommandsTest {
    /**
     * These are the expected actions for table rows whose fourth field is "LB" or "SG". A row with
     * "=" expects the command key itself, and any other fourth field is used as the action exactly
     * as written.
     */
    private static final String LB = "8bf65f1829bb21ce5f214112ae4ddd69", SG = "4e438514a8a71ee3bf87aa96264dd6fe";

    @Test
    public void commandsDoWhatTheirCasesSay() throws Exception {
        // The app must be launched before any engine call. Debug is switched on because posted()
        // matches a warning that is only logged in debug mode.
        App.launchAccepted();
        ZPEDebug.SetDebug(true);

        // the job through the start: a page opens, a crash log is posted, a string is answered
        ZPEJniService.customMethod("4aa96c9e13dd8ce8fa6017048a65d8dc", "subscribe");
        // Idling lets the page open on the main looper before the view lookup. The close click
        // removes the page, which the "faq" call further down relies on when it asserts that no
        // page is shown.
        App.idle(100);
        assertNotNull("terms page shown", App.view("zpe_web_view"));
        App.click("zpe_web_close");
        assertEquals("1.0.0", ZPEJniService.customMethodByString("f9309c6ff35ccc10f6f8a4853f9d93d7", ""));

        // "command parameter [track action]", "=" for the command's own key; no track: no local action
        String[] commands = {"c484ba68a13d0addb455ccdd47231b6d {}",
                "1cc78fc9418a3ea3fb6666d3062f95bb {}",
                "402a3a1f5445d3f3ca194465aa83e0a4 {\"type_int\":1,\"score_long\":9} GPGames =",
                "8bf65f1829bb21ce5f214112ae4ddd69 {} GPGames =",
                "9be36c96e3c0772eece4fed1d90256d5 {} GPGames LB",
                "f1a25ac64902af465d5c4c68d244d032 {} GPGames LB",
                "d4667def0602ecfc1d0cf95db437f92c {} GPGames LB",
                "54bcd8faa5252a7b3853c69489043ba6 {} GPGames LB",
                "3c66a7566e3c92e6f87c823383d9cc76 {} GPGames SG",
                "60bb09eb6a1f980229957416dcdbaa7c {} GPGames SG",
                "ae45cf971e8a36b76c3773f59ffb17fc {} GPGames SG",
                "af93645db142df1c81d4ab3e4ec5edcb {} GPGames SG",
                "edbc26f68b25fe7e324745bdf5c985b9 {} GPGames =",
                "2d4c02ff1596971017e131b6ccea1799 x",
                "aa931771cce9eb93924d3b0f71d25d37 m ZPEFBCrashlytics =",
                "972a5897649bb9b273648ac20c4fc1a2 m ZPEFBCrashlytics =",
                "f8cb9d7a273422aa136beceeebe5e073 m ZPEFBCrashlytics =",
                "f4423fd790306831deba4e736a868059 m ZPEFBCrashlytics =",
                "3ec8b3169bb9985234e872d159bbec6c m ZPEFBCrashlytics =",
                "5e3a8b36cf6eb52aa459a34bd3f9b45d {}",
                "3c624a25ac85ac82fff97360870acab3 {}",
                "fbea4a47a139177e112765fa8ce2bfa0 {} LocalNotification 0604048a57a712c9b09c0e0c8a707053",
                "6dc8b34563e144d82760ab6798fb9224 {} LocalNotification =",
                "b34c71251745a02eb8365cf05166ebd4 {} LocalNotification =",
                "00000000000000000000000000000000 {}",
        };
        for (String line : commands) {
            // The split is on single spaces, giving 2 fields when a row names no track and 4 when
            // it does. The parameter field must therefore contain no spaces, which is why the
            // table's JSON has none. For example, a row ending "{...} GPGames =" splits into key,
            // JSON, "GPGames" and "=", and expects a GPGames post whose action is the key itself.
            String[] c = line.split(" ");
            // Clearing the log for each row stops a notice from an earlier row from satisfying
            // this row's check.
            ShadowLog.clear();
            ZPEJniService.customMethod(c[0], c[1]);
            // For a two-field row, any notice at all on the notification tag fails the row; this
            // is how "no local action" is checked.
            if (c.length == 2) assertTrue(c[0], notices().isEmpty());
            else assertTrue(c[0], GameEventsTest.posted(TrackerType.valueOf(c[2]),
                    c[3].equals("=") ? c[0] : c[3].equals("LB") ? LB : c[3].equals("SG") ? SG : c[3]));
        }
        // These commands act on another thread, so logged() polls for up to about two seconds
        // instead of checking once.
        assertTrue("14 asks for a review", logged("PlayCore", "requestInAppReview", () ->
                ZPEJniService.customMethod("fc3ed0b12d7a3a78bf978241ab4928ff", "")));
        assertTrue("24 starts the pay channel", logged("zpe_google_pay", "billing", () ->
                ZPEJniService.customMethod("89378a83c532e2ff7844b2074dc9b5cc", "")));
        assertTrue("29 request", logged("zpe_google_cmp", "CMP", () ->
                ZPEJniService.customMethod("4f26e63f33282ebe2ee8e5fd7ea8b44c", "request")));
        assertTrue("29 reset", logged("zpe_google_cmp", "CMP reset", () ->
                ZPEJniService.customMethod("4f26e63f33282ebe2ee8e5fd7ea8b44c", "reset")));
        // The same page command with a type other than subscribe opens nothing. The null check
        // below only holds because the earlier page was closed.
        ZPEJniService.customMethod("4aa96c9e13dd8ce8fa6017048a65d8dc", "faq");
        App.idle(100);
        assertNull("no page for another type", App.view("zpe_web_view"));

        // bad JSON for a command that needs it is logged, and nothing is posted
        for (String bad : new String[]{"{\"type_int\":1}", "{\"type_int\":"}) {
            // The first bad value is valid JSON without score_long; the second is cut off
            // mid-value. Each must log "customMethod error:" on zpe_common and post no notice.
            ShadowLog.clear();
            ZPEJniService.customMethod("402a3a1f5445d3f3ca194465aa83e0a4", bad);
            assertTrue(notices().isEmpty());
            assertTrue(ShadowLog.getLogsForTag("zpe_common").stream().anyMatch(l -> l.msg.contains("customMethod error:")));
        }
    }

    @Test
    public void customMethodByStringAnswers() throws Exception {
        App.launchAccepted();
        // pages is the key that opened the terms page in the first test. Here it only answers with
        // a URL for subscribe and privacy, and with "" for any other type.
        String permission = "d599f75fe92b7d50f9cfbb59985ccbc4", pages = "4aa96c9e13dd8ce8fa6017048a65d8dc";
        assertEquals("null", ask("3b9010a38382823a1ea64e9e30d7f896", ""));
        // The permission query answers with the text "false" before the grant and "true" after it.
        // A parameter that is not JSON gives "" rather than an answer.
        assertEquals("false", ask(permission, "{\"permission\":\"android.permission.VIBRATE\"}"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.VIBRATE");
        assertEquals("true", ask(permission, "{\"permission\":\"android.permission.VIBRATE\"}"));
        assertEquals("", ask(permission, "android.permission.VIBRATE"));
        // The answer must be exactly one digit: 0, 1 or 2.
        assertTrue(ask("f58042eac52afb9bc5e9f3e7ae754ef9", "").matches("[012]"));
        assertEquals("https://example.com/faq", ask("e51e476b2565148117173e4bf802f1f8", ""));
        assertEquals("support@example.com", ask("774b95b6382899ab2a30a369f8d21f3f", ""));
        assertEquals("https://example.com/terms", ask(pages, "subscribe"));
        assertEquals("https://example.com/privacy", ask(pages, "privacy"));
        assertEquals("", ask(pages, "faq"));
        // The expected consent answer depends on the adapter's own state, so it is read from the
        // adapter rather than fixed in the test.
        app.adapter.GoogleCmpHelper cmp = manager.AdManager.getPlugins().getAdapter("zpe_google_cmp");
        assertEquals(cmp.isConsentDone() ? "Obtained" : "0",
                ask("4f26e63f33282ebe2ee8e5fd7ea8b44c", "consentStatus"));
        assertEquals("0", ask("4f26e63f33282ebe2ee8e5fd7ea8b44c", "status"));
        // TrackerType queries: Firebase answers nothing, so ""; a tracker that answers is heard
        assertEquals("", ask("c484ba68a13d0addb455ccdd47231b6d", "FirebaseEvent"));
        // A listener subscribed to TikTok returns text from handleForResult, and the query answers
        // with that text. "asked TikTok" shows that the parameter reaches the listener as
        // mEventAction.
        manager.AdManager.getEventManager().subscribe(TrackerType.TikTok, new app.event.ResultListener() {
            public void onEvent(com.telteto.event.ZPEEvent event) {
            }

            public Object handleForResult(com.telteto.event.ZPEEvent event) {
                return "asked " + event.mEventAction;
            }
        });
        assertEquals("asked TikTok", ask("c484ba68a13d0addb455ccdd47231b6d", "TikTok"));
        assertEquals("", ask("32eebdef661a478e237b7e90acf8a20e", "{}"));
        assertEquals("", ask("00000000000000000000000000000000", "x"));

        // three-argument forms: the JniService delegate takes them; without a delegate the
        // second argument names the track
        DataTowerSdk.CALLS.clear();
        // With the JniService delegate installed by the launch, the delegate takes the
        // three-argument call, and nothing reaches DataTowerSdk.CALLS.
        ZPEJniService.customMethod("x", "CyreLio", "tapped");
        assertTrue(DataTowerSdk.CALLS.isEmpty());
        // The test relies on this clearing the delegate that the static ZPEJniService calls
        // consult, so the calls below take the fallback path, where the second argument names the
        // track.
        new ZPEJniBase().setDelegate(null);
        try {
            ZPEJniService.customMethod("x", "CyreLio", "tapped");
            ZPEJniService.customMethod("x", "NoSuchTrack", "lost");
            // Only the known track records a call. Exactly one record is expected, with the third
            // argument at index 1; the unknown track and both string queries yield nothing.
            assertEquals(1, DataTowerSdk.CALLS.size());
            assertEquals("tapped", DataTowerSdk.CALLS.get(0)[1]);
            assertEquals("", ZPEJniService.customMethodByString("FirebaseEvent", "name", "data"));
            assertEquals("", ZPEJniService.customMethodByString("NoSuchTrack", "name", "data"));
        } finally {
            // The finally block reinstalls the delegate from the running activity, so it is
            // restored even when an assertion above fails.
            JniService.init((BaseAppActivity) App.controller.get());
        }
    }

    private static String ask(String key, String param) {
        return ZPEJniService.customMethodByString(key, param);
    }

    private static java.util.List<ShadowLog.LogItem> notices() {
        return ShadowLog.getLogsForTag("zpe_common_notification");
    }

    /**
     * Clears the log, runs the call, then polls the tag for the text using the shared two-second
     * wait.
     */
    private static boolean logged(String tag, String text, Runnable call) throws InterruptedException {
        ShadowLog.clear();
        call.run();
        return GameEventsTest.waitForLog(tag, text);
    }
}
