/*
 * Bridges the app's ad layer to the AppLovin MAX SDK as a lazily created singleton, registered
 * with AdManager's plugins under "zpe_ad". Init overloads call startInit, which does one-time
 * setup (activity, analytics platform, parameter object, per-type ad objects). It then hands the
 * SDK start-up to ZPEThreadPool, where consent, MAX initialization, optional reflective adapters
 * and sub-SDK start follow. The show, load, check and close overrides resolve a per-type ad object
 * through getAdObj and forward to it. The static notifyListener overloads turn SDK events into
 * ZPEAdInfo callbacks, and revenue events are also fanned out to tracker plugins.
 */
package com.telteto.applovin.core;

import app.callback.AdCallStatus;

import android.content.Context;

import androidx.annotation.Keep;

import app.common.DeviceInfo;
import app.common.ReflectUtils;
import app.common.StringUtils;

import manager.AdManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.telteto.ad.ZPEAdAdapter;
import com.telteto.ad.ZPEAdListener;
import com.telteto.ad.ZPEAdsType;
import com.telteto.ad.base.ZPEAdBase;
import com.telteto.ad.base.ZPEAdInterface;
import com.telteto.ad.data.ZPEAdAnalytics;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.ad.data.ZPEAdRevenueData;
import com.telteto.applovin.core.ad.ZPEAdBanner;
import com.telteto.applovin.core.ad.ZPEAdInterstitial;
import com.telteto.applovin.core.ad.ZPEAdNative;
import com.telteto.applovin.core.ad.ZPEAdNativeBanner;
import com.telteto.applovin.core.ad.ZPEAdReward;
import com.telteto.applovin.core.ad.ZPEAdSplash;
import com.telteto.pool.thread.ZPEThreadPool;
import com.telteto.util.debug.ZPEDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.SingularAdTracker;

import app.adapter.GoogleCmpHelper;

public class ZPEApplovinMaxMgr extends ZPEAdBase {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ZPEApplovinMaxMgr instance = null;

    /**
     * The shorter overloads fill the remaining arguments with defaults: ecpm null, isReward false,
     * ad null, isReady false. They pass a null MaxAd, so they cannot be used with CALL_Revenue,
     * which dereferences the ad.
     */
    public static void notifyListener(AdCallStatus status, int adType, String adUnit) {
        notifyListener(status, adType, adUnit, null);
    }

    public static void notifyListener(AdCallStatus status, int adType, String adUnit, String ecpm) {
        notifyListener(status, adType, adUnit, ecpm, false, null);
    }

    public static void notifyListener(AdCallStatus status, int adType, String adUnit, String ecpm, boolean isReward, MaxAd ad) {
        notifyListener(status, adType, adUnit, ecpm, isReward, ad, false);
    }

