/*
 * Sends a toPay call for pay id 1001 through App.call and checks the outcome. Exactly one
 * PayResult must reach Unity, with status 1, and a purchase event naming the small coin product
 * must be recorded in DataTowerSdk.CALLS.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import sdk.DataTowerSdk;

/** Job 14, a purchase: the engine's toPay reaches Play Billing, which finds no service here, so unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Test
    public void toPayReportsTheFailedPurchaseToUnityAndCyreLio() throws Throwable {
        App.launchAccepted();
        UnityPlayer.SENT.clear();
        App.call("ZPEJniService.toPay 1001 0");
        App.idle(500);
        List<String> results = App.unity().stream().filter(m -> m.startsWith("PayResult(")).collect(Collectors.toList());
        assertEquals(1, results.size());
        // Passing the message as the assertion text shows it whenever the check fails.
        assertTrue(results.get(0), results.get(0).contains("\"mPayId\":1001") && results.get(0).contains("\"mStatus\":1,"));
        synchronized (DataTowerSdk.CALLS) {
            assertTrue(DataTowerSdk.CALLS.stream().anyMatch(c -> c[1].equals("purchase") && c[2].contains("solitaire.coins.small")));
        }
    }
}
