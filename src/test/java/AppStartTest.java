/*
 * Checks the start sequence. A config service fed an asset that does not decode keeps the config
 * it already had. Launch queues handler messages 1000 and 6100, and after the terms are accepted
 * the plugins start and the config error is logged exactly once. A fresh config service given a
 * missing asset logs its own error and falls back to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telteto.service.ZPEConfigService;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 1: the start's handler messages 1000 and 6100 and the config error log, and a broken config asset. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Counts the lines logged under the zpe_common tag that contain the text, using Robolectric's
     * captured log.
     */
    private static long errors(String text) {
        return ShadowLog.getLogsForTag("zpe_common").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void startRunsPluginServicesConfigErrorLogAndOnConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // an asset that is read but does not decode: the config read at start is kept
        AdManager.getConfig().onCreate(app, "geoid_map/README.md");
        App.launch(null);
        assertTrue(AdManager.getHandler().hasMessages(1000) && AdManager.getHandler().hasMessages(6100));
        App.click("zpe_terms_accept");
        App.idle(1000);
        assertTrue("1000 started the plugin services", AdManager.getPlugins().isInitialized());
        // Nothing is logged by 1000 ms; the error appears by 1500 ms while 6100 is still queued,
        // and 6100 has been handled by 3000 ms.
        assertEquals(0, errors("read String From Asset error"));
        App.idle(500);
        assertEquals(1, errors("read String From Asset error:geoid_map/README.md, _testIdx = 1"));
        assertTrue(AdManager.getHandler().hasMessages(6100));
        App.idle(1500);
        assertFalse("6100 handled", AdManager.getHandler().hasMessages(6100));
        assertTrue("config kept", App.unity().contains("CyreLioInitComplete(1)"));

        // A separate instance, so the shared config held by AdManager is left untouched by the
        // missing asset.
        ZPEConfigService missing = new ZPEConfigService();
        missing.onCreate(app, "missing.json");
        missing.findConfigErrorLog();
        assertEquals(1, errors("read String From Asset error:missing.json, _testIdx = 0"));
        assertEquals("no config: the fallback", 0, missing.getOtherStrToInt("k"));
    }
}
