package app.common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public abstract class NotchUtil {
    /**
     * True when the window reports a display cutout (API 28+); false before the window is attached.
     */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
