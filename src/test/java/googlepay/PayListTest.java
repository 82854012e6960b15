/*
 * Tests how PayManager builds pay data from the config and registers it with the pay channel
 * adapters. A static flag runs launchAccepted only once, and later tests reuse that app. The first
 * test runs pay init and checks that all four configured pay ids are registered with the Google
 * adapter. The second checks that load builds only once, and how a ProductId2 SKU is placed
 * depending on which channel adapters exist. It edits the live config and adapter map, and its
 * finally block restores both.
 */
package googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson2.JSONObject;
import com.telteto.adapter.AdapterBase;
import com.telteto.jni.ZPEJniService;
import com.telteto.pay.ZPEPayData;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import manager.AdManager;

/** Job 13, the pay list: PayManager.load builds the pay data from the config and registers each SKU. */
@RunWith(RobolectricTestRunner.class)
public class PayListTest {
    private static boolean launched;
    private GooglePayAdapter google;

    @Before
    public void start() throws Exception {
        if (!launched) {
            launched = true;
            // App sits in the unnamed package, which a class in googlepay cannot import, so it is
            // called by reflection.
            Class.forName("App").getMethod("launchAccepted").invoke(null);
        }
        // The channel is read again before every test, since the second test swaps adapters.
        google = (GooglePayAdapter) AdManager.getPlugins().getPayChannel();
    }

    @Test
    public void payInitFindsEveryConfiguredSkuWithTheChannel() throws Exception {
        UnityPlayer.SENT.clear();
        ZPEJniService.customMethod("89378a83c532e2ff7844b2074dc9b5cc", "");  // pay init
        Class.forName("App").getMethod("idle", long.class).invoke(null, 500L);
        Map<?, ?> payData = AdManager.getPayManager().getPayDataMap();
        // The TreeSet sorts the keys, so the expected string does not depend on map order.
        assertEquals("[1001, 1002, 1003, 1004]", new TreeSet<>(payData.keySet()).toString());
        for (Object o : payData.values()) {
            ZPEPayData d = (ZPEPayData) o;
            // The first entry registered under each product id must be the very same ZPEPayData
            // object.
            assertSame(d.mProductId, d, google.getPayList(d.mProductId).get(0));
        }
        // No billing service here: nothing is priced, so no pay list reaches Unity.
        synchronized (UnityPlayer.SENT) {
            assertFalse(UnityPlayer.SENT.stream().anyMatch(m -> m[1].equals("PayList") || m[1].equals("PayData")));
        }
    }

    @Test
    public void loadBuildsPayDataOnceWithTheSecondSkuByChannel() {
        PayManager manager = AdManager.getPayManager();
        // Reads the pay type of ids 1001 to 1004 into one array, for a single comparison.
        int[] payTypes = new int[4];
        for (int i = 0; i < 4; i++) {
            ZPEPayData d = manager.getPayData(1001 + i);
            payTypes[i] = d.mPayType;
        }
        assertEquals("types 1,1,3 -> 1; 2 -> 2", "[1, 1, 1, 2]", Arrays.toString(payTypes));

        // This changes the shared config object itself, so the finally block must remove
        // ProductId2 again.
        JSONObject small = AdManager.getConfig().getConfig().getJSONObject("dde6563c765dcde3027155c1a37c32f1").getJSONObject("1001");
        small.put("ProductId2", "x.coins.small");
        Map<String, AdapterBase> adapters = AdManager.getPlugins().getAdapters();
        GooglePayAdapter second = new GooglePayAdapter();
        try {
            ZPEPayData first = manager.getPayData(1001);
            // Registering again calls load; getting back the identical object shows the data was
            // not rebuilt.
            GooglePayAdapter.register(google.listener);  // load again: it runs once
            assertSame(first, manager.getPayData(1001));
            // A fresh PayManager reads the same config, so each case below differs only in the
            // adapter map.
            PayManager one = new PayManager();  // only the store channel: the second SKU is not kept
            one.load();
            assertEquals("solitaire.coins.small", one.getPayData(1001).mProductId);
            assertNull(one.getPayData(1001).mProductData);

            // The presence of a zpe_xsolla_pay adapter is what makes a second channel.
            adapters.put("zpe_xsolla_pay", second);  // both channels: the second SKU goes to mProductData
            PayManager both = new PayManager();
            both.load();
            ZPEPayData d = both.getPayData(1001);
            assertEquals("solitaire.coins.small", d.mProductId);
            assertEquals("x.coins.small", d.mProductData.productId);
            assertSame(d, second.getPayList("x.coins.small").get(0));
            // The large pack has no ProductId2, so the second adapter has no list for it at all
            // (null, not empty).
            assertNull("no second SKU, not registered", second.getPayList("solitaire.coins.large"));

            adapters.remove("zpe_google_pay");  // only the second channel: it replaces mProductId
            PayManager only = new PayManager();
            only.load();
            assertEquals("x.coins.small", only.getPayData(1001).mProductId);
            assertNull(only.getPayData(1001).mProductData);
        } finally {
            small.remove("ProductId2");
            adapters.remove("zpe_xsolla_pay");
            adapters.remove("zpe_more_pay");
            adapters.put("zpe_google_pay", google);
            adapters.put("zpe_more_pay", AdManager.getPayManager());
        }
    }
}
