import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Job 21: the data URI of the launch and of new intents reaches Unity as deep-link data. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @Test
    public void launchAndNewIntentLinksReachUnity() throws Exception {
        App.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("solitaire://open?param=p1&action=daily_bonus")));
        assertEquals("held until the SDK start", Collections.emptyList(), App.unity());
        App.click("zpe_terms_accept");
        App.idle(1500);
        assertEquals(Arrays.asList("AgreeToPrivacy(1)",
                "DeepLink({\"mDeeplink\":\"solitaire://open?param=p1&action=daily_bonus\",\"mIsDeferred\":false,\"mPassthrough\":\"p1\"})",
                "ActionStatus({\"action\":\"daily_bonus\"})"), App.unity().subList(0, 3));

        // Cleared so that only the messages from the new intents are compared.
        UnityPlayer.SENT.clear();
        App.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("solitaire://open/level?param=42")));
        App.controller.newIntent(new Intent(Intent.ACTION_MAIN));
        App.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:player@example.com")));
        App.idle(100);
        // The second link has no action parameter, so no ActionStatus follows it.
        assertEquals(Collections.singletonList(
                "DeepLink({\"mDeeplink\":\"solitaire://open/level?param=42\",\"mIsDeferred\":false,\"mPassthrough\":\"42\"})"), App.unity());
    }
}
