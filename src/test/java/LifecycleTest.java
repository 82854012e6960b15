import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.jni.ZPEJniService;
import com.unity3d.player.UnityPlayer;

import app.activity.StartupHelper;
import app.event.TrackerType;
import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Job 24: lifecycle forwarding, background time, EnterForeground, onActivityResult routing. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /** Plays Android sending the app to the background for ms, then back (also for the calls files). */
    public static void background(long ms) throws Exception {
        App.controller.pause().stop();
        long back = System.currentTimeMillis() + ms;
        App.idle(ms);
        Thread.sleep(Math.max(0, back - System.currentTimeMillis())); // the app times it by the wall clock
        App.controller.restart().resume();
        App.idle(0);
    }

    private static long impressions() {
        return FirebaseAnalytics.CALLS.stream().filter(c -> c[1].equals("ad_impression")).count();
    }

    @Test
    public void foregroundAfterTheAdDelayShowsTheAppOpenAdAndEveryAdapterFollowsTheActivity() throws Exception {
        Activity activity = App.launchAccepted();
        App.idle(2000);
        UnityPlayer.SENT.clear();
        background(2000);
        App.idle(1000);
        assertEquals("EnterForeground()", App.unity().get(0));
        assertEquals("app-open ad shown", 1, impressions());
        UnityPlayer.SENT.clear();
        background(800);
        App.idle(1000);
        assertEquals(Collections.singletonList("EnterForeground()"), App.unity());
        assertEquals("too early for an ad", 1, impressions());

        // stop and resume reach the ad adapter: the shown top banner hides and comes back
        ZPEJniService.showAd(2, "banner_main");
        App.idle(100);
        View banner = App.view("frm_ads_banner_top_ver");
        assertEquals(View.VISIBLE, banner.getVisibility());
        StartupHelper helper = AdManager.getActivityHelper();
        helper.onStop();
        App.idle(0);
        assertEquals(View.GONE, banner.getVisibility());
        helper.onResume();
        App.idle(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // 99007 reaches the Play Core adapter's update flow
        AdManager.getRemoteConfig().setDebugEnabled(true);
        AdManager.getEventManager().postWithData(TrackerType.GooglePlayCore, "e216a350dc3499218a804fe9b31246fd", "flexible_update");
        App.idle(200);
        shadowOf(activity).callOnActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("zpe_google_play_core").stream().anyMatch(l -> l.msg.equals("update result: 0")));
        // a games code clears the ad-free flag that the launch set; another code leaves it
        helper.launch(new Intent("games"), true, 9009);
        assertTrue(helper.isAdFree());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertFalse(helper.isAdFree());
        helper.launchIntent(new Intent("other"), 1234);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(helper.isAdFree());

        // destroy reaches every adapter: the ads are destroyed and the registry emptied
        assertTrue(ZPEApplovinMaxMgr.getInstance().checkAD(4, "reward_coins"));
        App.controller.pause().stop().destroy();
        assertFalse(ZPEApplovinMaxMgr.getInstance().checkAD(4, "reward_coins"));
        assertTrue(AdManager.getPlugins().getAdapters().isEmpty());
    }
}
