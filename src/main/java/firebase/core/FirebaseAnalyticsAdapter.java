/*
 * Sends analytics events, user properties and consent settings to Firebase Analytics, and starts
 * Firebase Remote Config through the inherited RemoteConfigBase. getInstance creates one shared
 * adapter and registers it as the "zpe_firebase" plugin; initialize then calls start, which
 * subscribes the adapter to FirebaseEvent events, gets the FirebaseAnalytics instance and, given a
 * defaults resource, starts Remote Config. After that, onEvent and the public log and property
 * methods all go through the analytics field. Until start has run, that field is null and these
 * calls do nothing.
 */
package firebase.core;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.event.ZPEEvent;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import app.event.ResultListener;
import app.event.TrackerType;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import listener.RemoteConfigListener;

import app.common.DeviceInfo;
import app.common.PreferenceStore;
import app.common.StringUtils;
import constants.AdParamKeys;
import manager.AdManager;
import app.adapter.GoogleCmpHelper;

public class FirebaseAnalyticsAdapter extends RemoteConfigBase implements ResultListener {
    /**
     * Null until start runs. Each method that uses it checks for null first, so events and
     * properties sent earlier are dropped rather than queued.
     */
    private FirebaseAnalytics analytics;

    /**
     * The single adapter, created lazily by getInstance and shared by initialize and every caller.
     */
    private static FirebaseAnalyticsAdapter instance = null;

    public FirebaseAnalyticsAdapter() {
        logVersionName("zpe_firebase", "com.telteto.firebase.core.BuildConfig");
    }

    /**
     * Creates or reuses the singleton, then starts it. A second call runs start again on the same
     * instance, which subscribes again and resets the listener.
     */
    public static void initialize(int defaultsResId, RemoteConfigListener listener) {
        getInstance().start(defaultsResId, listener);
    }

    public static FirebaseAnalyticsAdapter getInstance() {
        // Only the call that creates the instance registers it with the plugin registry, so the
        // adapter is added there once.
        if (instance == null) {
            instance = new FirebaseAnalyticsAdapter();
            AdManager.getPlugins().addAdapters("zpe_firebase", instance);
        }
        return instance;
    }

    private void ensureFirebaseApp() {
        // Initializes the default Firebase app only when none exists for the activity, so repeated
        // calls leave an existing app alone.
        if (FirebaseApp.getApps(getActivity()).isEmpty()) {
            FirebaseApp.initializeApp(getActivity());
        }
    }

    private void logEventInternal(String eventName, Bundle params) {
        // The parameters are formatted for the debug log only when logcat data logging is on; the
        // event itself is sent either way.
        if (ZPEDebug.IsLogcatData()) {
            if (params != null) {
                ZPEDebug.LogD("zpe_firebase", "logEvent 1 eventName=", eventName, "; params=", ZPEDebug.LogStr(params));
            } else {
                ZPEDebug.LogD("zpe_firebase", "logEvent 2 eventName=", eventName);
            }
        }
        if (this.analytics != null) {
            this.analytics.logEvent(eventName, params);
        }
    }

