/*
 * Holds the activity-wide state shared by the delegate subclasses and forwards activity lifecycle
 * callbacks to every adapter registered in AdManager's plugins. The activity is held through a
 * weak reference, so getActivity can return null and callers check it. launch records the request
 * code and marks the helper ad-free before starting another activity. onActivityResult routes
 * results to adapters looked up by key, clearing the pending code and the ad-free mark only for
 * four request codes. lifecycleState backs isActive, and onResume also clears adPending.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import manager.AdManager;
import app.config.LifecycleState;
import app.event.TrackerType;
import app.callback.AcceptCallback;
import app.listener.MessageListener;
import googlepay.PayChannel;

import com.telteto.adapter.AdapterBase;
import com.telteto.util.debug.ZPEDebug;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseActivityDelegate extends AdapterBase {
    /**
     * Set by StartupHelper.initialize; checkAndShowAd calls onAccept(null) on it.
     */
    protected AcceptCallback adListener;
    /**
     * Receives every message that MessageDelegate has no explicit case for.
     */
    protected MessageListener messageListener;
    protected boolean adLoadAllowed = true;
    /**
     * Set by openUrlAsync before a URL is opened; cleared by onResume or when no activity can open
     * the URL.
     */
    protected boolean adPending = false;
    protected boolean configAdEnabled = false;
    /**
     * Starts as Resume, so isActive is true before the first lifecycle callback.
     */
    protected LifecycleState lifecycleState = LifecycleState.Resume;
    protected Application application;
    private WeakReference activityRef;
    /**
     * -1 means no pending request. launch overwrites it on every call, but onActivityResult resets
     * it only for the four codes it checks.
     */
    protected int pendingRequestCode = -1;
    private ActivityResultLauncher<Intent> activityLauncher;
    /**
     * 0 means there is no default splash image, and showSplashView then skips setting one.
     */
    protected int defaultImageRes;
    protected boolean imageShown;
    /**
     * launch sets this through the activity helper before starting another activity, and
     * loadConfigAd reads it when choosing the ad type.
     */
    private boolean adFree = false;
    private boolean adRemoved = false;
    private boolean adShowing = false;
    private boolean shopAllType = false;

    public boolean isAdFree() {
        return adFree;
    }

    public void handleIntent(Intent intent, int where) {
    }

    public void initLogging() {
        // Debug mode follows IsLogcat. StartupHelper calls this only while the plugins are not yet
        // initialized.
        if (ZPEDebug.IsLogcat()) {
            ZPEDebug.SetDebug(true);
            logVersionName("zpe_common", "com.telteto.common.lib.BuildConfig");
        } else {
            ZPEDebug.SetDebug(false);
        }
    }

    public Activity getActivity() {
        // Null before setActivity is called, or once the activity has been garbage collected.
        return activityRef != null ? (Activity) activityRef.get() : null;
    }

    public Application getApplication() {
        return application;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference(activity);
    }

    public void launchIntent(Intent intent, int requestCode) {
        launch(intent, false, requestCode);
    }

    public void launch(Intent intent, boolean useLauncher, int requestCode) {
        // Recorded even when nothing is launched, for example when no launcher is set or the
        // activity is gone.
        pendingRequestCode = requestCode;
        // The launcher path ignores requestCode for the launch itself, and does nothing until
        // setActivityLauncher has supplied a launcher.
        if (useLauncher) {
            if (activityLauncher != null) {
                AdManager.getActivityHelper().setAdFree(true);
                activityLauncher.launch(intent);
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                // -1 selects a plain startActivity; any other code uses startActivityForResult, so
                // the result returns through onActivityResult.
                if (requestCode == -1) {
                    AdManager.getActivityHelper().setAdFree(true);
                    activity.startActivity(intent);
                } else {
                    AdManager.getActivityHelper().setAdFree(true);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    public void setActivityLauncher(ActivityResultLauncher<Intent> launcher) {
        activityLauncher = launcher;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setAdFree(boolean value) {
        this.adFree = value;
    }

    /**
     * The user bought ad removal; checkAndShowAd then shows nothing.
     */
    public boolean isAdRemoved() {
        return adRemoved;
    }

    public void setAdRemoved(boolean value) {
        this.adRemoved = value;
    }

    /**
     * A full-screen ad is up, so a process pause (a click-through) is not counted as going to the
     * background.
     */
    public boolean isAdShowing() {
        return adShowing;
    }

    public void setAdShowing(boolean value) {
        this.adShowing = value;
    }

    public boolean isActive() {
        return lifecycleState == LifecycleState.Resume;
    }

    public void setShopAllType(boolean value) {
        this.shopAllType = value;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZPEDebug.LogD("zpe_common", "OnActivityResult requestCode:", ZPEDebug.LogStr(requestCode),
                ";resultCode:", ZPEDebug.LogStr(resultCode));
        // Only this code is forwarded with the incoming requestCode to the "zpe_google_play_core"
        // adapter.
        if (requestCode == 99007) {
            AdapterBase playCore = AdManager.getPlugins().getAdapter("zpe_google_play_core");
            if (playCore != null) playCore.onActivityResult(requestCode, resultCode, data);
        }
        // Compares the stored pendingRequestCode rather than the incoming one, and forwards that
        // stored code. This is the only place that resets it and clears ad-free.
        if (pendingRequestCode == 9009
                || pendingRequestCode == 9003
                || pendingRequestCode == 9004
                || pendingRequestCode == 9005) {
            AdapterBase gsAdapter = AdManager.getPlugins().getAdapter("zpe_google_play_games");
            if (gsAdapter != null) {
                gsAdapter.onActivityResult(pendingRequestCode, resultCode, data);
            }
            pendingRequestCode = -1;
            AdManager.getActivityHelper().setAdFree(false);
        }
        // This adapter receives every result, whatever the code.
        AdapterBase dukPayAdapter = AdManager.getPlugins().getAdapter("zpe_dukpay_pay");
        if (dukPayAdapter != null) {
            dukPayAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        try {
            ZPEDebug.LogD("app onDestroy");
            try {
                Map<String, AdapterBase> plugins = AdManager.getPlugins().getAdapters();
                // An exception from one adapter's onDestroy skips the remaining adapters, but the
                // clear below still runs.
                for (Map.Entry<String, AdapterBase> adapterEntry : plugins.entrySet()) {
                    ZPEDebug.LogD("zpe_common", "app onDestroy ", adapterEntry.getKey());
                    adapterEntry.getValue().onDestroy();
                }
            } catch (Exception ex) {
                ZPEDebug.LogE("zpe_common", new Exception("activity onDestroy " + ex.getMessage()));
            }
            // Emptying the registry means later lifecycle loops and getAdapter lookups find
            // nothing.
            AdManager.getPlugins().getAdapters().clear();

            AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "3ec8b3169bb9985234e872d159bbec6c", "activity service onDestroy");
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", ex);
        }
    }

    public void onNewIntent(Intent intent) {
        AdapterBase fcm = AdManager.getPlugins().getAdapter("zpe_fcm");
        if (fcm != null) {
            fcm.onNewIntent(intent);
        }
        // Adapters under these two keys must be PayChannel instances, or the cast throws
        // ClassCastException, which is not caught here.
        PayChannel ruStorePay = (PayChannel) AdManager.getPlugins().getAdapter("zpe_ru_store_pay");
        if (ruStorePay != null) ruStorePay.onNewIntent(intent);

        PayChannel xsollaPay = (PayChannel) AdManager.getPlugins().getAdapter("zpe_xsolla_pay");
        if (xsollaPay != null) xsollaPay.onNewIntent(intent);

        // The base handleIntent is empty; StartupHelper overrides it to handle deep links.
        handleIntent(intent, 1);
    }

    public void onPause() {
        // The state changes and the session pauses before the adapters are told; an exception from
        // one adapter skips the rest and is logged.
        lifecycleState = LifecycleState.Pause;
        AdManager.getSession().pause();

        try {
            Map<String, AdapterBase> plugins = AdManager.getPlugins().getAdapters();
            for (Map.Entry<String, AdapterBase> adapterEntry : plugins.entrySet()) {
                ZPEDebug.LogD("zpe_common", "app onPause ", adapterEntry.getKey());
                adapterEntry.getValue().onPause();
            }
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", new Exception("Activity onPause " + ex.getMessage()));
        }
    }

    public void onResume() {
        lifecycleState = LifecycleState.Resume;
        AdManager.getSession().resume();
        try {
            Map<String, AdapterBase> plugins = AdManager.getPlugins().getAdapters();
            for (Map.Entry<String, AdapterBase> adapterEntry : plugins.entrySet()) {
                ZPEDebug.LogD("zpe_common", "app onResume ", adapterEntry.getKey());
                adapterEntry.getValue().onResume();
            }
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", new Exception("Activity onResume " + ex.getMessage()));
        }
        // Clearing adPending here lets checkAndShowAd request ads again after the user returns
        // from an opened URL.
        if (adPending) adPending = false;
    }

    public void onStart() {
        Map<String, AdapterBase> plugins = AdManager.getPlugins().getAdapters();
        // Unlike onPause and onResume there is no catch here, so an adapter's exception propagates
        // to the caller.
        for (Map.Entry<String, AdapterBase> adapterEntry : plugins.entrySet()) {
            ZPEDebug.LogD("zpe_common", "app onStart ", adapterEntry.getKey());
            adapterEntry.getValue().onStart();
        }
    }

    public void onStop() {
        lifecycleState = LifecycleState.Stop;
        // Stop is recorded before the adapters are notified, and no exception is caught.
        for (AdapterBase adapter : AdManager.getPlugins().getAdapters().values()) adapter.onStop();
    }

    public void setSplashVisible(boolean visible) {

    }

    public void scheduleAdRetry(long delayMs) {
    }
}
