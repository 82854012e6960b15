package res;

import com.sort.solitairegoddess.card.gp.R;

public class IntegerRes {
    // Native banner height in dp.
    public static int banner_height = R.integer.zpe_banner_height;
}
