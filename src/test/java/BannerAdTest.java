import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.telteto.jni.ZPEJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: banners 1/2, native banners 8/9 and the 16/17 fallbacks shown in the layout's containers, then closed. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /** Shows type at the engine's call; the container it lands in, closed again by closeAd. */
    private static void showAndClose(int type, String container, String holder, Class<?> adView) throws Exception {
        ZPEJniService.showAd(type, "banner_main");
        App.idle(100);
        assertTrue(type + " in " + container, App.view(container).isShown());
        assertTrue(adView.isInstance(((ViewGroup) App.view(holder)).getChildAt(0)));
        ZPEJniService.closeAd(type);
        App.idle(100);
        assertFalse(type + " closed", App.view(container).isShown());
    }

    @Test
    public void bannersShowInTheirContainersAndClose() throws Exception {
        App.launchAccepted();
        showAndClose(2, "frm_ads_banner_top_ver", "frm_ads_top_banner_ver_wrapper", MaxAdView.class);
        showAndClose(1, "frm_ads_banner_bottom", "frm_ads_banner_bottom", MaxAdView.class);
        showAndClose(16, "frm_ads_banner_top_ver", "frm_ads_top_banner_ver_wrapper", MaxAdView.class);
        showAndClose(17, "frm_ads_banner_bottom", "frm_ads_banner_bottom", MaxAdView.class);

        // a native banner asked for before it has loaded: the loaded type 2 banner takes its place
        ZPEJniService.showAd(8, "banner_main");
        App.idle(100);
        assertTrue(App.view("frm_ads_banner_top_ver").isShown());
        assertFalse(App.view("zpe_small_banner").isShown());
        ZPEJniService.closeAd(2);
        assertTrue(ZPEJniService.checkAd(8, "banner_main"));
        showAndClose(8, "zpe_small_banner", "zpe_small_banner_content", MaxNativeAdView.class);
        assertFalse("9 loads at the first ask", ZPEJniService.checkAd(9, "banner_main"));
        App.idle(100);
        showAndClose(9, "zpe_banner_container", "zpe_banner_container", MaxNativeAdView.class);
    }
}
