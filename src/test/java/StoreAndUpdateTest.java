/*
 * Tests the update check and the store fallbacks of ZPEGooglePlayCoreMgr in one launched activity.
 * check sets the stored update value, posts a GooglePlayCore event and returns the logged
 * InstallException, which only appears when the library was actually asked. install rewires the
 * shadow package manager so that exactly one app handles VIEW intents of a scheme, and
 * lastMarketEvent reads the newest Firebase call. The steps run in sequence because each relies on
 * the log, the debug flag and the installed apps that the step before left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.google.ZPEGooglePlayCoreMgr;
import com.telteto.util.debug.ZPEDebug;

import app.event.TrackerType;
import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

/** Job 22: the update check on the Play In-App Updates library by its stored value, the flexible update, result 99007, rateApp's fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndUpdateTest {
    /**
     * Event action that triggers the update check; it is used only as an opaque value.
     */
    private static final String CHECK = "e216a350dc3499218a804fe9b31246fd";
    private Activity activity;

    /** Installs only an app that views URIs of this scheme. */
    private void install(String pkg, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // All three test handlers are removed first, so a handler from an earlier call never
        // answers alongside the new one; a null package then leaves none installed.
        for (String old : new String[]{"com.android.vending", "com.other.market", "com.browser"}) pm.removeActivity(new ComponentName(old, old + ".View"));
        if (pkg == null) return;
        ComponentName component = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit ACTION_VIEW intents started with startActivity carry CATEGORY_DEFAULT, so the
        // filter needs it to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Posts the check and returns what the library answered to the update-info request, if it was asked. */
    private String check(Object value, String event) throws Exception {
        // Clearing the log first ties any InstallException found below to this check alone.
        ShadowLog.clear();
        FirebaseRemoteConfig.update(Collections.singletonMap("zpe_app_update", value));
        AdManager.getEventManager().postWithData(TrackerType.GooglePlayCore, CHECK, event);
        App.idle(300);
        // Every check also asserts that the app started no store activity for a result of its own.
        assertNull("no store page of its own", shadowOf(activity).getNextStartedActivityForResult());
        return ShadowLog.getLogsForTag("zpe_google_play_core").stream().map(l -> l.msg)
                .filter(m -> m.contains("InstallException")).findFirst().orElse(null);
    }

    private String lastMarketEvent() {
        // Uses the last recorded call; per the expected strings below, index 1 is the event name
        // and index 2 its JSON parameters.
        String[] last = FirebaseAnalytics.CALLS.get(FirebaseAnalytics.CALLS.size() - 1);
        return last[1] + " " + last[2];
    }

    @Test
    public void updateCheckFlexibleUpdateResultAndMarketFallbacks() throws Exception {
        activity = App.launchAccepted();
        // Debug is on before the first result, so the empty log below shows the result was ignored
        // rather than just unlogged.
        ZPEDebug.SetDebug(true);
        AdManager.getActivityHelper().onActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue("no update flow yet: ignored", ShadowLog.getLogsForTag("zpe_google_play_core").isEmpty());

        // Of the stored values tried, 0, -1 and 3 ask nothing; only 2 makes the check call the
        // library.
        assertNull("0 skips", check(0, ""));
        assertNull("negative skips", check(-1, ""));
        assertNull("3 skips", check(3, ""));
        // A different event action skips the check even with value 5.
        assertNull("another event does nothing", check(5, "something_else"));
        // The -9 in the exception is the library's answer when no Play Store is present.
        assertTrue("2 asks the library: no Play Store here", String.valueOf(check(2, "")).contains("-9"));
        // flexible_update asks the library even with the value 0, so it bypasses the stored-value
        // rule.
        assertTrue("the flexible event asks too", String.valueOf(check(0, "flexible_update")).contains("-9"));
        // Once an update flow has started, the same 99007 cancel is handled and logged as "update
        // result: 0", RESULT_CANCELED being 0.
        AdManager.getActivityHelper().onActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("zpe_google_play_core").stream().anyMatch(l -> l.msg.equals("update result: 0")));

        install("com.android.vending", "market");
        ZPEGooglePlayCoreMgr.getInstance().rateApp(activity);
        assertEquals("open_market_success {\"source\":\"market_app\",\"value\":0}", lastMarketEvent());
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        // With checkActivities(true), startActivity throws when nothing resolves, so each fallback
        // below must find its one installed handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Another app on the market scheme, and no com.android.vending, gives the source
        // any_market.
        install("com.other.market", "market");
        ZPEGooglePlayCoreMgr.getInstance().rateApp(activity);
        assertEquals("open_market_success {\"source\":\"any_market\",\"value\":0}", lastMarketEvent());
        // Only an https handler is left, so rateApp falls back to the browser.
        install("com.browser", "https");
        ZPEGooglePlayCoreMgr.getInstance().rateApp(activity);
        assertEquals("open_market_success {\"source\":\"browser\",\"value\":0}", lastMarketEvent());
        install(null, null);
        // With no handler at all, openMarket for another package records open_market_failed with
        // an empty source.
        ZPEGooglePlayCoreMgr.getInstance().openMarket(activity.getApplication(), "com.other.game", null);
        assertEquals("open_market_failed {\"source\":\"\",\"value\":0}", lastMarketEvent());
    }
}
