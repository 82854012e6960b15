package app.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.telteto.adapter.AdapterBase;

import app.callback.ConsentCallback;

/**
 * Consent (CMP) adapter, registered as "zpe_google_cmp".
 */
public abstract class GoogleCmpHelper extends AdapterBase {
    protected boolean consentDone, adsAllowed, infoLoaded;

    /**
     * loadState 0 loads the info and shows the form if needed; 1 loads the info only, or shows
     * the form when the info is already loaded.
     */
    public abstract void load(Activity activity, int loadState, ConsentCallback callback);

    public abstract void reset();

    public boolean isConsentDone() {
        return consentDone;
    }

    public boolean isConsentRequired() {
        ConsentInformation info = consentInformation();
        return info != null && info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    public boolean hasConsent() {
        ConsentInformation info = consentInformation();
        return adsAllowed || (info != null && info.canRequestAds());
    }

    private ConsentInformation consentInformation() {
        Context context = getApplication();
        if (context == null) {
            context = getActivity();
        }
        return context != null ? UserMessagingPlatform.getConsentInformation(context) : null;
    }
}
