/*
 * Drives the consent flow through the stubbed UMP ConsentInformation, whose answer call sets the
 * status, form availability and error that the next info update returns. After an accepted launch,
 * it checks that the SDKs start once and that the first-flow events are logged. It then resets
 * consent with a failing update and steps the main looper one second at a time, recording when
 * each failed retry logs an event. Finally, it asks again while a form is showing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import app.consent2.ConsentManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telteto.jni.ZPEJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 3: the UMP flow through the activity's consent check, then reset and the retry back-off. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Passed as the target name to customMethod and customMethodByString; its value is used as it
     * stands.
     */
    static final String CMP = "4f26e63f33282ebe2ee8e5fd7ea8b44c";

    /**
     * Also used by ConsentTimeoutTest; returns the parameter text of each matching logEvent call,
     * in order.
     */
    static List<String> events(String name) {
        List<String> out = new ArrayList<>();
        for (String[] c : FirebaseAnalytics.CALLS) if (c[0].equals("logEvent") && c[1].equals(name)) out.add(c[2]);
        return out;
    }

    /**
     * Counts exact matches among the "method(text)" strings from App.unity, so a message sent
     * twice counts 2.
     */
    static long count(String message) {
        return App.unity().stream().filter(message::equals).count();
    }

    @Test
    public void formAnsweredStatusReportedSdksStartOnceThenResetAndFailedUpdatesBackOff() throws Exception {
        ConsentInformation.answer(ConsentInformation.ConsentStatus.REQUIRED, true, null);
        App.launchAccepted();
        // info loaded (code 0) and form answered (code 3): the SDKs start once
        assertEquals(1, count("CyreLioInitComplete(1)"));
        assertEquals(1, count("ListData({\"mValue\":[]})"));
        assertEquals(Arrays.asList("{\"result\":\"show_success\",\"source\":\"first_flow\"}"), events("cmp_pop_show"));
        assertEquals(Arrays.asList("{\"action\":\"request\",\"source\":\"first_flow\"}"), events("cmp_pop_status"));
        assertEquals("Obtained", ZPEJniService.customMethodByString(CMP, "consentStatus"));

        ConsentInformation.answer(ConsentInformation.ConsentStatus.REQUIRED, true, new FormError(2, "offline"));
        ZPEJniService.customMethod(CMP, "reset");
        assertEquals("0", ZPEJniService.customMethodByString(CMP, "consentStatus"));
        List<Integer> codes = new ArrayList<>();
        ConsentManager.requestConsent(0, (code, msg) -> codes.add(code));
        // Code 1 comes back at once because a reload is still pending after the reset.
        assertEquals("the reload is pending: answered at once", Arrays.asList(1), codes);
        // the reload 60 s after the reset fails; retries follow after 62, 64 and 68 s, then no more
        List<Integer> failedAt = new ArrayList<>();
        // The first show event came from the launch, so the size minus one is the number of
        // failures so far; each new failure records the second at which it appeared.
        for (int s = 1; s <= 400; s++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            if (events("cmp_pop_show").size() - 1 > failedAt.size()) failedAt.add(s);
        }
        // The gaps of 62, 64 and 68 s each double the part above 60 s (2, 4, 8); nothing further
        // arrives in the remaining seconds up to 400.
        assertEquals(Arrays.asList(60, 122, 186, 254), failedAt);
        assertTrue(events("cmp_pop_show").get(4).contains("update_fail"));
        // Still one: the failed updates do not start the SDKs a second time.
        assertEquals(1, count("CyreLioInitComplete(1)"));

        // asked again while the form that the loaded info opened is up: the form shows once
        ConsentInformation.answer(ConsentInformation.ConsentStatus.REQUIRED, true, null);
        codes.clear();
        ConsentManager.requestConsent(0, (code, msg) -> {
            codes.add(code);
            // Posted rather than called directly, so the second request arrives after the first
            // callback returns, while the form is still showing.
            if (code == 0) new Handler(Looper.getMainLooper()).post(() -> ConsentManager.requestConsent(0, (c, m) -> codes.add(c)));
        });
        App.idle(100);
        assertEquals(Arrays.asList(0, 3), codes);
    }
}
