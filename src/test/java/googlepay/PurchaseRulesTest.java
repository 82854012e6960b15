/*
 * Checks how GooglePayAdapter turns purchase outcomes into PayResult messages to Unity and
 * purchase events to DataTowerSdk. start launches the app and runs pay init once, then clears both
 * recorders before every test, so results() and purchases() see only that test's traffic.
 * Purchases are built from JSON with purchase() and fed to onPurchasesUpdated. results() parses
 * each PayResult payload back into ZPEPayData to check its pay id, order, token and status.
 */
package googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.telteto.jni.ZPEJniService;
import com.telteto.pay.ZPEPayData;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import manager.AdManager;
import sdk.DataTowerSdk;

/** Job 14's rules: the statuses of the purchase path, consume or acknowledge by type, pay by SKU. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {
    private static boolean launched;
    private GooglePayAdapter google;

    @Before
    public void start() throws Exception {
        if (!launched) {
            launched = true;
            Class.forName("App").getMethod("launchAccepted").invoke(null);
            // Pay init has to finish before purchases can be matched to pay ids by SKU.
            ZPEJniService.customMethod("89378a83c532e2ff7844b2074dc9b5cc", "");  // pay init
            idle();
        }
        google = (GooglePayAdapter) AdManager.getPlugins().getPayChannel();
        // Both recorders are cleared per test, so counts such as sent.size() cover this test
        // alone.
        UnityPlayer.SENT.clear();
        DataTowerSdk.CALLS.clear();
    }

    @Test
    public void purchaseResultsReachUnityWithTheirStatus() throws Exception {
        // The unknown id 999 yields a result with status 12, and the cancel yields status 3;
        // neither creates a purchase event.
        ZPEJniService.toPay(999, 0);  // unknown pay id
        google.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        idle();
        List<ZPEPayData> sent = results();
        assertEquals(2, sent.size());
        assertEquals(999, sent.get(0).mPayId);
        assertEquals("invalid", 12, sent.get(0).mStatus);
        assertEquals("cancel", 3, sent.get(1).mStatus);
        assertTrue("neither reaches CyreLio", purchases().isEmpty());

        UnityPlayer.SENT.clear();
        DataTowerSdk.CALLS.clear();
        // One OK update with three purchases; their results come back in the order given.
        google.onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(
                purchase("GPA.1", "solitaire.coins.small", true),   // type 1: consumed, even when acknowledged
                purchase("GPA.3", "solitaire.remove_ads", true),     // type 3, acknowledged before: done
                purchase("GPA.4", "solitaire.vip.weekly", false)));  // type 2: acknowledged now
        idle();
        sent = results();
        assertEquals(3, sent.size());
        assertEquals(Arrays.asList("GPA.1", "GPA.3", "GPA.4"), Arrays.asList(sent.get(0).mOrderId, sent.get(1).mOrderId, sent.get(2).mOrderId));
        assertEquals(Arrays.asList(1001, 1003, 1004), Arrays.asList(sent.get(0).mPayId, sent.get(1).mPayId, sent.get(2).mPayId));
        // The billing client has no service here, so a consume or acknowledge it is asked for fails.
        assertEquals(Arrays.asList(1, 0, 1), Arrays.asList(sent.get(0).mStatus, sent.get(1).mStatus, sent.get(2).mStatus));
        // The token is the purchaseToken built as "tok-" plus the order id.
        assertEquals("tok-GPA.1", sent.get(0).mToken);
        List<String> events = purchases();
        assertEquals(3, events.size());
        // Every purchase event carries its order id and product id.
        assertTrue(events.get(1), events.get(1).contains("\"order_id\":\"GPA.3\"") && events.get(1).contains("\"product_id\":\"solitaire.remove_ads\""));
    }

    @Test
    public void payBySkuFindsTheProductIdAndIgnoresAnUnknownOne() throws Exception {
        // Only remove_ads resolves, to pay id 1003; an unknown or null SKU produces neither a
        // result nor an event.
        ZPEJniService.toPay("solitaire.remove_ads");
        ZPEJniService.toPay("no.such.sku");
        ZPEJniService.toPay((String) null);
        idle();
        List<ZPEPayData> sent = results();
        assertEquals(1, sent.size());
        assertEquals(1003, sent.get(0).mPayId);
        assertEquals(1, purchases().size());
        assertFalse(purchases().get(0).contains("no.such.sku"));
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static Purchase purchase(String order, String sku, boolean acknowledged) throws Exception {
        // The purchase JSON is written by hand; the acknowledged flag decides whether
        // acknowledging is still needed, and "sig" is not checked by these assertions.
        return new Purchase("{\"orderId\":\"" + order + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"tok-" + order
                + "\",\"purchaseState\":0,\"purchaseTime\":1700000000000,\"quantity\":1,\"acknowledged\":" + acknowledged + "}", "sig");
    }

    private static List<ZPEPayData> results() {
        List<ZPEPayData> out = new ArrayList<>();
        synchronized (UnityPlayer.SENT) {
            // m[1] is the Unity method name and m[2] its JSON payload; only PayResult messages are
            // kept.
            for (String[] m : UnityPlayer.SENT) if (m[1].equals("PayResult")) out.add(JSON.parseObject(m[2], ZPEPayData.class));
        }
        return out;
    }

    private static List<String> purchases() {
        List<String> out = new ArrayList<>();
        synchronized (DataTowerSdk.CALLS) {
            // c[0] is the SDK call, c[1] the event name and c[2] its properties; only track calls
            // for purchase are kept.
            for (String[] c : DataTowerSdk.CALLS) if (c[0].equals("track") && c[1].equals("purchase")) out.add(c[2]);
        }
        return out;
    }

    private static void idle() throws Exception {
        // Idles 500 ms through reflection, for the same unnamed-package reason as the launch.
        Class.forName("App").getMethod("idle", long.class).invoke(null, 500L);
    }
}
