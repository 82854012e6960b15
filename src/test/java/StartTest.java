/*
 * Drives a first launch through the terms dialog under Robolectric and checks the steps in order.
 * Nothing reaches Unity before acceptance; accepting removes the overlay and sends
 * AgreeToPrivacy(1) first; the consent status then reaches the Firebase analytics recorder, and
 * both SDKs start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 1-4 at a first launch: terms dialog, accept, AgreeToPrivacy, consent check, SDK start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchAsksForTermsThenStartsTheSdks() throws Exception {
        App.launch(null);
        assertNotNull("terms dialog shown", App.view("zpe_terms_accept"));
        // No Unity message may be sent while the dialog is up, so an early send fails here.
        assertTrue(App.unity().isEmpty());

        assertTrue(App.click("zpe_terms_accept"));
        App.idle(1500);

        assertNull("overlay removed", App.view("zpe_terms_accept"));
        // get(0) requires AgreeToPrivacy(1) to be the very first message, ahead of the SDK init
        // notices checked below.
        assertEquals("AgreeToPrivacy(1)", App.unity().get(0));
        assertTrue("consent check reported", FirebaseAnalytics.CALLS.stream()
                .anyMatch(c -> Arrays.asList(c).contains("cmp_pop_status")));
        assertTrue("CyreLio started", App.unity().contains("CyreLioInitComplete(1)"));
        assertTrue("MAX started", AppLovinSdk.getInstance(null).isInitialized());
    }
}