    /**
     * Does nothing at all, not even revenue tracking, when no listener is set. Exactly one branch
     * runs per call: revenue, impression, or any other status. The listener is looked up again on
     * each use rather than cached.
     */
    public static void notifyListener(AdCallStatus status, int adType, String adUnit, String ecpm, boolean isReward, MaxAd maxAd, boolean isReady) {
        if (ZPEApplovinMaxMgr.getInstance().getListener() != null) {
            ZPEAdInfo adInfo = ZPEAdInfo.Create();
            adInfo.mType = adType;
            adInfo.mStatus = status.getCode();
            adInfo.mPlaceId = adUnit;
            adInfo.mAdPlatform = "AppLovin";
            adInfo.mIsReady = isReady;
            // On revenue, the Firebase adapter (if registered) logs the impression first, then this
            // adapter's listener, then each tracker module that is present, then the Pangle report.
            if (status == AdCallStatus.CALL_Revenue) {
                adInfo.mNetWorkId = maxAd.getNetworkName();
                adInfo.mRevenue = maxAd.getRevenue();
                adInfo.mFormat = maxAd.getFormat().getLabel();
                if (AdManager.getAnalytics() != null) {
                    AdManager.getAnalytics().logAdImpression(adInfo);
                }
                ZPEApplovinMaxMgr.getInstance().getListener().onAdRevenueListen(adInfo);
                // Each plugin key is looked up independently and any of the three may be absent.
                // The adapters found are all cast to SingularAdTracker.
                SingularAdTracker singularAdTracker = (SingularAdTracker) AdManager.getPlugins().getAdapter("zpe_singular");
                SingularAdTracker adjustTracker = (SingularAdTracker) AdManager.getPlugins().getAdapter("zpe_adjust");
                SingularAdTracker appsTracker = (SingularAdTracker) AdManager.getPlugins().getAdapter("zpe_appsflyer");
                // One ZPEAdRevenueData is built only when at least one tracker exists. It is
                // shared by every tracker present and recycled once after the last one is called.
                if (singularAdTracker != null || adjustTracker != null || appsTracker != null) {
                    ZPEAdRevenueData revenueData = ZPEAdRevenueData.Create();
                    revenueData.eventType = "AdRevenue";
                    revenueData.adPlatform = "AppLovin";
                    revenueData.currency = "USD";
                    revenueData.revenue = maxAd.getRevenue();
                    revenueData.adType = maxAd.getFormat().getLabel();
                    revenueData.adUnitId = maxAd.getAdUnitId();
                    revenueData.networkName = maxAd.getNetworkName();
                    if (singularAdTracker != null) {
                        singularAdTracker.trackAdRevenue(revenueData);
                    }
                    if (adjustTracker != null) {
                        adjustTracker.trackAdRevenue(revenueData);
                    }
                    if (appsTracker != null) {
                        appsTracker.trackAdRevenue(revenueData);
                    }
                    revenueData.Recycle();
                }
                // Runs whether or not any tracker above was found; reportPangleRevenue does its
                // own plugin check.
                ZPEApplovinMaxMgr.getInstance().reportPangleRevenue(maxAd);
            } else if (status == AdCallStatus.CALL_AD_IMPRESSION) {
                ZPEApplovinMaxMgr.getInstance().getListener().onAdImpressionListen(adInfo);
            } else {
                // A null or empty ecpm leaves the field at whatever ZPEAdInfo.Create() gave it.
                if (!StringUtils.isNullOrEmpty(ecpm)) {
                    adInfo.ecpm = ecpm;
                }
                // For a reward, onVideoAdReward fires before onAdStatusListen, and both receive
                // the same adInfo.
                if (isReward) {
                    ZPEApplovinMaxMgr.getInstance().getListener().onVideoAdReward(adInfo);
                }
                ZPEApplovinMaxMgr.getInstance().getListener().onAdStatusListen(adInfo);
            }
            ZPEDebug.LogD("zpe_max", "add listener=", ZPEDebug.LogStr(adInfo));
            // Called after every callback has returned, so adInfo is only handed out for the
            // duration of this method.
            ZPEAdInfo.Recycle(adInfo);
        }
    }

    @Keep
    public static void Init() {
        Init(true);
    }

    /**
     * The listener is set before startInit so that initStartSdk and initSdkFinish during start-up
     * can reach it.
     */
    @Keep
    public static void Init(ZPEAdListener listener) {
        SetListener(listener);
        Init(true);
    }

    /**
     * With needLoadSDK false, only the one-time object setup runs and the SDK start-up is skipped.
     */
    @Keep
    public static void Init(boolean needLoadSDK) {
        getInstance().startInit(needLoadSDK);
    }

    /**
     * mIsAmazon is set before Init so the flag is already in place when setup runs.
     */
    @Keep
    public static void InitAmazon() {
        getInstance().mIsAmazon = true;
        Init(true);
    }

    @Keep
    public static void SetListener(ZPEAdListener listener) {
        getInstance().setListener(listener);
    }

    /**
     * Holds whatever ApplovinAmazon.getInstance returns via reflection in initApplovinSdk. It
     * stays null before that runs or when the class cannot be loaded.
     */
    protected ZPEAdAdapter adapter;
    /**
     * Guards the one-time part of startInit; it is set before the work runs, so a second call
     * skips setup even if the first failed partway.
     */
    boolean initialized = false;

    /**
     * Private so that instances come only from getInstance; it logs the module's version under the
     * "zpe_max" tag.
     */
    @Keep
    private ZPEApplovinMaxMgr() {
        this.logVersionName("zpe_max", "com.telteto.applovin.core.BuildConfig");

    }

    private void initHook() {
    }

    /**
     * The first call builds the object, runs init(), sets mTagName and registers it with
     * AdManager's plugins. Later calls return the same object without re-registering.
     */
    public static ZPEApplovinMaxMgr getInstance() {
        if (instance == null) {
            instance = new ZPEApplovinMaxMgr();
            instance.init();
            instance.mTagName = "zpe_max";
            AdManager.getPlugins().addAdapters("zpe_ad", instance);
        }
        return instance;
    }

