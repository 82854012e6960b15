// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here). One
// instance; each call is logged and kept in CALLS as {method, args...} (a Bundle as JSON text), so
// a run or a test can read it back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        JSONObject json = new JSONObject();
        try {
            if (params != null) for (String key : params.keySet()) json.put(key, JSONObject.wrap(params.get(key)));
        } catch (JSONException e) {
            Log.w("FirebaseAnalytics", e);
        }
        record("logEvent", name, json.toString());
    }

    public void setUserProperty(String name, String value) {
        record("setUserProperty", name, value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        record("setAnalyticsCollectionEnabled", String.valueOf(enabled));
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consent) {
        record("setConsent", String.valueOf(consent));
    }

    private static void record(String... call) {
        Log.d("FirebaseAnalytics", String.join(" ", call));
        CALLS.add(call);
    }
}
