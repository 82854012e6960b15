/*
 * Drives the Google User Messaging Platform consent flow as one lazily created instance registered
 * with AdManager's plugins. load picks an activity, records first or later flow, and hands off to
 * checkConsentStatus. That step answers at once when consent is settled, shows the form when info
 * is loaded, or requests an info update. Callback codes: 0 when info is loaded or consent is
 * settled, 3 when ads may be requested after the form, and 1 on failure, timeout or refusal. The
 * flags inProgress, requestPending, infoLoaded and formShowing stop overlapping loads, timers and
 * retries.
 */
package app.consent2;

import constants.AdParamKeys;

import android.app.Activity;
import android.app.Application;

import manager.AdManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.telteto.util.debug.ZPEDebug;

import java.util.concurrent.TimeUnit;

import app.common.PreferenceStore;

import app.adapter.GoogleCmpHelper;

import app.callback.ConsentCallback;

public class ConsentManager extends GoogleCmpHelper {

    private Application application;
    private static ConsentManager instance;
    private String consentStatusText;
    private ConsentCallback callback = null;
    private boolean inProgress = false;

    /**
     * Passes a null activity, so load resolves one through getActivity.
     */
    public static void requestConsent(int loadState, ConsentCallback callback) {
        getInstance().load(null, loadState, callback);
    }

