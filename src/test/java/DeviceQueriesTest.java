/*
 * Calls the engine's query entry points before and after the terms are accepted, and checks the
 * answers against the test app's manifest and Robolectric's device. The CyreLio id is null until
 * the SDK start. The pad check follows the xlarge qualifier set mid-test, permission checks follow
 * what the shadow application grants, and debug mode follows ZPEDebug.SetDebug.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telteto.jni.ZPEJniService;
import com.telteto.util.debug.ZPEDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.common.PreferenceStore;
import app.event.TrackerType;

/** Job 18: what the engine asks about the device and the app. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    @Test
    public void deviceQueriesAnswer() throws Exception {
        Activity activity = App.launch(null);
        assertNull("no CyreLio id before CyreLio starts", ZPEJniService.cyreLioId());
        assertEquals("1.0.0", ZPEJniService.getVersion());
        assertEquals(1, ZPEJniService.getVersionCode());
        assertEquals(activity.getPackageName(), ZPEJniService.packageName());
        assertEquals("gp", ZPEJniService.getChannel());
        assertFalse(ZPEJniService.isIphoneX());
        assertFalse(ZPEJniService.IsPad());
        // "+xlarge" adds the qualifier to the current configuration, which turns IsPad true
        // without a relaunch.
        RuntimeEnvironment.setQualifiers("+xlarge");
        assertTrue(ZPEJniService.IsPad());
        assertFalse(ZPEJniService.IsDebug());

        App.click("zpe_terms_accept");
        App.idle(1500);
        assertTrue(App.unity().contains("CyreLioInitComplete(1)"));
        assertFalse(ZPEJniService.cyreLioId().isEmpty());
        PreferenceStore.putString("AdvertisingId", "ad-id-1");
        // The unique identifier reads the stored AdvertisingId preference when called, so a value
        // put after the start is returned.
        assertEquals("ad-id-1", ZPEJniService.uniqueIdentifier());

        assertFalse(ZPEJniService.CheckPermission("android.permission.VIBRATE"));
        // Robolectric denies a permission until it is granted on the shadow application; an
        // unknown permission stays denied.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.VIBRATE");
        assertTrue(ZPEJniService.CheckPermission("android.permission.VIBRATE"));
        assertFalse(ZPEJniService.CheckPermission("no.such.PERMISSION"));

        ZPEJniService.InitGame();
        assertTrue(ZPEJniService.InitGameFished);
        ZPEDebug.SetDebug(true);
        assertTrue(ZPEJniService.IsDebug());
        ZPEJniService.logException(new IllegalStateException("boom"));
        // The logged exception is checked through the crash-reporting tracker type; the expected
        // text is compared as it stands.
        assertTrue(GameEventsTest.posted(TrackerType.ZPEFBCrashlytics, "aa931771cce9eb93924d3b0f71d25d37"));
    }
}
