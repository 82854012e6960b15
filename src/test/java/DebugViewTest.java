/*
 * Checks the debug controls with debug off and then on. With debug off, the button is hidden and
 * the debug view is absent. After turning debug on and relaunching, the button shows,
 * remote-config updates appear in the log view, and the debug view's second child opens the ad
 * platform's mediation debugger and hides the view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** Job 12: debug off, no debug views; debug on: the debug button, view, log view and the ad inspector. */
@RunWith(RobolectricTestRunner.class)
public class DebugViewTest {
    @Test
    public void debugButtonOpensTheDebugViewWhoseButtonOpensTheAdInspector() throws Exception {
        App.launchAccepted();
        assertEquals(View.GONE, App.view("zpe_debug_button").getVisibility());
        // click reports false, so the hidden button handles no click.
        assertFalse(App.click("zpe_debug_button"));
        assertNull(App.view("zpe_debug_view"));

        AdManager.getRemoteConfig().setDebugEnabled(true);
        // Relaunched so the new activity builds its views with debug on.
        App.launch(null);
        assertEquals(View.VISIBLE, App.view("zpe_debug_button").getVisibility());
        assertEquals(View.GONE, App.view("zpe_debug_view").getVisibility());
        AdManager.getRemoteConfig().setDebugEnabled(true); // the SDK start set it off again
        FirebaseRemoteConfig.update(Collections.singletonMap("daily_bonus_int", 6));
        App.idle(100);
        assertTrue("log view", ((TextView) App.view("zpe_log_view")).getText().toString().contains("key:daily_bonus_int"));

        assertTrue(App.click("zpe_debug_button"));
        View debugView = App.view("zpe_debug_view");
        assertEquals(View.VISIBLE, debugView.getVisibility());
        ((ViewGroup) debugView).getChildAt(1).performClick();
        // idle(0) runs a single zero-length looper round, which is enough for work that is already
        // due.
        App.idle(0);
        assertTrue(ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(l -> l.msg.equals("showMediationDebugger")));
        assertEquals(View.GONE, debugView.getVisibility());
    }
}
