/*
 * Copies the generated view ids into static fields so code outside the app package can reach the
 * native ad views.
 */
package res;

import com.sort.solitairegoddess.card.gp.R;

/** Views of the native ad layouts (NativeLayouts). */
public class NativeViewIds {
    /**
     * These fields are not final, so any of them can be reassigned at run time; each one starts as
     * the generated id.
     */
    public static int txt_title = R.id.txt_title;
    public static int txt_subtitle = R.id.txt_subtitle;
    public static int txt_advertiser = R.id.txt_advertiser;
    public static int img_icon = R.id.img_icon;
    public static int img_media = R.id.img_media;
    public static int img_option = R.id.img_option;
    public static int txt_star = R.id.txt_star;
    public static int btn_action = R.id.btn_action;
    public static int banner_icon = R.id.banner_icon;
    public static int banner_title = R.id.banner_title;
    public static int banner_body = R.id.banner_body;
    public static int banner_option = R.id.banner_option;
    public static int banner_action = R.id.banner_action;
}
