/*
 * Static bridge that forwards calls to the activity stored by init, to the ad adapter registered
 * as "zpe_ad", to the event manager and to Unity messaging. init must run before any method that
 * uses the stored activity, or those calls hit a null reference. init also sets the single static
 * instance as its own delegate.
 */
package com.telteto.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import manager.AdManager;

import com.telteto.ad.base.ZPEAdSimpleBase;
import com.telteto.base.BaseAppActivity;
import com.telteto.jni.ZPEJniBase;
import com.telteto.util.ZPEBundle;

import app.event.TrackerType;

import app.common.DeviceInfo;
import app.common.NotchUtil;
import app.common.UiUtil;

public class JniService extends ZPEJniBase {
    @SuppressLint("StaticFieldLeak")
    private static final JniService instance = new JniService();

    /**
     * Returns true unconditionally.
     */
    public static boolean isVisitor() {
        return true;
    }

    /**
     * Null until init runs; every activity-backed method below reads it.
     */
    private static BaseAppActivity appActivity;
    public static boolean isDebug = false;

    public static void init(BaseAppActivity activity) {
        instance.setDelegate(instance);
        appActivity = activity;
    }

    public static boolean isIphoneX() {
        return NotchUtil.hasNotch(appActivity);
    }

    public static void vibrate(int val) {
        UiUtil.vibrate(appActivity, val);
    }

    public static void downloadApp(String url) {
    }

    public static String getChannel() {
        return DeviceInfo.getChannelName();
    }

    public static void hideLogo() {
        appActivity.hideLogo();
    }

    /**
     * The v argument is not read; each call triggers the activity's plugin setup.
     */
    public static void initSdk(int v) {
        appActivity.pluginInitFb();
    }

    public static int getVersionCode() {
        return DeviceInfo.getVersionCode();
    }

    public static void toShare(String title, String subTitle, String thumbnailUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void buylyCatchException(String productIdentifier) {
    }

    /**
     * Posts the same event with a fixed identifier, whatever the ltype value.
     */
    public static void onLogin(int ltype) {
        AdManager.getEventManager().post(TrackerType.Facebook_Login, "69d9344e04eadc37f137ae7b9693c910");
    }

    public static void PaymentReturnData(String data) {
        ZPEPushMessageToUnity.sendPaymentReturn(data);
    }

    /**
     * Only adType and pID reach the adapter; adId and adShow are not forwarded. When no adapter is
     * registered the call does nothing.
     */
    public static void showAd(int adType, String pID, int adId, int adShow) {
        ZPEAdSimpleBase zpeAdSimple = AdManager.getPlugins().getAdapter("zpe_ad");
        if (zpeAdSimple != null) {
            zpeAdSimple.showAd(adType, pID);
        }
    }

    public static void closeAd(int adType) {
        ZPEAdSimpleBase zpeAdSimple = AdManager.getPlugins().getAdapter("zpe_ad");
        if (zpeAdSimple != null) {
            zpeAdSimple.closeAd(adType);
        }
    }

    public static void pushUserData(String json) {
    }

    /**
     * Returns false when no "zpe_ad" adapter is registered, so a missing adapter reads as no ad
     * available.
     */
    public static boolean checkAd(int adType, String pID) {
        ZPEAdSimpleBase zpeAdSimple = AdManager.getPlugins().getAdapter("zpe_ad");
        if (zpeAdSimple != null) {
            return zpeAdSimple.checkAD(adType, pID);
        }
        return false;
    }

    @Override
    public void onEventCount(String event, ZPEBundle bundle) {

    }

    @Override
    public void customMethod(String name, String args) {
        // Only one name is recognised; any other name falls through with no effect.
        switch (name) {
            case "2d4c02ff1596971017e131b6ccea1799":
                appActivity.handleCustomCall(args);
                break;
        }
    }
}
