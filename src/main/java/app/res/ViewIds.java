/*
 * Keeps resource ids in static fields, so view lookups go through this one class instead of the
 * generated R class.
 */
package app.res;

import com.sort.solitairegoddess.card.gp.R;

/** Every view id that the code looks up: activity, dialogs and ad containers. */
public class ViewIds {
    /**
     * Unlike LayoutIds and StringIds, these fields are not final. Any code can reassign an id at
     * run time, and later lookups use the current value.
     */
    public static int splash_image = R.id.zpe_splash_image;
    public static int debug_view = R.id.zpe_debug_view;
    public static int log_view = R.id.zpe_log_view;
    public static int debug_button = R.id.zpe_debug_button;
    public static int linkOneText = R.id.zpe_terms_link_one;
    public static int linkTwoText = R.id.zpe_terms_link_two;
    public static int acceptButton = R.id.zpe_terms_accept;
    public static int titleText = R.id.zpe_web_title;
    public static int webView = R.id.zpe_web_view;
    public static int closeButton = R.id.zpe_web_close;
    public static int bannerContainer = R.id.zpe_banner_container;
    public static int smallBannerContainer = R.id.zpe_small_banner;
    public static int smallBannerContent = R.id.zpe_small_banner_content;
    public static int nativeContainer = R.id.zpe_native_container;
    /**
     * These ids come from frm_ads_ resources rather than the zpe_ prefix the others use.
     */
    public static int FRM_ADS_BANNER_TOP = R.id.frm_ads_banner_top;
    public static int FRM_ADS_TOP_BANNER_WRAPPER = R.id.frm_ads_top_banner_wrapper;
    public static int FRM_ADS_BANNER_TOP_VER = R.id.frm_ads_banner_top_ver;
    public static int FRM_ADS_TOP_BANNER_VER_WRAPPER = R.id.frm_ads_top_banner_ver_wrapper;
    public static int FRM_ADS_BANNER_BOTTOM = R.id.frm_ads_banner_bottom;
}
