/*
 * Display and device helpers: dp-to-pixel conversion from display metrics cached on first use, and
 * a one-shot vibration that runs only once the VIBRATE permission is granted.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import manager.AdManager;

import com.telteto.util.debug.ZPEDebug;

public abstract class UiUtil {
    /**
     * Filled from the first context passed in and reused for every later call, whatever context
     * those calls pass.
     */
    private static DisplayMetrics displayMetricsCache;

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values half up. Example: 10.3 dp at
        // density 1.5 gives 15.45 + 0.5 = 15.95, which becomes 15.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Math.round rounds toward positive infinity on ties, so negatives can differ from dpToPx.
     * Example: -1.2 dp at density 1 gives -1 here and 0 there.
     */
    public static int dpToPxRounded(Context context, float dp) {
        float density = getDensity(context);
        return Math.round(dp * density);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetricsCache == null) {
            displayMetricsCache = context.getResources().getDisplayMetrics();
        }
        return displayMetricsCache;
    }

    public static boolean checkVibratePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            // The context is cast to Activity, so callers must pass one. The method returns false
            // while the permission request is still pending.
            if (!((Activity) context).isFinishing()) {
                AdManager.getDeepLinkHelper().requestPermission(android.Manifest.permission.VIBRATE, null);
            }
            return false;
        }
        return true;
    }

    public static void vibrate(Context context, long milliseconds) {
        if (!checkVibratePermission(context)) {
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (null != vibrator && vibrator.hasVibrator()) {
                // Cancelling first makes a new call replace any vibration still running. API 26
                // and above use a one-shot VibrationEffect.
                vibrator.cancel();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(vibrationEffect);
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
    }
}
