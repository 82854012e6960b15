/*
 * Checks the ad shown when the app returns to the foreground under several remote and user
 * settings, by pausing and stopping the activity, waiting, and resuming it. A remote-config entry
 * places an app-open ad of type 7 at splash_open. Otherwise, a return reports a type 14 reward at
 * splash_inter after a delay, with the splash image up meanwhile. Each return first clears the
 * Unity and Firebase stubs, so the assertions after it see only that return's messages.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.startup.InitializationProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.ad.base.ZPEAdSimpleBase;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.common.PreferenceStore;
import manager.AdManager;

/** Job 9: back in the foreground, loadConfigAd posts message 1004 and shows the config ad 800 ms later. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {
    /** The user leaves the app for over a second and comes back. */
    private static void backAfterASecond() throws Exception {
        UnityPlayer.SENT.clear();
        FirebaseAnalytics.CALLS.clear();
        App.controller.pause().stop();
        // The looper runs while the activity is in the background, and the extra real second makes
        // the wall-clock absence exceed one second.
        App.idle(1000);
        Thread.sleep(1000);
        App.controller.start().resume();
    }

    private static List<String> rewards() {
        return App.unity().stream().filter(m -> m.startsWith("OnVideoAdReward")).collect(Collectors.toList());
    }

    private static boolean impression(String format) {
        return FirebaseAnalytics.CALLS.stream().anyMatch(c -> Arrays.asList(c).contains("ad_impression") && c[2].contains(format));
    }

    @Test
    public void foregroundShowsTheConfigAd() throws Exception {
        // As Android does at process start: the manifest's androidx.startup provider starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class, "com.sort.solitairegoddess.card.gp.androidx-startup");
        FirebaseRemoteConfig.update(Map.of("splash_open_ad_object", "{\"CpPlaceId\":\"splash_open\",\"AdType\":7,\"Status\":1,\"Total\":9}"));
        App.launchAccepted();
        App.idle(500);

        backAfterASecond();
        // At 700 ms after the resume no reward has been reported yet; it appears only after a
        // further 200 ms.
        App.idle(700);
        assertTrue("splash shown while waiting", App.view("zpe_splash_image").isShown());
        assertTrue(rewards().isEmpty());
        App.idle(200);
        assertTrue("type 14 at the config unit", rewards().contains(
                "OnVideoAdReward({\"ecpm\":\"0\",\"mAdPlatform\":\"AppLovin\",\"mIsReady\":false,\"mPlaceId\":\"splash_inter\",\"mRevenue\":0.0,\"mStatus\":0,\"mType\":14})"));

        // With ad-free set, the type 7 app-open ad from remote config is shown instead and counted
        // in the Ad_splash_open preference.
        AdManager.getActivityHelper().setAdFree(true);
        backAfterASecond();
        App.idle(1000);
        assertTrue("ad-free: app-open type 7", impression("APPOPEN"));
        assertEquals("counted against its place", 1, PreferenceStore.getInt("Ad_splash_open"));
        // Once an adapter is registered under this name, the next return no longer logs an APPOPEN
        // impression.
        AdManager.getPlugins().addAdapters("zpe_star_favor_splash", new ZPEAdSimpleBase());
        backAfterASecond();
        App.idle(1000);
        assertFalse("type 15 is only tracked", impression("APPOPEN"));
        AdManager.getActivityHelper().setAdFree(false);

        // With ads removed, a return sends neither the reward message nor any Firebase call.
        AdManager.getActivityHelper().setAdRemoved(true);
        backAfterASecond();
        App.idle(1000);
        assertTrue("ads removed: none", rewards().isEmpty() && FirebaseAnalytics.CALLS.isEmpty());
        AdManager.getActivityHelper().setAdRemoved(false);

        // Destroying the type 14 ad object makes the next show fail: the reward then reports
        // status 1 with an empty platform, and the splash stays up until roughly 500 ms later.
        ZPEApplovinMaxMgr.getInstance().getAdObj(14, 1).onDestroy();
        backAfterASecond();
        App.idle(900);
        assertEquals("failed show reported", "OnVideoAdReward({\"ecpm\":\"0\",\"mAdPlatform\":\"\",\"mIsReady\":false,"
                + "\"mPlaceId\":\"splash_inter\",\"mRevenue\":0.0,\"mStatus\":1,\"mType\":14})", rewards().get(0));
        assertTrue(App.view("zpe_splash_image").isShown());
        App.idle(500);
        assertEquals("then the splash closes", View.GONE, App.view("zpe_splash_image").getVisibility());
    }
}
