package update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telteto.util.debug.ZPEDebug;

/**
 * App update without the Play update library: both flows open the app's store page for result
 * 99007, in the Play Store app when it is there, else in the browser.
 */
public class UpdateFlow {
    private static final int REQUEST_CODE = 99007;

    public UpdateFlow() {
    }

    public void startUpdate(Activity activity) {
        openStorePage(activity);
    }

    public void updateFlexible(Activity activity) {
        openStorePage(activity);
    }

    private void openStorePage(Activity activity) {
        activity.runOnUiThread(() -> {
            String packageName = activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).setPackage("com.android.vending");
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            }
            try {
                activity.startActivityForResult(intent, REQUEST_CODE);
            } catch (Exception e) {
                ZPEDebug.LogE("zpe_google_play_core", e);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            ZPEDebug.LogD("zpe_google_play_core", "update result: ", ZPEDebug.LogStr(resultCode));
        }
    }
}
