import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telteto.jni.ZPEJniService;
import com.telteto.service.JniService;

import manager.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: readiness answers, and a load request that the engine makes before the ad platform exists. */
@RunWith(RobolectricTestRunner.class)
public class AdReadinessTest {
    @Test
    public void loadRequestBeforeTheAdPlatformIsKeptAndUsed() throws Exception {
        App.launch(null);
        ZPEJniService.OnLoadConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\"}");
        ZPEJniService.OnLoadConfigAd("");
        assertFalse("no ad platform yet", ZPEJniService.CheckConfigAd("{\"mType\":4,\"mCpPlaceId\":\"reward_coins\"}"));
        App.click("zpe_terms_accept");
        App.idle(1500);

        assertTrue("kept request: type 5 loaded with the SDK", ZPEJniService.CheckConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\"}"));
        assertFalse("no request: type 9 not loaded", ZPEJniService.CheckConfigAd("{\"mType\":9,\"mCpPlaceId\":\"banner_main\"}"));
        App.idle(100);
        assertTrue("the first ask loads it", ZPEJniService.CheckConfigAd("{\"mType\":9,\"mCpPlaceId\":\"banner_main\"}"));

        assertTrue(ZPEJniService.checkAd(4, "reward_coins"));
        assertTrue(JniService.checkAd(4, "reward_coins"));
        assertFalse("no such ad object", ZPEJniService.checkAd(12, "reward_coins"));
        assertFalse("empty request", ZPEJniService.CheckConfigAd(""));

        // the object kept under "" by setAllData has an empty config: closes without a place id
        // still work, and the place reads as off
        AdManager.getAdService().setAllData();
        ZPEJniService.closeAd(1);
        assertFalse(ZPEJniService.checkAd(3, ""));
    }
}
