/*
 * Runs Firebase Remote Config and passes its values to the app. initRemoteConfig applies the
 * settings and defaults, then calls fetchConfig. When the fetch finishes, onFetchComplete retries
 * failed fetches and then hands all keys to applyConfigValues. On its first call, fetchConfig also
 * adds a real-time listener, which activates new values and passes only the changed keys to
 * applyConfigValues. The static configListener receives the results and is shared across
 * instances. The getters return fixed fallbacks while remoteConfig is still null.
 */
package firebase.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.telteto.model.ZPEFBCData;
import com.telteto.model.ZPEList;
import com.telteto.util.debug.ZPEDebug;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import core.PrefsUtils;

import listener.RemoteConfigListener;

import app.common.DeviceInfo;
import app.common.StringUtils;
import app.event.TrackerType;
import constants.AdParamKeys;
import manager.AdManager;

abstract public class RemoteConfigBase extends PrefsUtils {
    /**
     * Set by a subclass before the fetch starts. While it is null, applyConfigValues does nothing
     * at all.
     */
    protected static RemoteConfigListener configListener;
    private FirebaseRemoteConfig remoteConfig = null;
    /**
     * Counts failed fetches. Only onFetchComplete increments it and no code shown resets it, so
     * later fetchConfig calls skip adding the update listener.
     */
    private int fetchRetries = 0;
    protected int fetchIntervalSeconds = 60;

    private static void logInstallationToken(Task<InstallationTokenResult> task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            ZPEDebug.LogD("zpe_firebase", "FirebaseRemoteConfig Unable to get Installation auth token");
            return;
        }