    /**
     * False until checkConsentStatus has fetched consentInfo.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInfo != null && consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public boolean isConsentDone() {
        return consentDone;
    }

    @Override
    public void load(Activity activity, int loadState, ConsentCallback callback) {
        if (inProgress) {
            ZPEDebug.LogD("zpe_google_cmp", "The last request load was not completed");
            return;
        }
        clearCallback();
        if (activity == null) {
            this.activity = getActivity();
            if (this.activity != null) {
                application = this.activity.getApplication();
            } else {
                ZPEDebug.LogE("zpe_google_cmp", "requestConsentInfoUpdate activity is null");
                return;
            }
        } else {
            this.activity = activity;
            application = getApplication();
        }
        inProgress = true;
        this.callback = callback;
        this.loadState = loadState;
        // The key is set to 1 on the first load it is seen missing, so "first_flow" is recorded
        // once and every later load records "next_flow".
        int firstLaunch = PreferenceStore.getIntOrDefault(AdParamKeys.firstLaunchKey, 0);
        if (firstLaunch == 0) {
            PreferenceStore.putInt(AdParamKeys.firstLaunchKey, 1);
        }
        PreferenceStore.putString(AdParamKeys.flowTypeKey, firstLaunch == 0 ? "first_flow" : "next_flow");
        checkConsentStatus();
    }

    public ConsentManager() {
        logVersionName("zpe_google_cmp", "com.telteto.google.cmp.BuildConfig");

    }

    @Override
    public void reset() {
        ZPEDebug.LogD("zpe_google_cmp", "CMP reset");
        adsAllowed = false;
        consentDone = false;
        infoLoaded = false;
        formShowing = false;
        if (consentInfo != null) {
            consentInfo.reset();
        }
        requestPending = false;
        scheduleRequest(RequestDelayMs_60s);
    }

    /**
     * isRequest was captured before the form was loaded. NOT_REQUIRED leaves consentDone false, so
     * a later load goes through the unsettled branch again and, with info loaded, calls
     * showConsentForm.
     */
    private void onConsentFormResult(boolean isRequest, FormError formError) {
        if (formError != null) {
            ZPEDebug.LogD("zpe_google_cmp", "CMP show fail");
            requestPending = false;
            ZPEDebug.LogE("zpe_google_cmp", formError.getErrorCode() + ",e:" + formError.getMessage());
        } else {
            ZPEDebug.LogD("zpe_google_cmp", "CMP loadAndShowConsentFormIfRequired");
        }
        if (isRequest) {
            PreferenceStore.putString(AdParamKeys.cmpShowKey, formError != null ? "show_fail" : "show_success");
        } else {
            PreferenceStore.putString(AdParamKeys.cmpShowKey, "not_request");
        }
        switch (consentInfo.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.REQUIRED:
                consentStatusText = "request";
                PreferenceStore.putString(AdParamKeys.cmpStatusKey, "request");
                consentDone = true;
                break;
            case ConsentInformation.ConsentStatus.UNKNOWN:
                consentStatusText = "unknown";
                PreferenceStore.putString(AdParamKeys.cmpStatusKey, "unknown");
                consentDone = true;
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                consentStatusText = "not_required";
                PreferenceStore.putString(AdParamKeys.cmpStatusKey, "not_required");
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                consentStatusText = "obtained";
                PreferenceStore.putString(AdParamKeys.cmpStatusKey, "obtained");
                consentDone = true;
                break;
            default:
                break;
        }
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().logCmpPopups();
            AdManager.getAnalytics().updateConsentMode();
        }
        // The callback is kept after this answer. formShowing is cleared only here, so loads
        // arriving while the form is up return early in checkConsentStatus.
        if (consentInfo.canRequestAds()) {
            adsAllowed = true;
            if (callback != null)
                callback.onCallBack(3, null);
        } else {
            if (callback != null)
                callback.onCallBack(1, null);
        }
        formShowing = false;
    }

    /**
     * Posted for LoadTimeoutMs (5 s) only when loadState is 0; it acts only if inProgress is still
     * true, meaning neither update handler has run. It sets loadState to 1 so a late success shows
     * no form, and clears the callback so that success does not call back. inProgress stays true
     * until a handler runs.
     */
    private void onLoadTimeout() {
        if (inProgress) {
            ZPEDebug.LogD("zpe_google_cmp", "CMP load time out");
            PreferenceStore.putString(AdParamKeys.cmpShowKey, "time_out");
            if (AdManager.getAnalytics() != null) {
                AdManager.getAnalytics().logCmpPopups();
            }
            loadState = 1;
            if (callback != null) {
                callback.onCallBack(1, null);
                callback = null;
            }
        }
    }

    /**
     * The caller hears 0 before any form appears. A loadState of 1, set by a reload or a timeout,
     * skips the form.
     */
    private void onConsentInfoUpdated() {
        ZPEDebug.LogD("zpe_google_cmp", "CMP load Success");
        if (callback != null)
            callback.onCallBack(0, null);
        requestPending = false;
        retryCount = 0;
        infoLoaded = true;
        inProgress = false;
        if (loadState != 1) {
            formShowing = true;
            loadConsentForm();
        }
    }

    /**
     * Backoff adds 2^retryCount seconds to 60 s: the first failure waits 62000 ms, the second
     * 64000, the third 68000; a fourth exceeds MAX_RETRY and schedules nothing. retryCount returns
     * to 0 only on success.
     */
    private void onConsentInfoUpdateFailed(FormError requestConsentError) {
        ZPEDebug.LogW("zpe_google_cmp", requestConsentError.getMessage());
        PreferenceStore.putString(AdParamKeys.cmpShowKey, "update_fail");
        inProgress = false;
        if (callback != null)
            callback.onCallBack(1, null);
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().logCmpPopups();
        }
        requestPending = false;
        retryCount++;
        if (retryCount <= MAX_RETRY) {
            long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount)) + RequestDelayMs_60s;
            scheduleRequest(delayMs);
        }
    }

    /**
     * Background reload: loadState 1 means no timeout and no form, and the cleared callback means
     * no caller is told. requestPending stays true until a result handler clears it.
     */
    private void reloadConsent() {
        ZPEDebug.LogD("zpe_google_cmp", "CMP reload");
        loadState = 1;
        callback = null;
        requestConsentInfo();
    }

    /**
     * The status is read before the form call, so the result handler knows whether a form was
     * actually required.
     */
    private void loadConsentForm() {
        ZPEDebug.LogD("zpe_google_cmp", "loadForm");
        boolean isRequest = consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            onConsentFormResult(isRequest, formError);
        });
    }

    /**
     * Goes through AdManager's handler instead of calling loadConsentForm directly. formShowing is
     * set first so concurrent loads stop early.
     */
    private void showConsentForm() {
        formShowing = true;
        ZPEDebug.LogD("zpe_google_cmp", "loadShowForm");
        AdManager.getHandler().post(this::loadConsentForm);
    }

    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        if (loadState == 0) {
            // Only a caller-driven load with loadState 0 arms the timeout.
            AdManager.getHandler().postDelayed(this::onLoadTimeout, LoadTimeoutMs);
        }
        consentInfo.requestConsentInfoUpdate(activity, params, this::onConsentInfoUpdated, this::onConsentInfoUpdateFailed);
    }

    private void checkConsentStatus() {
        // Fetched again on each check from the stored application, so the status and flag reads
        // below use the platform's current object.
        consentInfo = UserMessagingPlatform.getConsentInformation(application);
        if (!consentDone && !adsAllowed) {//未鉴权
            ZPEDebug.LogD("zpe_google_cmp", "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:", ZPEDebug.LogStr(isPrivacyOptionsRequired()));
            if (formShowing) {//只请求过form
                inProgress = false;
                ZPEDebug.LogD("zpe_google_cmp", "CMP has triggered show");
                return;
            }
            if (infoLoaded) {//info加载成功
                ZPEDebug.LogD("zpe_google_cmp", "CMP execution show");
                showConsentForm();
                inProgress = false;
                return;
            }
            if (!requestPending) {
                // With a zero delay the request starts now, and inProgress stays true until a
                // result handler clears it.
                scheduleRequest(0);
            } else {
                // A reload is already scheduled, and it answers no caller: answer 1 now.
                inProgress = false;
                if (callback != null)
                    callback.onCallBack(1, null);
            }
        } else {//已鉴权过
            // Reached when consent was settled or ads were already allowed; the caller gets 0
            // without any new request.
            ZPEDebug.LogD("zpe_google_cmp", "CMP has been authorized _consentInformationStatus", consentStatusText, " ,GDPR isPrivacyOptionsRequired:", ZPEDebug.LogStr(isPrivacyOptionsRequired()));
            if (callback != null)
                callback.onCallBack(0, null);
            inProgress = false;
        }
    }

    private static final int MAX_RETRY = 3;
    private static final long LoadTimeoutMs = 5000;
    private static final long RequestDelayMs_60s = 60000;
    /**
     * requestPending is set by scheduleRequestDelayed and cleared on update success, update
     * failure, form error or reset. formShowing spans from form launch to its result.
     */
    private boolean requestPending, formShowing;
    private ConsentInformation consentInfo;
    private int loadState, retryCount;
    Activity activity;


    private void scheduleRequest(long delayMs) {
        scheduleRequestDelayed(delayMs);
    }

    /**
     * Does nothing while a request is pending, so timers and retries never stack. A zero delay
     * requests at once with the current loadState and callback; any other delay runs reloadConsent
     * later.
     */
    private void scheduleRequestDelayed(long delayMs) {
        if (requestPending) {
            return;
        }
        requestPending = true;
        if (delayMs == 0) {
            requestConsentInfo();
        } else {
            AdManager.getHandler().postDelayed(this::reloadConsent, delayMs);
        }
    }

    /**
     * The first call creates the instance and registers it with AdManager's plugins under
     * "zpe_google_cmp".
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
            AdManager.getPlugins().addAdapters("zpe_google_cmp", instance);
        }
        return instance;
    }
}
