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

/** Job 22: the update check's stored value, the flexible update, result 99007, rateApp's fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndUpdateTest {
    private static final String CHECK = "e216a350dc3499218a804fe9b31246fd";
    private Activity activity;

    /** Installs only an app that views URIs of this scheme. */
    private void install(String pkg, String scheme) throws Exception {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        for (String old : new String[]{"com.android.vending", "com.other.market", "com.browser"}) pm.removeActivity(new ComponentName(old, old + ".View"));
        if (pkg == null) return;
        ComponentName component = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }

    private ShadowActivity.IntentForResult check(Object value, String event) throws Exception {
        FirebaseRemoteConfig.update(Collections.singletonMap("zpe_app_update", value));
        AdManager.getEventManager().postWithData(TrackerType.GooglePlayCore, CHECK, event);
        App.idle(300);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String lastMarketEvent() {
        String[] last = FirebaseAnalytics.CALLS.get(FirebaseAnalytics.CALLS.size() - 1);
        return last[1] + " " + last[2];
    }

    @Test
    public void updateCheckFlexibleUpdateResultAndMarketFallbacks() throws Exception {
        activity = App.launchAccepted();
        ZPEDebug.SetDebug(true);
        AdManager.getActivityHelper().onActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue("no update flow yet: ignored", ShadowLog.getLogsForTag("zpe_google_play_core").isEmpty());

        assertNull("0 (startup) skips", shadowOf(activity).getNextStartedActivityForResult());
        assertNull("negative skips", check(-1, ""));
        assertNull("3 skips", check(3, ""));
        assertNull("another event does nothing", check(5, "something_else"));
        assertEquals(99007, check(2, "").requestCode);
        install("com.android.vending", "market");
        ShadowActivity.IntentForResult flexible = check(0, "flexible_update");
        assertEquals("market://details?id=com.sort.solitairegoddess.card.gp", flexible.intent.getDataString());
        assertEquals("com.android.vending", flexible.intent.getPackage());
        AdManager.getActivityHelper().onActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("zpe_google_play_core").stream().anyMatch(l -> l.msg.equals("update result: 0")));

        ZPEGooglePlayCoreMgr.getInstance().rateApp(activity);
        assertEquals("open_market_success {\"source\":\"market_app\",\"value\":0}", lastMarketEvent());
        assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
        shadowOf(activity.getApplication()).checkActivities(true);
        install("com.other.market", "market");
        ZPEGooglePlayCoreMgr.getInstance().rateApp(activity);
        assertEquals("open_market_success {\"source\":\"any_market\",\"value\":0}", lastMarketEvent());
        install("com.browser", "https");
        ZPEGooglePlayCoreMgr.getInstance().rateApp(activity);
        assertEquals("open_market_success {\"source\":\"browser\",\"value\":0}", lastMarketEvent());
        install(null, null);
        ZPEGooglePlayCoreMgr.getInstance().openMarket(activity.getApplication(), "com.other.game", null);
        assertEquals("open_market_failed {\"source\":\"\",\"value\":0}", lastMarketEvent());
    }
}