    /**
     * Each createAd call pairs one or two string keys with an ad class and a ZPEAdsType; these
     * objects are what getAdObj later resolves by type.
     */
    private void createAdObjects() {
        ZPEDebug.LogD("zpe_max", "init new obj");

        //初始化splash
        createAd("9b8c28f9b786dd5f8612b7042b74e175", ZPEAdSplash.class, ZPEAdsType.AT_Splash, this);

        //初始化banner
        createAd("767b29be556fe5a9a313d0db3fbd49b0", "79f04a5f50078d3fe4c7901746befc14", ZPEAdBanner.class, ZPEAdsType.AT_Banner_Bottom, this);
        createAd("dc1eb79461bd4e5f1f088af52c6dc5b7", "4781507da1cdd4bf34f11ca351a79350", ZPEAdBanner.class, ZPEAdsType.AT_Banner_Top, this);

        //初始化native
        createAd("168f741be37898a5515891f6067f06ef", ZPEAdNativeBanner.class, ZPEAdsType.AT_Banner_Native, this);

        //初始化native
        createAd("7f2f687384855b67dcb36a58582cbc60", ZPEAdNativeBanner.class, ZPEAdsType.AT_Banner_Native_Top, this);

        //初始化interstitial
        createAd("36438e512fc60d4c710e58c4ffc578d7", "b7c197e21188a5629d9da3abc9eb7032", ZPEAdInterstitial.class, ZPEAdsType.AT_Interstitial, this);
        createAd("9c926d27adde4390401e8eb669063b83", ZPEAdInterstitial.class, ZPEAdsType.AT_IntGraphic, this);

        //初始化reward
        createAd("4b7023867499320d89c100f2852d10e6", "ee8e51d088534d3b43ce1959cd0f30a3", ZPEAdReward.class, ZPEAdsType.AT_RewardVideo, this);
        //初始化native
        createAd("38747d5d72e150bb9dbb7af539d23e96", ZPEAdNative.class, ZPEAdsType.AT_Native, this);

        // Runs only after every createAd call above has registered its object.
        initNewObjEnd();
    }

