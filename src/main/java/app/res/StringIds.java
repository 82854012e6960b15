/*
 * Constant aliases for two string resource ids from the generated R class.
 */
package app.res;

import com.sort.solitairegoddess.card.gp.R;

public final class StringIds {
    public static final int subscribeTitle = R.string.zpe_subscribe_title;
    public static final int privacyTitle = R.string.zpe_privacy_title;
}
