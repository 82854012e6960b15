/*
 * Wires the delegate chain to a starting activity. It stores the activity and listeners, starts
 * the session and schedules staggered startup messages. It also enables config ads when a
 * placement string is configured and passes launch or new intents with a scheme to
 * DeepLinkManager. handleIntent also runs from BaseActivityDelegate.onNewIntent.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import manager.AdManager;
import app.common.StringUtils;
import app.callback.AcceptCallback;
import app.listener.MessageListener;

import com.telteto.activity.ZPEActivityLifecycleObserver;
import com.telteto.util.debug.ZPEDebug;

import deeplink.DeepLinkManager;

public class StartupHelper extends AdActivityDelegate {

    private static void logConfigError() {
        // Posted 1.5 s after initialize; it does the same as message 1008.
        AdManager.getConfig().findConfigErrorLog();
    }

    public void initialize(Activity activity, MessageListener msgListener, AcceptCallback acceptListener) {
        // Must run first, because the getActivity calls below read the weak reference set here.
        setActivity(activity);
        messageListener = msgListener;
        adListener = acceptListener;
        AdManager.getPlugins().setActivity(getActivity());
        AdManager.getSession().start();
        if (!AdManager.getPlugins().isInitialized()) {
            initLogging();
        }
        // Startup timeline: message 1000 starts services at 1 s, config errors are logged at 1.5
        // s, and message 6100 applies config at 3 s.
        AdManager.getHandler().sendEmptyMessageDelayed(1000, 1000);
        AdManager.getHandler().postDelayed(StartupHelper::logConfigError, 1500);
        AdManager.getHandler().sendEmptyMessageDelayed(6100, 3000);
        // configAdEnabled only ever becomes true here; without this placement string, loadConfigAd
        // never requests an ad.
        if (!StringUtils.isNullOrEmptyText(AdManager.getConfig().getOtherString("84ffa736c6ec132d3027922c04ba273e"))) {
            configAdEnabled = true;
        }
        Bundle bundle = activity.getIntent().getExtras();
        // A launch intent carrying this extra schedules push handling (message 6401) 1 s later.
        if (bundle != null && bundle.containsKey("google.message_id")) {
            AdManager.getHandler().sendEmptyMessageDelayed(6401, 1000);
        }
        // A new observer is registered on every initialize call.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ZPEActivityLifecycleObserver());
        Activity mainActivity = getActivity();
        if (mainActivity != null) {
            Intent intent = mainActivity.getIntent();
            handleIntent(intent, 1);
        }

    }

    @Override
    public void handleIntent(Intent intent, int where) {
        super.handleIntent(intent, where);
        // This block logs URI parts and feeds DeepLinkManager. Exceptions are caught so a malformed
        // intent cannot break startup or onNewIntent.
        try {
            ZPEDebug.LogD("zpe_common", " handleIntent: ");
            // An intent without a scheme returns here, so DeepLinkManager never sees it.
            if (intent.getScheme() == null) {
                return;
            }
            intent.getAction();
            //深度链接处理
            Uri uri = intent.getData();
            if (uri != null) {
                ZPEDebug.LogD("zpe_common", "scheme: ", uri.getScheme());
                ZPEDebug.LogD("zpe_common", "host: ", uri.getHost());
                ZPEDebug.LogD("zpe_common", "path: ", uri.getPath());
                ZPEDebug.LogD("zpe_common", "queryString: ", uri.getQuery());
                ZPEDebug.LogD("zpe_common", "queryParameter: ", uri.getQueryParameter("param"));
                uri.getQuery();
            }
            // Reached for every intent with a scheme, whether or not it carries a data URI.
            DeepLinkManager.handleIntent(intent);
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", ex);
        }
    }

}
