/*
 * Checks the terms dialog at a first launch: its two links open the configured terms and privacy
 * URLs, and accept stores the ZPETermsPrivacyDialog preference. The relaunch in the same test
 * depends on that stored preference to skip the dialog and still send AgreeToPrivacy(1) and start
 * the SDKs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import app.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the terms dialog's links and accept at a first launch; a later launch goes straight on. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Test
    public void linksOpenConfigUrlsAcceptIsStoredAndALaterLaunchSkipsTheDialog() throws Exception {
        Activity first = App.launch(null);
        App.click("zpe_terms_link_one");
        assertEquals("https://example.com/terms", shadowOf(first).getNextStartedActivity().getDataString());
        App.click("zpe_terms_link_two");
        assertEquals("https://example.com/privacy", shadowOf(first).getNextStartedActivity().getDataString());
        // Opening the links does not count as acceptance, so Unity still has no message.
        assertTrue(App.unity().isEmpty());
        App.click("zpe_terms_accept");
        assertTrue(PreferenceStore.getBoolean("ZPETermsPrivacyDialog"));
        App.idle(1500);

        // Clearing the sent messages makes get(0) after the relaunch that launch's first message
        // rather than the earlier one.
        UnityPlayer.SENT.clear();
        App.launch(null);
        assertNull("no dialog", App.view("zpe_terms_accept"));
        App.idle(1500);
        assertEquals("AgreeToPrivacy(1)", App.unity().get(0));
        assertTrue("consent checked, SDKs started", App.unity().contains("CyreLioInitComplete(1)"));
    }
}
