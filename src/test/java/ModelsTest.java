/*
 * Checks the data models both through the running app and directly. Remote-config values reach
 * Unity as ZPEFBCData JSON, and event parameters are typed by their key suffix. It also covers
 * ZPEBundle's typed puts and its reuse through ObjectPool, the key building of ZPEAnalyticsConfig,
 * and the copy rules of ZPEPayData. Only the first test launches the app; the others build their
 * models by hand or parse them with fastjson2.
 */
import static org.junit.Assert.*;

import android.os.Bundle;

import com.alibaba.fastjson2.JSON;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telteto.jni.ZPEJniService;
import com.telteto.model.ZPEAnalyticsConfig;
import com.telteto.model.ZPEFBCData;
import com.telteto.pay.ZPEPayData;
import com.telteto.util.ZPEBundle;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import googlepay.ProductData;
import pool.ObjectPool;

/** Job 31: the models' JSON, keys and typed values, ZPEBundle's typed puts and the object pool. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    @Test
    public void configValuesReachUnityAsModelJsonAndEventParamsArriveTyped() throws Exception {
        App.launchAccepted();
        // Right after launch the remote-config list reaches Unity empty, so the later assertion
        // sees only the update's key.
        assertTrue(App.unity().contains("ListData({\"mValue\":[]})"));
        UnityPlayer.SENT.clear();
        FirebaseRemoteConfig.update(Collections.singletonMap("coins_int", "5"));
        App.idle(100);
        // Unlike an event parameter, the remote-config key keeps its _int suffix in mKey, and
        // coins_int gets mDataType 1, the same number it gets in RemoteConfigTest.
        assertEquals(List.of("ListData({\"mValue\":[{\"mDataType\":1,\"mKey\":\"coins_int\",\"mSource\":2,\"mValue\":\"5\"}]})"), App.unity());
        FirebaseAnalytics.CALLS.clear();
        ZPEJniService.onEventCount("ev", "{\"n_int\":\"5\",\"g_long\":\"7\",\"r_double\":\"0.5\",\"o_bool\":\"true\",\"c_json\":\"{}\",\"s\":\"x\"}");
        assertEquals(Arrays.asList("logEvent", "ev"), Arrays.asList(FirebaseAnalytics.CALLS.get(0)).subList(0, 2));
        // Each typed suffix is stripped and its value converted: n_int "5" becomes n=5, g_long "7"
        // becomes g=7, r_double and o_bool become 0.5 and true, while c_json and the plain s keep
        // their names and string values. Comparing parsed objects makes key order irrelevant.
        assertEquals(JSON.parseObject("{\"c_json\":\"{}\",\"g\":7,\"n\":5,\"s\":\"x\",\"r\":0.5,\"o\":true}"),
                JSON.parseObject(FirebaseAnalytics.CALLS.get(0)[2]));
        // A value that does not parse under its suffix throws out of onEventCount rather than
        // being sent as a string.
        assertThrows(NumberFormatException.class, () -> ZPEJniService.onEventCount("ev", "{\"n_int\":\"five\"}"));
    }

    @Test
    public void bundlePutsAndThePool() {
        ZPEBundle bundle = ZPEBundle.obtainWithKeyValue("s_int", "x", true);
        bundle.putString("a_bool", "TRUE");
        bundle.putObject("none", null);
        bundle.putObject("none_int", null);
        bundle.putObject("i", 3);
        bundle.putObject("f", 1.5f);
        bundle.putObject("l_long", "9");
        Bundle b = bundle.getBundle();
        // Typed suffixes are stripped (a_bool becomes a, l_long becomes l), while none_int and
        // s_int keep theirs; a null put still creates its key, which reads back as an empty
        // string.
        assertEquals("[a, i, l, none, none_int, s_int]", new java.util.TreeSet<>(b.keySet()).toString());
        assertTrue(b.getBoolean("a"));
        assertEquals("", b.getString("none"));
        assertEquals(9L, b.getLong("l"));
        assertEquals("obtainWithKeyValue puts a plain string", "x", b.getString("s_int"));
        // recycle hands the instance back to ObjectPool, so the next obtain returns that same
        // object, cleared.
        bundle.recycle();
        ZPEBundle again = ZPEBundle.obtain();
        assertSame("taken back from the pool", bundle, again);
        assertTrue("and emptied", again.getBundle().isEmpty() && !again.persistent);
        again.recycle();
        // A second recycle must not pool the instance twice: the first obtain gets it back and the
        // next one gets a different instance.
        again.recycle();
        assertSame(again, ObjectPool.obtain(ZPEBundle.class));
        assertNotSame("recycled twice, pooled once", again, ObjectPool.obtain(ZPEBundle.class));
    }

    @Test
    public void modelJsonAndJsStrings() {
        ZPEFBCData data = new ZPEFBCData();
        data.mKey = "k";
        data.mValue = "[1,2]";
        // toString writes mValue as a quoted JSON string, while toJSString uses single quotes and
        // embeds a value that is itself JSON, here the array, unquoted.
        assertEquals("{\"mDataType\":0,\"mKey\":\"k\",\"mSource\":0,\"mValue\":\"[1,2]\"}", data.toString());
        assertEquals("{'mDataType':0,'mKey':'k','mSource':0,'mValue':[1,2]}", data.toJSString());

        data.mValue = "42";
        assertEquals(42, data.getInt());
        // After getInt has parsed "42", getLong returns 0 rather than 42, so whichever getter runs
        // first decides the parse.
        assertEquals("one parse for all getters", 0L, data.getLong());
        ZPEFBCData bad = new ZPEFBCData();
        bad.mValue = "x";
        assertThrows(NumberFormatException.class, () -> bad.getDouble());
        // After the failing parse, a second getDouble returns 0.0 instead of throwing again.
        assertEquals(0.0, bad.getDouble(), 0);
    }

    @Test
    public void analyticsConfigKeysAndLists() {
        ZPEAnalyticsConfig day = JSON.parseObject("{\"EventName\":\"Ad\",\"TimeType\":101,\"ConditionType\":50401,"
                + "\"Evaluator\":\"[ecpm]>=0.5\",\"FirebaseValue\":\"[0.1,2]\",\"SingularValue\":\"[]\"}", ZPEAnalyticsConfig.class);
        // SetKeyValue builds the event keys and rewrites Evaluator, so it has to run before either
        // is read.
        day.SetKeyValue();
        // Worked example: EventName Ad, TimeType 101 contributing Day, and [ecpm]>=0.5 under
        // ConditionType 50401 give Ecpm0_5e, with the dot turned into an underscore and a trailing
        // e for >=. The Idx, S and SIdx variants add their suffixes to that base.
        assertEquals(Arrays.asList("AdDayEcpm0_5e", "AdDayEcpm0_5eIdx", "AdDayEcpm0_5eS", "AdDayEcpm0_5eSIdx"),
                Arrays.asList(day.EventKey, day.EventKeyIdx, day.EventSingularKey, day.EventSingularKeyIdx));
        assertEquals("#{ecpm}>=0.5", day.Evaluator);
        assertEquals(Arrays.asList(0.1, 2.0), day.GetFirebaseList());
        // The Firebase list is parsed once and the same list object comes back on later calls; the
        // empty Singular array reads back as null.
        assertSame(day.GetFirebaseList(), day.GetFirebaseList());
        assertNull(day.GetSingularList());

        ZPEAnalyticsConfig range = JSON.parseObject("{\"EventName\":\"V\",\"TimeType\":102,\"TimeValue\":24,\"ConditionType\":50401,"
                + "\"Evaluator\":\"[ecpm]>0.1&&[ecpm]<1.5\"}", ZPEAnalyticsConfig.class);
        // TimeType 102 with TimeValue 24 adds New24h, and the two-sided range becomes
        // Ecpm0_1to1_5e.
        assertEquals("VNew24hEcpm0_1to1_5e", range.GetEventKey());
        ZPEAnalyticsConfig plain = JSON.parseObject("{\"EventName\":\"P\",\"TimeType\":7,\"Evaluator\":\"[ecpm]\"}", ZPEAnalyticsConfig.class);
        // Without a ConditionType the key is just the event name, and Evaluator keeps its [ecpm]
        // form.
        assertEquals("P", plain.GetEventKey());
        assertEquals("[ecpm]", plain.Evaluator);
    }

    @Test
    public void payDataCopiesTheCatalogueAndPrefersProductData() {
        ZPEPayData from = JSON.parseObject("{\"mPayId\":3,\"mType\":1,\"mProductId\":\"sku\",\"mPrice\":\"$1\","
                + "\"mPriceAmountMicros\":9,\"mOrderId\":\"o\",\"mToken\":\"t\",\"mStatus\":1,\"mQuantity\":2}", ZPEPayData.class);
        ZPEPayData copy = ZPEPayData.copyOf(from);
        // copyOf takes the catalogue fields (id, type, product, price, micros) and leaves order,
        // token, status and quantity at their defaults.
        assertEquals(Arrays.asList(3, 1, "sku", "$1", 9L, null, null, 0, 0), Arrays.asList(copy.mPayId, copy.mType, copy.mProductId,
                copy.mPrice, copy.mPriceAmountMicros, copy.mOrderId, copy.mToken, copy.mStatus, copy.mQuantity));
        // A null source gives a default ZPEPayData instead of throwing.
        assertEquals(JSON.toJSONString(new ZPEPayData()), ZPEPayData.copyOf(null).toString());
        copy.mProductData = new ProductData();
        copy.mProductData.productId = "p2";
        assertEquals("p2", copy.getProductId());
        // Once mProductData is set, its fields win even when its micros are 0 and the model's own
        // are 9; the source still answers sku because the copy is a separate object.
        assertEquals("product data wins even at zero", 0L, copy.getPriceAmountMicros());
        assertEquals("sku", from.getProductId());
    }
}
