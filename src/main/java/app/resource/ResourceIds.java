/*
 * Holds the starting theme style id, assigned once when the class loads.
 */
package app.resource;

import com.sort.solitairegoddess.card.gp.R;

public abstract class ResourceIds {
    public static int themeId;

    static {
        themeId=R.style.Theme_App_Starting;
    }

}
