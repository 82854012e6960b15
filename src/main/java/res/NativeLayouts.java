package res;

import com.sort.solitairegoddess.card.gp.R;

/** Layouts that MAX native ads are bound into. */
public class NativeLayouts {
    public static int nativeAd = R.layout.zpe_native_ad;
    public static int nativeBanner = R.layout.zpe_native_banner;
}
