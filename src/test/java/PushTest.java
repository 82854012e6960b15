/*
 * Launches from a notification intent, then feeds FCM intents to the messaging service through
 * handleIntent and checks the analytics events and log lines they produce. A launch carrying
 * google.message_id schedules message 6401 on AdManager's handler, and that message is gone once
 * the terms are accepted and the looper has run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telteto.firebase.core.fcm.ZPEMyFirebaseMessagingService;
import com.telteto.util.debug.ZPEDebug;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Job 20: FCM delivers messages and tokens to the manifest's messaging service through
 * FirebaseMessagingService.handleIntent, as it does on a device; a tapped notification launches the
 * app with google.message_id.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static Intent fcm(String id, String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", id).putExtra("from", "123");
        // Extras come in key, value pairs; an odd count would throw on the last index.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @Test
    public void messagesReachTheFirebaseTrackAndANotificationLaunchSchedules6401() throws Exception {
        App.launch(new Intent().putExtra("google.message_id", "0:1"));
        assertTrue("6401 scheduled for the zpe_fcm adapter", AdManager.getHandler().hasMessages(6401));
        App.click("zpe_terms_accept");
        App.idle(1500);
        assertFalse("6401 handled", AdManager.getHandler().hasMessages(6401));

        ZPEDebug.SetDebug(true);
        FirebaseAnalytics.CALLS.clear();
        ZPEMyFirebaseMessagingService service = Robolectric.setupService(ZPEMyFirebaseMessagingService.class);
        service.handleIntent(fcm("0:2", "level", "7"));
        // gcm.n.e set to 1 makes this a notification message, so its body is logged; both messages
        // log the same message_received event, hence the count of two.
        service.handleIntent(fcm("0:3", "gcm.n.e", "1", "gcm.notification.title", "Daily", "gcm.notification.body", "New deal"));
        // A NEW_TOKEN intent reaches the token callback, which logs the refreshed token.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"));

        String[] event = {"logEvent", "zpe_fcm", "{\"fcm_event\":\"message_received\"}"};
        assertEquals(2, FirebaseAnalytics.CALLS.stream().filter(c -> Arrays.equals(c, event)).count());
        assertTrue(ShadowLog.getLogsForTag("zpe_fcm").stream().anyMatch(l -> l.msg.equals("Message Notification Body: New deal")));
        assertTrue(ShadowLog.getLogsForTag("zpe_fcm").stream().anyMatch(l -> l.msg.equals("Refreshed token: tok-1")));
    }
}
