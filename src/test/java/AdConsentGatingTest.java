/*
 * Runs the app through a consent reset and checks that a rewarded ad, requested while consent is
 * pending, is shown only after the consent answer. The event order is read from the recorded
 * Firebase calls, and the outcome from the messages sent to Unity.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telteto.jni.ZPEJniService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.consent2.ConsentManager;

/** Jobs 5 and 3: with consent required and not yet given, a full-screen ad waits for the answer. */
@RunWith(RobolectricTestRunner.class)
public class AdConsentGatingTest {
    @Test
    public void fullScreenAdWaitsForConsent() throws Exception {
        App.launchAccepted();
        // the engine resets consent; the background reload a minute later finds it required
        ConsentInformation.answer(ConsentInformation.ConsentStatus.REQUIRED, true, null);
        ZPEJniService.customMethod("4f26e63f33282ebe2ee8e5fd7ea8b44c", "reset");
        App.idle(61_000);
        assertTrue(ConsentManager.getInstance().isConsentRequired());
        assertFalse(ConsentManager.getInstance().isConsentDone());

        // Clearing both logs makes the later checks see only what this ad request causes.
        UnityPlayer.SENT.clear();
        FirebaseAnalytics.CALLS.clear();
        ZPEJniService.showAd(4, "reward_coins");
        // The ad is held while consent is pending, so nothing has reached Unity yet.
        assertTrue("not shown before the answer", App.unity().isEmpty());
        // Letting 100 ms of simulated time pass gives the consent flow time to answer and then
        // show the ad.
        App.idle(100);

        List<String> events = new ArrayList<>();
        for (String[] c : FirebaseAnalytics.CALLS) if (c[0].equals("logEvent")) events.add(c[1]);
        assertTrue("consent answered, then the ad shown: " + events,
                events.indexOf("cmp_pop_status") >= 0 && events.indexOf("cmp_pop_status") < events.indexOf("ad_impression"));
        assertTrue(App.unity().contains("OnVideoAdReward({\"ecpm\":\"0\",\"mAdPlatform\":\"AppLovin\",\"mIsReady\":false,"
                + "\"mPlaceId\":\"reward_coins\",\"mRevenue\":0.0,\"mStatus\":0,\"mType\":4})"));
    }
}
