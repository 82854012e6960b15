/*
 * Constant aliases for the app's layout resources, so other code names them without importing the
 * generated R class.
 */
package app.res;

import com.sort.solitairegoddess.card.gp.R;

public final class LayoutIds {
    public static final int splash_layout = R.layout.zpe_splash;
    public static final int debug_layout = R.layout.zpe_debug;
    public static final int loading_layout = R.layout.zpe_loading;
    public static final int termsDialog = R.layout.zpe_terms_dialog;
    public static final int webDialog = R.layout.zpe_web_dialog;
}
