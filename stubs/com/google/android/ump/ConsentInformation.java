// Stand-in for Google UMP's ConsentInformation (com.google.android.ump:user-messaging-platform,
// not served here). One instance; before any update the status is UNKNOWN and ads may not be
// requested. requestConsentInfoUpdate posts its answer to the main Looper: by default success with
// NOT_REQUIRED and canRequestAds true. Test hook: answer(status, canRequestAds, error) sets what
// every later update answers (a non-null error makes it fail), so the REQUIRED/OBTAINED and failure
// branches of the callers can be reached; while silent is true no update is answered at all (no
// network), so the callers' timeout can be reached. The consent form (UserMessagingPlatform) changes nothing.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final ConsentInformation INSTANCE = new ConsentInformation();
    private static int answerStatus = ConsentStatus.NOT_REQUIRED;
    private static boolean answerCanRequestAds = true;
    private static FormError answerError;
    public static boolean silent;

    private int status = ConsentStatus.UNKNOWN;
    private boolean canRequestAds;
    private PrivacyOptionsRequirementStatus privacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;

    public static void answer(int status, boolean canRequestAds, FormError error) {
        answerStatus = status;
        answerCanRequestAds = canRequestAds;
        answerError = error;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (silent) return;
        FormError error = answerError;
        int newStatus = answerStatus;
        boolean newCanRequestAds = answerCanRequestAds;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                onFailure.onConsentInfoUpdateFailure(error);
                return;
            }
            status = newStatus;
            canRequestAds = newCanRequestAds;
            privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptions;
    }

    public void reset() {
        status = ConsentStatus.UNKNOWN;
        canRequestAds = false;
        privacyOptions = PrivacyOptionsRequirementStatus.UNKNOWN;
    }
}
