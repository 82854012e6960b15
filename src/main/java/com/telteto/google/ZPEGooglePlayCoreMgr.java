/*
 * Bridges the app's event bus to the in-app review and update flows, and opens the app's store
 * listing. getInstance creates one shared instance and registers it as the "zpe_google_play_core"
 * adapter. initActivity then subscribes it to GooglePlayCore events and, when a "zpe_firebase"
 * adapter is present, posts the update-check action. onEvent hands incoming actions to checkUpdate
 * or launchReview on the AdManager executor. onActivityResult forwards results to the update flow
 * once one exists. rateApp and openMarket try the Play Store app, then any market app, then a
 * browser.
 */
package com.telteto.google;

import constants.AdParamKeys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.StringUtils;
import app.event.EventListener;
import app.event.TrackerType;

import manager.AdManager;

import com.telteto.adapter.AdapterBase;
import com.telteto.event.ZPEEvent;
import com.telteto.util.debug.ZPEDebug;

import review.ReviewFlow;
import update.UpdateFlow;

import tracker.Tracker;
import tracking.TrackingParams;

import utils.PrefsUtils;
import utils.StatsUtils;

public class ZPEGooglePlayCoreMgr extends AdapterBase implements EventListener {
    private static ZPEGooglePlayCoreMgr instance = null;
    //AppReview
    ReviewFlow reviewManager;
    //AppUpdate
    UpdateFlow updateManager;

    public ZPEGooglePlayCoreMgr() {
        logVersionName("zpe_google_play_core", "com.telteto.google.play.core.BuildConfig");
    }

    /**
     * The first call constructs the manager and registers it under "zpe_google_play_core"; later
     * calls skip registration and return the stored instance.
     */
    public static ZPEGooglePlayCoreMgr getInstance() {
        if (instance == null) {
            instance = new ZPEGooglePlayCoreMgr();
            AdManager.getPlugins().addAdapters("zpe_google_play_core", instance);
        }
        return instance;
    }

    /**
     * Needs the current activity; without one it logs an error and returns. A new ReviewFlow is
     * built on each call because the field is cleared right after launch.
     */
    private void launchReview() {
        Activity activity = getActivity();
        if (activity == null) {
            ZPEDebug.LogE("zpe_google_play_core", "GotoReview activity is null");
            return;
        }
        if (this.reviewManager == null) this.reviewManager = new ReviewFlow();
        this.reviewManager.launch(activity);
        reviewManager = null;
    }

    /**
     * An empty event string reads the long stored under APP_UPDATE_KEY. A value above zero other
     * than 3 starts the update flow: for example 1 starts it, while 0 or 3 does nothing. The
     * FLEXIBLE_UPDATE action starts the flexible flow instead, and any other string is ignored.
     * The UpdateFlow is created on first use and kept, so onActivityResult can reach it.
     */
    private void checkUpdate(String event) {
        Activity activity = getActivity();
        if (activity == null) {
            ZPEDebug.LogE("zpe_google_play_core", "AppUpdate activity is null");
            return;
        }
        if (event.isEmpty()) {
            final long delay = PrefsUtils.getLong(AdParamKeys.APP_UPDATE_KEY);
            ZPEDebug.LogD("zpe_google_play_core", AdParamKeys.APP_UPDATE_KEY + "=" + delay);
            if (delay > 0 && delay != 3) {
                if (this.updateManager == null) this.updateManager = new UpdateFlow();
                this.updateManager.startUpdate(activity);
            }
        } else if (AdParamKeys.FLEXIBLE_UPDATE.equals(event)) {
            if (this.updateManager == null) this.updateManager = new UpdateFlow();
            this.updateManager.updateFlexible(activity);
            ZPEDebug.LogD("zpe_google_play_core", "updateFlexible");
        }
    }

    /**
     * Opens this app's own listing, preferring the Play Store app through its package name.
     */
    public void rateApp(Activity activity) {
        openMarket(activity, activity.getPackageName(), "com.android.vending");
    }

    // 在浏览器中打开商店页面
    private void openStoreInBrowser(Context context, String packageName) {
        // Last fallback; if the browser cannot be started, the failure is only logged and recorded
        // as OPEN_MARKET_FAILED.
        try {
            String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);

            StatsUtils.logEvent("zpe_google_play_core", AdParamKeys.OPEN_MARKET_SUCCESS, "browser", 0);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_google_play_core", e);
            StatsUtils.logEvent("zpe_google_play_core", AdParamKeys.OPEN_MARKET_FAILED, "", 0);
        }
    }

    /**
     * Returns silently on a null context or an empty package name. It tries the named market app
     * first, then clears the package so any app that handles market URIs can open it, and finally
     * falls back to the web listing. Each successful route is logged with its own channel label.
     */
    public void openMarket(Context context, String mPackageName, String mMarketPackageName) {
        if (context == null || StringUtils.isNullOrEmpty(mPackageName)) return;

        Uri marketUri = Uri.parse("market://details?id=" + mPackageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK lets a context that is not an Activity start the intent.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //指定哪个市场执行
        if (!StringUtils.isNullOrEmpty(mMarketPackageName))
            marketIntent.setPackage(mMarketPackageName);

        try {
            context.startActivity(marketIntent);
            StatsUtils.logEvent("zpe_google_play_core", AdParamKeys.OPEN_MARKET_SUCCESS, "market_app", 0);
        } catch (Exception e) {

            // Second attempt: with no target package, the system picks any handler for the market
            // URI.
            try {
                //指定打开任意市场
                marketIntent.setPackage(null);
                context.startActivity(marketIntent);
                StatsUtils.logEvent("zpe_google_play_core", AdParamKeys.OPEN_MARKET_SUCCESS, "any_market", 0);
            } catch (Exception e1) {
                openStoreInBrowser(context, mPackageName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // updateManager stays null until checkUpdate creates one, so results that arrive before
        // then are dropped.
        if (updateManager != null) this.updateManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initActivity() {
        // Subscribing comes first, so this instance is already a listener when the update-check
        // action is posted.
        AdManager.getEventManager().subscribe(TrackerType.GooglePlayCore, this);
        if (AdManager.getPlugins().getAdapter("zpe_firebase") != null)
            AdManager.getEventManager().post(TrackerType.GooglePlayCore, "e216a350dc3499218a804fe9b31246fd");
    }

    @Override
    public void onEvent(ZPEEvent event) {
        if (event == null) return;

        // This action carries a JSON string, which is parsed into TrackingParams and passed to
        // Tracker. The check runs separately from the switch below.
        if (StringUtils.equalsExact("cbd356ec0236a1fcc7610dde20adbc77", event.mEventAction)) {
            Tracker.track(com.alibaba.fastjson2.JSON.parseObject(event.getString(), TrackingParams.class));
        }

        switch (event.mEventAction) {
            // Update-check action: the event string is copied into a final local so checkUpdate
            // can run on AdManager's executor, off the calling thread.
            case "e216a350dc3499218a804fe9b31246fd": {
                final String strEvent = event.getString();
                AdManager.getExecutor().execute(() -> {
                    checkUpdate(strEvent);
                });
                break;
            }
            // These two action strings lead to the same review launch, which also runs on the
            // executor.
            case "fc3ed0b12d7a3a78bf978241ab4928ff":
            case "b018c04a5ed547373775b0b78c4c4d6e":
                AdManager.getExecutor().execute(() -> {
                    launchReview();
                });

                break;
        }
    }


}
