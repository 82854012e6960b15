// Stand-in for the AppLovin MAX SDK's AppLovinSdk (com.applovin:applovin-sdk), which no registry
// serves here. One instance; it keeps the application Context that MaxAdView needs, and posts the
// init callback to the main Looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private Context context;
    private boolean initialized;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    public static synchronized AppLovinSdk getInstance(Context ctx) {
        if (instance == null) instance = new AppLovinSdk();
        if (ctx != null) instance.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return instance;
    }

    /** Stand-in only: the Context kept by getInstance (MaxAdView's constructor takes none). */
    public static Context context() {
        return instance != null ? instance.context : null;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        Log.d("AppLovinSdk", "initialize sdkKey=" + config.sdkKey + " mediation=" + config.mediationProvider);
        initialized = true;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void showMediationDebugger() {
        Log.d("AppLovinSdk", "showMediationDebugger");
    }
}
