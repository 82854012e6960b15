/*
 * Drives a type-5 native ad through ZPEJniService's config calls and checks its container view.
 * The ad is shown even without an earlier load, then placed and sized from the JSON, and finally
 * emptied on close.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.telteto.jni.ZPEJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: a native ad (type 5) shown into its container at the engine's position and size, then closed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Test
    public void nativeAdShowsInItsContainerAndCloses() throws Exception {
        App.launchAccepted();
        // shown before any load: the unit starts, loads and shows it
        ZPEJniService.ShowConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\",\"mPosX\":10}");
        App.idle(100);
        assertTrue(App.view("zpe_native_container").isShown());
        ZPEJniService.CloseConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\"}");
        // The reload after the first close gives the second show an ad to place.
        ZPEJniService.OnLoadConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\"}");
        App.idle(100);
        ZPEJniService.ShowConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\",\"mPosX\":10,\"mPosY\":20,\"mWidth\":300}");
        App.idle(100);
        ViewGroup container = (ViewGroup) App.view("zpe_native_container");
        assertTrue(container.isShown());
        assertTrue(container.getChildAt(0) instanceof MaxNativeAdView);
        assertEquals(10f, container.getX(), 0);
        assertEquals(20f, container.getY(), 0);
        // mWidth is in dp, so the layout width is 300 times the display density, rounded; by
        // contrast mPosX and mPosY set x and y unchanged.
        assertEquals(Math.round(300 * container.getResources().getDisplayMetrics().density), container.getLayoutParams().width);

        ZPEJniService.CloseConfigAd("{\"mType\":5,\"mCpPlaceId\":\"native_main\"}");
        App.idle(100);
        assertFalse(container.isShown());
        // Closing removes the ad view from the container rather than only hiding it.
        assertEquals(0, container.getChildCount());
    }
}
