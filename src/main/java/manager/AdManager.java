package manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telteto.ad.ZPEAdManager;
import com.telteto.pool.thread.ZPEThreadPool;
import com.telteto.service.ZPEConfigService;
import com.telteto.view.debug.ZPEDraggableLogView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.activity.StartupHelper;
import app.callback.AcceptCallback;
import app.common.PreferenceStore;
import app.consent.TermsConsentDialog;
import app.event.EventManager;
import firebase.core.FirebaseAnalyticsAdapter;
import googlepay.PayManager;

/**
 * Hands out the shared services. Class loading creates only the config, the event manager, the
 * adapter registry and the app state: it must not touch ZPEDebug, StartupHelper or an adapter,
 * since ZPEDebug reads config keys in its own static init. The rest is created on first use.
 */
public final class AdManager {
    private static final ZPEConfigService config = new ZPEConfigService();
    private static final EventManager eventManager = new EventManager();
    private static final AdapterRegistry plugins = new AdapterRegistry();
    private static final AppState appState = new AppState();
    private static final Executor executor = r -> ZPEThreadPool.Submit("zpe_executor", r);
    private static StartupHelper activityHelper;
    private static Handler handler;
    private static ZPEAdManager adService;
    private static PayManager payManager;
    private static ActivityResultHelper resultHelper;
    private static AppSession session;
    private static RevenueTracker revenueTracker;
    private static WeakReference<ZPEDraggableLogView> logView;

    private AdManager() {
    }

    public static ZPEConfigService getConfig() {
        return config;
    }

    public static EventManager getEventManager() {
        return eventManager;
    }

    public static AdapterRegistry getPlugins() {
        return plugins;
    }

    public static AppState getRemoteConfig() {
        return appState;
    }

    public static Executor getExecutor() {
        return executor;
    }

    /**
     * The one activity delegate. It is not registered as an adapter: its onDestroy walks the
     * registry.
     */
    public static synchronized StartupHelper getActivityHelper() {
        if (activityHelper == null) activityHelper = new StartupHelper();
        return activityHelper;
    }

    /**
     * Main-looper handler; every message goes to the activity delegate's myHandleMessage.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), msg -> {
                getActivityHelper().myHandleMessage(msg);
                return true;
            });
        }
        return handler;
    }

    public static synchronized ZPEAdManager getAdService() {
        if (adService == null) adService = new ZPEAdManager();
        return adService;
    }

    /**
     * The PayManager is the "zpe_more_pay" adapter, registered when it is created.
     */
    public static synchronized PayManager getPayManager() {
        if (payManager == null) {
            payManager = new PayManager();
            plugins.addAdapters("zpe_more_pay", payManager);
        }
        return payManager;
    }

    public static synchronized ActivityResultHelper getDeepLinkHelper() {
        if (resultHelper == null) resultHelper = new ActivityResultHelper();
        return resultHelper;
    }

    public static synchronized AppSession getSession() {
        if (session == null) session = new AppSession();
        return session;
    }

    public static synchronized RevenueTracker getRevenueConfig() {
        if (revenueTracker == null) revenueTracker = new RevenueTracker();
        return revenueTracker;
    }

    /**
     * The registered "zpe_firebase" adapter, or null while Firebase has not started.
     */
    public static FirebaseAnalyticsAdapter getAnalytics() {
        return plugins.getAdapter("zpe_firebase");
    }

    public static void init() {
        getActivityHelper();
        getHandler();
    }

    /**
     * Called by ZPEDebug, so it never logs through ZPEDebug.
     */
    public static void showToast(String tag, String msg) {
        Application app = getActivityHelper().getApplication();
        if (app == null) return;
        getHandler().post(() -> {
            Toast.makeText(app, tag + ": " + msg, Toast.LENGTH_SHORT).show();
            ZPEDraggableLogView view = logView != null ? logView.get() : null;
            if (view != null) view.appendLine(tag + ": " + msg);
        });
    }

    public static void setLogView(ZPEDraggableLogView view) {
        logView = new WeakReference<>(view);
    }

    /**
     * Answers at once when the terms were accepted before; otherwise shows the terms dialog on the
     * main thread, after what the activity's onCreate has posted, and the dialog answers on accept.
     */
    public static void addPrivacyListener(AcceptCallback listener) {
        if (PreferenceStore.getBoolean("ZPETermsPrivacyDialog")) {
            listener.onAccept(null);
        } else {
            getHandler().post(() -> new TermsConsentDialog().show(listener));
        }
    }
}
