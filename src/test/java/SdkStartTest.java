/*
 * Sets a remote-config default and a deep link before launch, accepts the terms, and checks what
 * the SDK start sets up. That covers the Channel user property, the ListData message and the init
 * callback, plus the deep link. It also covers the pay adapter with four products, AppLovin
 * initialization and ad loading by AutoInit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.jni.ZPEJniService;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 4: what the SDK start after consent sets up. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void sdkStartSetsUpAnalyticsRemoteConfigCyreLioDeepLinksPayAndMax() throws Exception {
        // The default is set before launch so it is among the values sent to Unity in ListData.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("daily_bonus_int", 5));
        App.launch(new Intent().setData(Uri.parse("solitaire://open?param=p1")));
        App.click("zpe_terms_accept");
        // The 1500 ms idle lets the start that follows consent finish before anything is checked.
        App.idle(1500);

        assertTrue(FirebaseAnalytics.CALLS.stream().anyMatch(c -> Arrays.equals(c, new String[]{"setUserProperty", "Channel", "gp"})));
        assertTrue(App.unity().stream().anyMatch(m -> m.startsWith("ListData(") && m.contains("\"mKey\":\"daily_bonus_int\"")));
        assertTrue(App.unity().contains("CyreLioInitComplete(1)"));
        assertTrue("the launch's deep link waited for the callback", App.unity().stream().anyMatch(m -> m.startsWith("DeepLink(") && m.contains("solitaire://open?param=p1")));
        assertTrue(AdManager.getPlugins().getAdapter("zpe_google_pay") != null);
        assertEquals(4, AdManager.getPayManager().getPayDataMap().size());
        assertTrue(AppLovinSdk.getInstance(null).isInitialized());
        assertTrue("AutoInit 1: loaded by its init message", ZPEJniService.checkAd(4, "reward_coins"));
        assertFalse("AutoInit 0: not loaded", ZPEJniService.checkAd(5, "native"));
    }
}
