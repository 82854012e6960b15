/*
 * Checks ZPEDebug's gating, with logs captured by ShadowLog and toasts by ShadowToast. The first
 * test subscribes to both crash tracker types on the event manager and shows that LogE with an
 * exception and LogInfo reach both trackers, while LogE with a null exception sends nothing. The
 * second shows that debug off silences LogD, LogToast and LogStr but not LogI or LogE, and that
 * SdkHelper.Init(true) or SetDebug(true) turns debug on. It also shows that IsDebug2 answers from
 * overridden system properties and caches the answer per key.
 */
import static org.junit.Assert.*;

import android.util.Log;

import com.telteto.ad.ZPEAdManager;
import com.telteto.jni.ZPEJniService;
import com.telteto.util.debug.ZPEDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.event.TrackerType;
import helper.SdkHelper;
import manager.AdManager;

/** Job 32: debug gating, the IsDebug2 flags read from system properties, LogE/LogInfo to the crash trackers. */
@RunWith(RobolectricTestRunner.class)
public class ZPEDebugTest {
    @Test
    public void startsWithDebugOffAndLogEReachesBothCrashTrackers() throws Exception {
        App.launchAccepted();
        // the config names no property for the logcat flag (""), so initLogging leaves debug off
        assertFalse(ZPEDebug.IsLogcat() || ZPEJniService.IsDebug());

        List<String> seen = new ArrayList<>();
        AdManager.getEventManager().subscribe(TrackerType.ZPEFBCrashlytics, e -> seen.add("crash " + e.mEventAction + " " + e.getObject(0)));
        AdManager.getEventManager().subscribe(TrackerType.BuglyEvent, e -> seen.add("bugly " + e.mEventAction + " " + e.getObject(0)));
        // The NaN double makes the JSON conversion throw JSONException, which is reported through
        // LogE, so the trackers are reached through a real app path.
        ZPEAdManager.adTrack(4, "max", "p1", "{\"v_double\":\"NaN\"}", 0, 0);
        assertEquals("CyreLio's bundle conversion failed and was logged with LogE", List.of(
                "crash aa931771cce9eb93924d3b0f71d25d37 org.json.JSONException: Forbidden numeric value: NaN",
                "bugly aa931771cce9eb93924d3b0f71d25d37 org.json.JSONException: Forbidden numeric value: NaN"), seen);
        seen.clear();
        ZPEDebug.LogE("t", new IllegalStateException());
        // A null exception sends nothing: only the LogInfo pair follows the clear.
        ZPEDebug.LogE("t", (Exception) null);
        ZPEDebug.LogInfo("note");
        assertEquals("no message, nothing sent", List.of("crash 3ec8b3169bb9985234e872d159bbec6c note",
                "bugly 3ec8b3169bb9985234e872d159bbec6c note"), seen);
        // LogE with an exception goes to the trackers but writes nothing at ERROR level under its
        // tag.
        assertTrue(logs("t", Log.ERROR).isEmpty());
    }

    @Test
    public void debugGatesLogsAndIsDebug2ReadsEachKeyOnce() throws Exception {
        App.launchAccepted();
        ShadowLog.clear();
        assertFalse(ZPEJniService.IsDebug());
        // LogD joins its parts and drops null and empty ones, so with debug on this gives "id=7".
        ZPEDebug.LogD("g", "id=", "7", null, "");
        ZPEDebug.LogToast("g", "toast", "1");
        // LogStr returns null while debug is off, and "5" for 5 once it is on.
        assertNull(ZPEDebug.LogStr(5));
        ZPEDebug.LogI("g", "always");
        ZPEDebug.LogE("g", "always too");
        assertEquals(List.of("always"), logs("g", Log.INFO));
        // LogE's message ends with a newline and the text; whatever precedes that is not pinned.
        assertTrue(logs("g", Log.ERROR).get(0).endsWith("\nalways too"));
        assertTrue(logs("g", Log.DEBUG).isEmpty());
        // Idling lets a posted toast appear, so null shows that none was queued.
        App.idle(50);
        assertNull("no toast while debug is off", ShadowToast.getLatestToast());

        SdkHelper.Init(true);
        assertTrue("the settings flag alone turns debug on", ZPEDebug.IsDebug());
        // Init(false) turns debug off again, so the calls below test SetDebug(true) alone.
        SdkHelper.Init(false);
        ZPEDebug.SetDebug(true);
        ZPEDebug.LogD("g", "id=", "7", null, "");
        ZPEDebug.LogToast("g", "toast", "1");
        App.idle(50);
        assertEquals(List.of("id=7", "toast1"), logs("g", Log.DEBUG));
        assertEquals("g: toast1", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ZPEDebug.LogStr(5));

        ShadowSystemProperties.override("f.v", "VERBOSE");
        ShadowSystemProperties.override("f.p", App.controller.get().getPackageName());
        ShadowSystemProperties.override("f.l", "verbose");
        // "VERBOSE" or the app's package name turns a key on; lowercase "verbose", an unset key,
        // null and "" do not.
        assertEquals("[true, true, false, false, false, false]", flags("f.v", "f.p", "f.l", "f.unset", null, ""));
        ShadowSystemProperties.override("f.unset", "VERBOSE");
        ShadowSystemProperties.override("f.v", "");
        // After the properties change, f.v stays true and f.unset stays false, because the first
        // answers are kept.
        assertEquals("each answer is cached", "[true, false]", flags("f.v", "f.unset"));
        assertTrue(ZPEDebug.IsDebug1("f.p"));
        ZPEDebug.SetDebug(false);
        // IsDebug1 is true for f.p only while debug is also on.
        assertFalse("IsDebug1 needs the override too", ZPEDebug.IsDebug1("f.p"));
    }

    private static String flags(String... keys) {
        return Stream.of(keys).map(ZPEDebug::IsDebug2).collect(Collectors.toList()).toString();
    }

    private static List<String> logs(String tag, int type) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type == type).map(l -> l.msg).collect(Collectors.toList());
    }
}
