/*
 * Exercises PlayInlineInstallHandler. canHandle decides which URIs count as store details links,
 * and openUrl/open start the Play Store's inline install activity and report an InstallResult
 * through the callback. The first test registers a store activity with an https VIEW filter so the
 * handler can find it. The second uses the bare application with no such activity and expects a
 * failure result with nothing started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import deeplink.InstallMethod;
import deeplink.InstallResult;
import inline.install.PlayInlineInstallHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Job 25: store links open the Play Store's inline install when it is there, else fail. */
@RunWith(RobolectricTestRunner.class)
public class InlineInstallTest {
    private final PlayInlineInstallHandler handler = new PlayInlineInstallHandler();

    @Test
    public void storeLinkOpensInlineInstall() throws Exception {
        Activity activity = App.launchAccepted();
        // The store activity needs both the registration and a VIEW filter with the DEFAULT
        // category and the https scheme; the test's data URI is https, so the intent the handler
        // starts can match it.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Install");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        List<InstallResult> results = new ArrayList<>();

        // The surrounding spaces must be trimmed, and the market details link rewritten to the
        // play.google.com/d form, keeping id and referrer with their percent-encoding, as the
        // data-string check below shows.
        handler.openUrl(activity, " market://details?id=com.other.game&referrer=utm_source%3Dsolitaire ", results::add);
        App.idle(50);

        assertEquals(new InstallResult(true, InstallMethod.InlineInstall), results.get(0));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The launch is checked in detail: request code 0, the vending package as target, an
        // overlay extra set to true, and callerId set to this app's own package name.
        assertEquals(0, started.requestCode);
        assertEquals("https://play.google.com/d?id=com.other.game&referrer=utm_source%3Dsolitaire", started.intent.getDataString());
        assertEquals("com.android.vending", started.intent.getPackage());
        assertTrue(started.intent.getBooleanExtra("overlay", false));
        assertEquals(activity.getPackageName(), started.intent.getStringExtra("callerId"));
    }

    @Test
    public void canHandleOnlyStoreDetailsLinksAndFailsWithoutTheStore() throws Exception {
        // Accepted forms are market details links with an id, and http or https play.google.com
        // links under /store/apps/details or /d, also with an id.
        for (String ok : new String[]{"market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b",
                "https://play.google.com/d?id=a.b", "http://play.google.com/d?id=a.b"}) {
            assertTrue(ok, handler.canHandle(Uri.parse(ok)));
        }
        // Rejected forms are search paths, details links without an id, other hosts, /d without an
        // id, and schemes other than market, http and https.
        for (String no : new String[]{"market://search?q=a.b", "market://details?q=a.b", "https://play.google.com/store/search?id=a.b",
                "https://example.com/store/apps/details?id=a.b", "https://play.google.com/d", "mailto:a@b.c"}) {
            assertFalse(no, handler.canHandle(Uri.parse(no)));
        }
        List<InstallResult> results = new ArrayList<>();
        // On the application context, where no store activity is registered, open reports
        // InstallResult.failure() and starts no activity.
        handler.open(RuntimeEnvironment.getApplication(), Uri.parse("market://details?id=a.b"), results::add);
        App.idle(50);
        assertEquals(InstallResult.failure(), results.get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
