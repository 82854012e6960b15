/*
 * Both entry points query Play for update info and start the flow only when an update is available
 * and the chosen type is allowed; otherwise nothing happens. Failures of the query or of the start
 * are logged, not thrown. The activity must pass its results to onActivityResult, which only logs
 * those carrying the update request code.
 */
package update;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.telteto.util.debug.ZPEDebug;

/**
 * App update on the Play In-App Updates library: the immediate flow for the automatic check, the
 * flexible flow on request, both for result 99007.
 */
public class UpdateFlow {
    private static final int REQUEST_CODE = 99007;

    public UpdateFlow() {
    }

    public void startUpdate(Activity activity) {
        update(activity, AppUpdateType.IMMEDIATE);
    }

    public void updateFlexible(Activity activity) {
        update(activity, AppUpdateType.FLEXIBLE);
    }

    private void update(Activity activity, int type) {
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // For example, an available update that allows only the flexible type is skipped by
            // startUpdate.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                try {
                    // Errors from starting are caught, so they are logged the same way as failures
                    // of the info query.
                    manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type), REQUEST_CODE);
                } catch (Exception e) {
                    ZPEDebug.LogE("zpe_google_play_core", e);
                }
            }
        }).addOnFailureListener(e -> ZPEDebug.LogE("zpe_google_play_core", e));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            ZPEDebug.LogD("zpe_google_play_core", "update result: ", ZPEDebug.LogStr(resultCode));
        }
    }
}