    /**
     * Runs on the thread pool from initSdk. The listener's initStartSdk is called before any
     * consent or SDK work.
     */
    private void initApplovinSdk() {
        if (getListener() != null) {
            getListener().initStartSdk();
        }

        // Only the consent path changes AppLovin privacy settings. Without the zpe_google_cmp
        // plugin, or without consent, those settings are left as they are, and only the reflective
        // GDPR flag is set to false.
        GoogleCmpHelper helper = (GoogleCmpHelper) AdManager.getPlugins().getAdapter("zpe_google_cmp");
        if (helper != null && helper.hasConsent()) {
            AppLovinPrivacySettings.setHasUserConsent(true);
            AppLovinPrivacySettings.setDoNotSell(false);
            setColumbusOptions(true, ZPEDebug.IsDebug1(ZPEDebug.adLogKey));
        } else {
            setColumbusOptions(false, ZPEDebug.IsDebug1(ZPEDebug.adLogKey));
        }

        //初始化analytics
        ZPEAdAnalytics.AnaInit();
        // The SDK key is read from mParaObject, so setParaObject in startInit must have run first.
        // The segment collection holds one MaxSegment built from fixed values.
        final AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(mParaObject.getString("53a2667fc068406026d3535e62ffa34a"))
                .setMediationProvider("max")
                .setSegmentCollection(MaxSegmentCollection.builder()
                        .addSegment(new MaxSegment(849, Arrays.asList(1, 3)))
                        .build())
                .build();
        // initialize returns before the callback, so the adapter and TaurusX steps below run
        // without waiting for MAX to finish. initSubSdk starts only inside onSdkInitialized.
        AppLovinSdk.getInstance(getActivity()).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration config) {
                ZPEAdAnalytics.AnaInitSuccess();
                // AppLovin SDK is initialized and configuration is available. You can now load ads.
                if (getListener() != null) {
                    getListener().initSdkFinish();
                }
                // 初始化子sdk
                ZPEApplovinMaxMgr.this.initSubSdk();
            }
        });

        // Loaded by class name, so a build without that class leaves adapter null and this step is
        // skipped.
        adapter = (ZPEAdAdapter) ReflectUtils.getInstance("com.telteto.applovin.core.amazon.ApplovinAmazon", "getInstance");
        if (adapter != null) {
            String appId = mParaObject.getString("a5c42d4091265d96ef37fc56f38beb9e");
            adapter.init(appId);
        }

        // Called after the MAX initialize request and the reflective adapter step.
        initTaurusX();
    }

    /**
     * Invokes a static init(Context, String) by reflection and does nothing when the publisher id
     * is null or empty. A missing class or method, or an exception thrown by init, is only logged
     * as a warning.
     */
    private void initTaurusX() {
        try {
            String publisherId = mParaObject.getString("8062556c1bdb2c1fa5998eb47b146b24");
            if (!StringUtils.isNullOrEmpty(publisherId)) {
                Class<?> clazz = Class.forName("com.taurusx.tax.api.TaurusXAds");
                Method initMethod = clazz.getMethod("init", Context.class, String.class);
                initMethod.invoke(null, getActivity(), publisherId);
            }
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                 IllegalAccessException e) {
            ZPEDebug.LogW("zpe_max", "initTaurusXAds error :", e.getLocalizedMessage());
        }
    }

    /**
     * Both methods are resolved before either is invoked, so if setDebugOn cannot be found the
     * GDPR flag is not set either. A missing class only produces a warning.
     */
    private void setColumbusOptions(boolean setGdprConsent, boolean isAdLogOpen) {
        try {
            Class<?> clazz = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGdprConsentMethod = clazz.getMethod("setGDPRConsent", Boolean.class);
            Method setDebugOnMethod = clazz.getMethod("setDebugOn", boolean.class);
            setGdprConsentMethod.invoke(null, setGdprConsent);
            setDebugOnMethod.invoke(null, isAdLogOpen);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException |
                 IllegalAccessException e) {
            ZPEDebug.LogW("zpe_max", "setColumbus error :", e.getLocalizedMessage());
        }
    }

    /**
     * Diagnostics only: it returns at once outside debug builds and when the error carries no
     * waterfall. Otherwise it logs the waterfall name, test name and latency, then one entry per
     * mediated network response.
     */
    public void logAdLoadFailed(MaxError error, int type) {
        if (!ZPEDebug.IsDebug()) {
            return;
        }

        MaxAdWaterfallInfo waterfall = error.getWaterfall();
        if (waterfall == null) {
            return;
        }

        ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(type), " onAdLoadFailed: Waterfall Name: ", waterfall.getName(), " and Test Name: ", waterfall.getTestName());
        ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(type), " onAdLoadFailed: Waterfall latency was: ", ZPEDebug.LogStr(waterfall.getLatencyMillis()), " milliseconds");

        List<MaxNetworkResponseInfo> networkResponses = waterfall.getNetworkResponses();

        for (MaxNetworkResponseInfo info : networkResponses) {
            ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(type), " onAdLoadFailed: Network -> ", ZPEDebug.LogStr(info.getMediatedNetwork()), "\n" +
                    "...latency: ", ZPEDebug.LogStr(info.getLatencyMillis()), "\n" +
                    "...credentials: ", ZPEDebug.LogStr(info.getCredentials()), " milliseconds", "\n" +
                    "...error: ", ZPEDebug.LogStr(info.getError()));
        }
    }

    /**
     * The non-config paths (check, close, load) always ask getAdObj for index 1 of the type, and
     * adUnit is ignored. A missing object counts as not ready.
     */
    @Override
    public boolean checkAD(int adTypeID, String adUnit) {
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " check Ad");
        ZPEAdInterface adObj = getAdObj(adTypeID, 1);
        if (adObj != null) {
            return adObj.isReady();
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " close ad obj is null");
            return false;
        }
    }

    /**
     * The config variants pick the object index from the caller's placement id via getPlaceIdx
     * instead of the fixed index 1.
     */
    @Override
    public boolean checkConfigAd(ZPEAdParam param) {
        ZPEAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            return adObj.isReady();
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(param.mType), " check config ad obj is null");
            return false;
        }
    }

    @Override
    public void closeAd(int adTypeID) {
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " close Ad ");
        ZPEAdInterface adObj = getAdObj(adTypeID, 1);
        if (adObj != null) {
            adObj.closeAd();
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " close Ad obj is null");
        }
    }

    @Override
    public void closeConfigAd(ZPEAdParam param) {
        ZPEAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            adObj.closeAd();
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(param.mType), " close config ad obj is null");
        }
    }

    /**
     * Returns null until initApplovinSdk has run, and also when the reflective lookup failed.
     */
    public ZPEAdAdapter getAdapter() {
        return adapter;
    }

    /**
     * Order matters: initActivity must precede any getActivity use, and setParaObject must precede
     * createAdObjects and initSdk, which read mParaObject.
     */
    public void startInit(boolean needLoadSDK) {
        if (!initialized) {
            initialized = true;

            super.initActivity();
            ZPEAdAnalytics.SetPlatform("max");

            setParaObject("d9d8d7ed6600a595e4afba9f4684040b");

            createAdObjects();
        }
        // Not covered by the initialized guard, so every call with needLoadSDK true submits
        // another SDK start-up task.
        if (needLoadSDK) {
            initSdk();
            if (ZPEDebug.IsDebug()) {
                DeviceInfo.getAdvertisingId();
            }
        }
    }

    /**
     * Verbose logging is switched on before the start-up task is submitted.
     */
    @Override
    protected void initSdk() {
        if (ZPEDebug.IsAdLog()) {
            AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
        }

        // initApplovinSdk runs as a pool task; this method returns without waiting for it.
        ZPEThreadPool.Submit("applovin sdk init", ZPEApplovinMaxMgr.this::initApplovinSdk);
        initHook();
    }

    @Override
    protected void initSubSdk() {
        super.initSubSdk();
    }

    /**
     * Sends one "AdRevenue" event to the zpe_pangle_track plugin, but only when both the ad and
     * that plugin exist. Each event gets a fresh random event_id. A JSONException is logged and
     * the event is not sent.
     */
    protected void reportPangleRevenue(MaxAd ad) {
        SingularAdTracker pangle = (SingularAdTracker) AdManager.getPlugins().getAdapter("zpe_pangle_track");
        if (ad != null && pangle != null) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("event_id", UUID.randomUUID());
                extra.put("revenue", ad.getRevenue());
                extra.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
                extra.put("network_name", ad.getNetworkName());
                extra.put("ad_unit_id", ad.getAdUnitId());
                extra.put("ad_format", ad.getFormat().toString());
                extra.put("placement", ad.getPlacement());
                extra.put("network_placement", ad.getNetworkPlacement());
                extra.put("device_ad_mediation_platform", "applovin_max_sdk");
                ZPEDebug.LogD("zpe_max", "AdRevenue", ZPEDebug.LogStr(extra));
                pangle.trackEvent("AdRevenue", extra);
            } catch (JSONException e) {
                ZPEDebug.LogE("zpe_max", e);
            }
        }
    }

    /**
     * These lifecycle overrides only delegate to ZPEAdBase.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * adUnitId is used only in the log; loading goes to the index-1 object of the type.
     */
    @Override
    public void onLoadAD(int adTypeID, String adUnitId) {
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " onLoad ad ", adUnitId);
        ZPEAdInterface adObj = getAdObj(adTypeID, 1);
        if (adObj != null) {
            adObj.loadAd();
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " close ad obj is null");
        }
    }

    /**
     * Calls onInitLoad(true) rather than loadAd on the resolved object.
     */
    @Override
    public void onLoadConfigAd(ZPEAdParam param) {
        ZPEAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            adObj.onInitLoad(true);
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(param.mType), " init config ad obj is null");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unlike check, load and close, the lookup also receives adUnitId, and the object shows with
     * that id.
     */
    @Override
    public void showAd(int adTypeID, String adUnitId) {
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " showAd Ad ", adUnitId);
        ZPEAdInterface adObj = getAdObj(adTypeID, 1, adUnitId);
        if (adObj != null) {
            adObj.showAd(adUnitId);
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adTypeID), " showAd Ad obj is null");
        }
    }

    /**
     * The mediation debugger is opened on the UI thread. Nothing happens when there is no
     * activity.
     */
    @Override
    public void showAdInspector() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void showConfigAd(ZPEAdParam param) {
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(param.mType), " show config ad placeId=", param.mCpPlaceId);
        ZPEAdInterface adObj = getAdObj(param.mType, getPlaceIdx(param.mCpPlaceId));
        if (adObj != null) {
            // The placement may resolve to an object of a different type than requested. That case
            // is only logged, and the ad is still shown with the original param.
            if (param.mType != adObj.mType) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(adObj.mType), " show config ad placeId2=", param.mCpPlaceId);
            }
            adObj.showAd(param);
        } else {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(param.mType), " show config ad obj is null");
        }
    }
}