    private void setUserProperties(Bundle bundle) {
        try {
            if (bundle != null && this.analytics != null) {
                // Each value is sent as its toString() form, and keys whose value is null are
                // skipped. An exception partway through is caught and logged, so properties set
                // before it stay set.
                Iterator it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object objValue = bundle.get(key);
                    if (objValue != null) {
                        this.analytics.setUserProperty(key, objValue.toString());
                    }
                }
            }
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_cyrelio", e);
        }
    }

    @Override
    public void updateConsentMode() {
        // Nothing is sent when analytics is null or the stored consent string is null or empty, so
        // earlier consent settings stay in place.
        if (analytics != null) {
            String purposeConsents = PreferenceStore.getDefaultString("IABTCF_PurposeConsents");
            ZPEDebug.LogD("zpe_firebase", "purposeConsents=", purposeConsents);
            if (!StringUtils.isNullOrEmpty(purposeConsents)) {
                // Each character of the IAB TCF purpose string is '1' or '0', and index i stands
                // for purpose i+1. For example, "1100000000" gives ad storage granted and the
                // other three denied.
                boolean adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1") ? true : false;
                boolean adUserData;
                boolean adPersonalization;
                boolean analyticsStorage;

                // Each length check keeps a short string from being read out of range: a string of
                // six characters or fewer denies ad user data, and one of nine or fewer denies
                // analytics storage.
                if (purposeConsents.length() > 6 && purposeConsents.charAt(0) == '1' && purposeConsents.charAt(6) == '1') {
                    adUserData = true;
                } else {
                    adUserData = false;
                }

                if (purposeConsents.length() > 3 && purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1') {
                    adPersonalization = true;
                } else {
                    adPersonalization = false;
                }

                if (purposeConsents.length() > 9 && purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1') {
                    analyticsStorage = true;
                } else {
                    analyticsStorage = false;
                }
                ZPEDebug.LogD("zpe_firebase", "adStorage=", ZPEDebug.LogStr(adStorage), "，adUserData=", ZPEDebug.LogStr(adUserData), ",adPersonalization=", ZPEDebug.LogStr(adPersonalization), ",analyticsStorage=", ZPEDebug.LogStr(analyticsStorage));
                // EnumMap holds all four consent types, and setConsent receives an explicit
                // GRANTED or DENIED for each one.
                Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consent = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
                consent.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                consent.put(FirebaseAnalytics.ConsentType.AD_STORAGE, adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                consent.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                consent.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                analytics.setConsent(consent);
            }
        }
    }

    @Override
    public void onEvent(ZPEEvent event) {
        if (event != null) {
            // Each action string selects one operation: log an event with the Bundle from
            // cloneBundle(), set one property, set properties from a bundle, or log an ad
            // impression. Any other action is ignored.
            switch (event.mEventAction) {
                case "036d5bff5362c37094e3149067cbdaa9":
                    ZPEBundle bundle = ((ZPEBundle) event.getObject(1));
                    this.logEvent(event.getString(0),
                            bundle != null ? bundle.cloneBundle() : null);
                    break;
                case "117c213df9ab7745111fab1e34a1707f":
                    this.setUserProperty(event.getString(0), event.getString(1));
                    break;
                case "221f5b1d254d1c8776bd5ad9556e0c76":
                    this.setUserProperties(((ZPEBundle) event.getObject(0)).getBundle());
                    break;
                case "e13636ee1ef24997aa0ec0416decd803":
                    this.logAdImpression((ZPEAdInfo) event.getObject(0));
                    break;
            }
        }
    }

    /**
     * The order matters: fetchIntervalSeconds must be set before initRemoteConfig reads it into
     * the fetch settings, and initialized is set only after setup, just before pending CMP results
     * are logged.
     */
    protected void start(int defaultsResId, RemoteConfigListener listener) {
        AdManager.getEventManager().subscribe(TrackerType.FirebaseEvent, this);
        RemoteConfigBase.configListener = listener;
        // Posted to the handler, so the Firebase app check runs later and not before getInstance
        // on the next lines.
        AdManager.getHandler().post(() -> this.ensureFirebaseApp());
        int configuredInterval = AdManager.getConfig().getOtherInteger("98d9b4b6536faed63716263297d8201c");
        // A configured value of 0 means none was set, so a 60-second minimum fetch interval is
        // used.
        this.fetchIntervalSeconds = configuredInterval == 0 ? 60 : configuredInterval;
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        //firebase analitcs 增加一个画像，画像定义为Channel选项key为Channel 取值为DeviceInfo.getChannelName()
        this.analytics.setUserProperty("Channel", DeviceInfo.getChannelName());

        this.analytics.setAnalyticsCollectionEnabled(true);
        analytics.setUserProperty("allow_personalized_ads", "true");

        // With a resource id of 0, Remote Config is never created, and the inherited getters
        // return their fallback values.
        if (defaultsResId != 0) {
            this.initRemoteConfig(defaultsResId);
        }

        initialized = true;
        this.logCmpPopups();
    }

    /**
     * Public entry point. The caller's Bundle is passed through unchanged.
     */
    public void logEvent(String eventName, Bundle params) {
        this.logEventInternal(eventName, params);
    }

    @Override
    public void logSimpleEvent(String eventName) {
        this.logEventInternal(eventName, null);
    }

    @Override
    public void logBundleEvent(String eventName, ZPEBundle params) {
        // Logs the Bundle returned by cloneBundle(), not the ZPEBundle itself.
        this.logEventInternal(eventName, params.cloneBundle());
    }

    @Override
    public Object handleForResult(ZPEEvent event) {
        return null;
    }

    @Override
    public void setUserProperty(String key, String value) {
        if (this.analytics != null) {
            this.analytics.setUserProperty(key, value);
        }
    }

    @Override
    public void logAdImpression(ZPEAdInfo adInfo) {
        // The same params bundle is used for both the ad_impression event and the revenue event,
        // so both carry the same fields.
        Bundle params = new Bundle();
        double revenue = adInfo.mRevenue;
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        params.putString("ad_platform", adInfo.mAdPlatform);
        // Optional fields are added only when non-empty, so the event carries no blank parameters.
        if (!StringUtils.isNullOrEmpty(adInfo.adSourceName)) {
            params.putString("ad_source", adInfo.adSourceName);
        }
        if (!StringUtils.isNullOrEmpty(adInfo.mNetWorkId)) {
            params.putString("adNetwork", adInfo.mNetWorkId);
        }
        if (!StringUtils.isNullOrEmpty(adInfo.mFormat)) {
            params.putString("ad_format", adInfo.mFormat);
        }
        if (!StringUtils.isNullOrEmpty(adInfo.adUnitId)) {
            params.putString("ad_unit_name", adInfo.adUnitId);
        }
        //admob 平台不发ad_impression;
        if (!adInfo.mAdPlatform.equals("admob")) {
            this.logEventInternal("ad_impression", params);
        }
        // The revenue event is sent for every platform, admob included.
        this.logEventInternal(AdParamKeys.AD_REVENUE_EVENT, params);
        // Without the revenue config, small revenues are summed in preferences. For example, a
        // stored 0.004 plus 0.003 gives 0.007, which is saved; adding 0.005 next gives 0.012,
        // which is logged as a top-up, and the stored sum resets to 0.
        if (!AdManager.getRevenueConfig().isEnabled()) {
            float total = (float) (PreferenceStore.getFloat(AdParamKeys.ACCUMULATED_REVENUE_KEY) + revenue);
            //每0.01刀topup
            if (total >= 0.01) {
                Bundle tb = new Bundle();
                tb.putDouble("value", total);
                tb.putString("currency", "USD");
                this.logEventInternal(AdParamKeys.REVENUE_TOPUP_EVENT, tb);
                PreferenceStore.putFloat(AdParamKeys.ACCUMULATED_REVENUE_KEY, 0);
            } else {
                PreferenceStore.putFloat(AdParamKeys.ACCUMULATED_REVENUE_KEY, total);
            }
        } else {
            // With the revenue config enabled, the amount goes to trackRevenue, and the stored sum
            // is neither read nor changed.
            AdManager.getRevenueConfig().trackRevenue(AdParamKeys.REVENUE_TRACK_KEY, revenue);
        }
    }

    @Override
    public void logCmpPopups() {
        // Runs only when a "zpe_google_cmp" plugin is registered; otherwise pending CMP results
        // stay stored.
        GoogleCmpHelper cmpHelper = (GoogleCmpHelper) AdManager.getPlugins().getAdapter("zpe_google_cmp");
        if (cmpHelper != null) {
            String source = PreferenceStore.getString("cmp_pop_source"), status = PreferenceStore.getString("cmp_pop_status");
            String show = PreferenceStore.getString("cmp_pop_show");
            // Each stored result is logged once and then reset to "", so the next call does not
            // send it again. The stored source is attached to both events.
            if (!StringUtils.isNullOrEmpty(show)) {
                Bundle bundle = new Bundle();
                bundle.putString("result", show);
                bundle.putString("source", source);
                this.logEventInternal("cmp_pop_show", bundle);
                PreferenceStore.putString("cmp_pop_show", "");
            }
            if (!StringUtils.isNullOrEmpty(status)) {
                Bundle bundle = new Bundle();
                bundle.putString("action", status);
                bundle.putString("source", source);
                this.logEventInternal("cmp_pop_status", bundle);
                PreferenceStore.putString("cmp_pop_status", "");
            }
        }
    }
}
