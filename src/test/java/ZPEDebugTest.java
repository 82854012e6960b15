import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.telteto.jni.ZPEJniService;
import com.telteto.util.debug.ZPEDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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
        ZPEDebug.LogE("t", new IllegalStateException("boom"));
        ZPEDebug.LogE("t", new IllegalStateException());
        ZPEDebug.LogE("t", (Exception) null);
        ZPEDebug.LogInfo("note");
        assertEquals(List.of(
                "crash aa931771cce9eb93924d3b0f71d25d37 java.lang.IllegalStateException: boom",
                "bugly aa931771cce9eb93924d3b0f71d25d37 java.lang.IllegalStateException: boom",
                "crash 3ec8b3169bb9985234e872d159bbec6c note",
                "bugly 3ec8b3169bb9985234e872d159bbec6c note"), seen);
        assertEquals("one logcat entry, for the exception with a message", 1, logs("t", Log.ERROR).size());
    }

    @Test
    public void debugGatesLogsAndIsDebug2ReadsEachKeyOnce() throws Exception {
        App.launchAccepted();
        ShadowLog.clear();
        assertFalse(ZPEJniService.IsDebug());
        ZPEDebug.LogD("g", "id=", "7", null, "");
        ZPEDebug.LogW("g", "warn");
        ZPEDebug.LogToast("g", "toast", "1");
        assertNull(ZPEDebug.LogStr(5));
        ZPEDebug.LogI("g", "always");
        ZPEDebug.LogE("g", "always too");
        assertEquals(List.of("always"), logs("g", Log.INFO));
        assertTrue(logs("g", Log.ERROR).get(0).endsWith("\nalways too"));
        assertTrue(logs("g", Log.DEBUG).isEmpty() && logs("g", Log.WARN).isEmpty());

        SdkHelper.Init(true);
        assertTrue("the settings flag alone turns debug on", ZPEDebug.IsDebug());
        SdkHelper.Init(false);
        ZPEDebug.SetDebug(true);
        ZPEDebug.LogD("g", "id=", "7", null, "");
        assertEquals(List.of("id=7"), logs("g", Log.DEBUG));
        assertEquals("5", ZPEDebug.LogStr(5));

        ShadowSystemProperties.override("zpe.flag.verbose", "VERBOSE");
        ShadowSystemProperties.override("zpe.flag.package", App.controller.get().getPackageName());
        ShadowSystemProperties.override("zpe.flag.lower", "verbose");
        assertTrue(ZPEDebug.IsDebug2("zpe.flag.verbose"));
        assertTrue(ZPEDebug.IsDebug2("zpe.flag.package"));
        assertFalse(ZPEDebug.IsDebug2("zpe.flag.lower"));
        assertFalse(ZPEDebug.IsDebug2("zpe.flag.unset"));
        assertFalse(ZPEDebug.IsDebug2(null));
        assertFalse(ZPEDebug.IsDebug2(""));
        ShadowSystemProperties.override("zpe.flag.unset", "VERBOSE");
        ShadowSystemProperties.override("zpe.flag.verbose", "");
        assertFalse("off is cached", ZPEDebug.IsDebug2("zpe.flag.unset"));
        assertTrue("on is cached", ZPEDebug.IsDebug2("zpe.flag.verbose"));
        assertTrue(ZPEDebug.IsDebug1("zpe.flag.package"));
        ZPEDebug.SetDebug(false);
        assertFalse("IsDebug1 needs the override too", ZPEDebug.IsDebug1("zpe.flag.package"));
    }

    private static List<String> logs(String tag, int type) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.type == type).map(l -> l.msg).collect(Collectors.toList());
    }
}