        ZPEDebug.LogD("zpe_firebase", "FirebaseRemoteConfig Installation auth token: ", task.getResult().getToken());
    }

    private void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            ZPEDebug.LogD("zpe_firebase", "FirebaseRemoteConfig Config params updated: ", ZPEDebug.LogStr(task.getResult().booleanValue()));
        } else {
            // A failed fetch is retried up to three times. After the fourth failure, fetchRetries
            // is 4, and the code falls through to apply whatever values are active or the
            // defaults.
            ++fetchRetries;
            if (fetchRetries <= 3) {
                fetchConfig();
                ZPEDebug.LogD("zpe_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed reconnect times ", ZPEDebug.LogStr(fetchRetries));
                return;
            }

            ZPEDebug.LogD("zpe_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed");
        }

        // A null key set means a full load over every key, which also triggers the load-only steps
        // below.
        this.applyConfigValues(null);
    }

    private void applyConfigValues(Set<String> updatedKeys) {
        boolean isUpdating = updatedKeys != null;
        if (configListener != null) {
            ZPEList<ZPEFBCData> extraData = null;
            // When the switch resource is false, the listener gets null instead of a list, but the
            // dialog and consent steps still run.
            if (DeviceInfo.getBooleanRes(ResourceIds.remoteConfigSwitch)) {
                extraData = new ZPEList();
                Map<String, FirebaseRemoteConfigValue> data = this.remoteConfig.getAll();
                String itemKey;
                FirebaseRemoteConfigValue value;
                String stringValue;
                int source;

                // On an update, only the changed keys are visited; on a full load, every key from
                // getAll is visited.
                for (Iterator<String> iterator = (updatedKeys != null ? updatedKeys : data.keySet()).iterator(); iterator.hasNext(); ) {
                    itemKey = iterator.next();
                    value = data.get(itemKey);
                    stringValue = "";
                    source = 0;
                    // An updated key can be missing from getAll; it then keeps the empty string
                    // and source 0.
                    if (value != null) {
                        stringValue = value.asString();
                        source = value.getSource();
                        ZPEDebug.LogToast("zpe_firebase", "FirebaseRemoteConfig key:", itemKey, "=", stringValue, ",source=", ZPEDebug.LogSource(source));
                    } else {
                        ZPEDebug.LogToast("zpe_firebase", "FirebaseRemoteConfig key:", itemKey);
                    }

                    // Ad objects and revenue config are applied only on a full load, and these
                    // keys are never added to extraData.
                    if (itemKey.endsWith(AdParamKeys.AD_OBJECT_SUFFIX)) {
                        if (!isUpdating) {
                            AdManager.getAdService().AddAdObject(stringValue);
                        }
                        continue;
                    }
                    if (itemKey.endsWith(AdParamKeys.REVENUE_CONFIG_SUFFIX)) {
                        if (!isUpdating) {
                            AdManager.getRevenueConfig().applyConfig(stringValue);
                        }
                        continue;
                    }
                    if (itemKey.equals(AdParamKeys.IGNORED_KEY) || itemKey.equals(AdParamKeys.IGNORED_EXTRA_KEY)) {
                        continue;
                    }
                    if (itemKey.equals(AdParamKeys.STAR_FAVOR_SPLASH_KEY)) {
                        AdManager.getEventManager().postWithData(TrackerType.StarFavorSplash, "e7970b22529cbfd500334bb1a03bd8a5", stringValue);
                        continue;
                    }
                    if (itemKey.equals(AdParamKeys.APP_LUCK_KEY)) {
                        AdManager.getEventManager().postWithData(TrackerType.AppLuck, "e7970b22529cbfd500334bb1a03bd8a5", stringValue);
                        continue;
                    }
                    if (itemKey.equals(AdParamKeys.MEDIATED_PLATFORM_KEY)) {
                        AdManager.getAdService().parseAdMediatedPlatformData(stringValue);
                        continue;
                    }
                    if (itemKey.equals(AdParamKeys.ADMOB_MGR_KEY)) {
                        AdManager.getEventManager().postWithTwoData(TrackerType.AdmobMgr, "c66689476b547c4454639668399780f6", AdParamKeys.ADMOB_MGR_KEY, stringValue);
                        continue;
                    }
                    if (itemKey.equals(AdParamKeys.MAX_MGR_KEY)) {
                        AdManager.getEventManager().postWithTwoData(TrackerType.MaxMgr, "c66689476b547c4454639668399780f6", AdParamKeys.MAX_MGR_KEY, stringValue);
                        continue;
                    }
                    // This branch has no continue, so the key is both posted and added to
                    // extraData.
                    if (itemKey.equals(AdParamKeys.MORE_PAY_MGR_KEY)) {
                        AdManager.getEventManager().postWithTwoData(TrackerType.MorePayMgr, "c66689476b547c4454639668399780f6", AdParamKeys.MORE_PAY_MGR_KEY, stringValue);
                    }

                    ZPEFBCData fbcData = new ZPEFBCData();
                    fbcData.mKey = itemKey;
                    // With no value, only the key is filled in, and the other fields keep their
                    // defaults.
                    if (value != null) {
                        fbcData.mSource = source;
                        fbcData.mDataType = StringUtils.getTypeSuffixCode(itemKey);
                        fbcData.mValue = stringValue;
                    }

                    extraData.addData(fbcData);
                }
            }

            configListener.onConfigLoaded(extraData);
            // The remote dialog, and consent mode or the Play Core action, run only after the
            // initial load, not after real-time updates.
            if (!isUpdating) {
                AdManager.getActivityHelper().scheduleRemoteDialog();
                // A stored consent state of 3 calls the subclass's updateConsentMode; any other
                // state posts the GooglePlayCore action instead.
                if (PrefsUtils.getStoredLong(AdParamKeys.CONSENT_STATE_KEY) == 3L) {
                    updateConsentMode();
                } else {
                    AdManager.getEventManager().post(TrackerType.GooglePlayCore, "e216a350dc3499218a804fe9b31246fd");
                }
            }
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        // Once Remote Config exists, its value is returned and defaultValue is ignored. The two
        // fixed fallbacks apply only before that.
        if (this.remoteConfig != null) {
            return this.remoteConfig.getLong(key);
        }

        if (key.equals("InterstitialCd")) {
            return 300;
        }
        if (key.equals("BackToMainAd")) {
            return 1;
        }
        return defaultValue;
    }

    @Override
    public String getString(String key) {
        // Returns "" until Remote Config has been created.
        if (this.remoteConfig != null) {
            return this.remoteConfig.getString(key);
        } else {
            return "";
        }
    }

    public void fetchInstallationToken() {
        // Forces a fresh token and only logs it, or logs that none could be obtained.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(task -> logInstallationToken(task));
    }

    protected void fetchConfig() {
        if (this.remoteConfig != null) {
            // With no activity, nothing is fetched and no listener is added. The completion
            // listener is scoped to the activity.
            if (this.getActivity() == null) {
                return;
            }

            this.remoteConfig.fetchAndActivate().addOnCompleteListener(this.getActivity(), task -> onFetchComplete(task));
            // The real-time listener is added by the first fetch only, not again by its retries.
            if (fetchRetries == 0) {
                this.remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                    @Override
                    public void onUpdate(final ConfigUpdate update) {
                        ZPEDebug.LogD("zpe_firebase", "Updated keys: ", ZPEDebug.LogStr(update.getUpdatedKeys()));
                        // Activates first, so getAll reflects the new values, then applies only
                        // the keys the update lists.
                        RemoteConfigBase.this.remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                RemoteConfigBase.this.applyConfigValues(update.getUpdatedKeys());
                            }
                        });
                    }

                    @Override
                    public void onError(FirebaseRemoteConfigException error) {
                        ZPEDebug.LogD("zpe_firebase", "Updated onError: ", error.toString());
                    }
                });
            }
        }
    }

    protected void initRemoteConfig(int defaultsResId) {
        try {
            boolean enableInstallationToken = DeviceInfo.getBooleanRes(ResourceIds.installTokenSwitch);
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Debug builds give up on a fetch after 10 seconds; other builds keep the library's
            // timeout.
            if (ZPEDebug.IsDebug()) {
                builder.setFetchTimeoutInSeconds(10L);
            }

            FirebaseRemoteConfigSettings configSettings = builder.setMinimumFetchIntervalInSeconds(this.fetchIntervalSeconds).build();
            // The settings and defaults are set asynchronously, and the fetch starts without
            // waiting for them.
            this.remoteConfig.setConfigSettingsAsync(configSettings);
            this.remoteConfig.setDefaultsAsync(defaultsResId);
            this.fetchConfig();
            if (enableInstallationToken) {
                this.fetchInstallationToken();
            }
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_firebase", e);
        }
    }

    @Override
    public double getDouble(String key) {
        if (this.remoteConfig != null) {
            return this.remoteConfig.getDouble(key);
        } else {
            // Returns 0 until Remote Config has been created.
            return 0;
        }
    }
}
