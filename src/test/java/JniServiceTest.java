/*
 * Walks JniService's static entry points in one app run. After launchAccepted, JniService is the
 * ZPEJniBase delegate, and each call is checked through a view, the shadow vibrator, messages sent
 * to UnityPlayer, log tags or notice posts. Order matters in places: the splash is prepared before
 * hideLogo, the permission is granted between the two vibrate calls, and the ad is checked before
 * it is shown and closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.telteto.jni.ZPEJniBase;
import com.telteto.jni.ZPEJniService;
import com.telteto.service.JniService;
import com.telteto.util.debug.ZPEDebug;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

import app.event.TrackerType;
import manager.AdManager;

/** Job 19: JniService's entry points. */
@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {
    @Test
    public void jniServiceEntryPoints() throws Exception {
        Activity activity = App.launchAccepted();
        ZPEDebug.SetDebug(true);
        assertTrue("init made JniService the delegate", ZPEJniBase.getDelegate() instanceof JniService);

        // hideLogo hides the splash that an app-open ad shows
        AdManager.getActivityHelper().prepareSplash();
        App.idle(50);
        View splash = App.view("zpe_splash_image");
        assertEquals(View.VISIBLE, splash.getVisibility());
        JniService.hideLogo();
        App.idle(100);
        assertEquals(View.GONE, splash.getVisibility());

        // vibrate: without the permission it is asked for; with it the device vibrates
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // Without the permission, vibrate asks for VIBRATE and the device stays still. After the
        // grant, the same call vibrates for the 50 ms requested.
        JniService.vibrate(50);
        assertEquals("[android.permission.VIBRATE]",
                Arrays.toString(Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertFalse(vibrator.isVibrating());
        Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.VIBRATE");
        JniService.vibrate(50);
        assertTrue(vibrator.isVibrating());
        assertEquals(50, vibrator.getMilliseconds());

        // the ad calls go to the "zpe_ad" adapter: a rewarded ad is ready, shown and rewarded
        assertTrue(JniService.checkAd(4, "pos_a"));
        UnityPlayer.SENT.clear();
        JniService.showAd(4, "pos_a", 0, 1);
        App.idle(300);
        assertTrue(App.unity().stream().anyMatch(m -> m.startsWith("OnVideoAdReward(") && m.contains("\"mPlaceId\":\"pos_a\"")));
        ShadowLog.clear();
        JniService.closeAd(1);
        assertTrue(ShadowLog.getLogsForTag("zpe_max").stream().anyMatch(l -> l.msg.contains("close Ad")));

        // A login posts to the login track with the expected action.
        JniService.onLogin(1);
        assertTrue(GameEventsTest.posted(TrackerType.Facebook_Login, "69d9344e04eadc37f137ae7b9693c910"));
        UnityPlayer.SENT.clear();
        // The payment JSON goes to Unity unchanged, wrapped as PayData(...).
        JniService.PaymentReturnData("{\"sku\":\"c1\"}");
        assertEquals("[PayData({\"sku\":\"c1\"})]", App.unity().toString());

        // ZPEJniService.customMethod → the delegate → handleCustomCall, for its one name only
        ShadowLog.clear();
        // The second key differs only in its last character and must not reach handleCustomCall,
        // so exactly one such log line is expected, holding the first call's JSON.
        ZPEJniService.customMethod("2d4c02ff1596971017e131b6ccea1799", "{\"open\":\"shop\"}");
        ZPEJniService.customMethod("2d4c02ff1596971017e131b6ccea179x", "{\"open\":\"bag\"}");
        assertEquals(1, ShadowLog.getLogsForTag("zpe_common").stream().filter(l -> l.msg.startsWith("handleCustomCall")).count());
        assertTrue(ShadowLog.getLogsForTag("zpe_common").stream().anyMatch(l -> l.msg.equals("handleCustomCall {\"open\":\"shop\"}")));
    }
}
