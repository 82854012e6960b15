// Stand-in for the AppLovin MAX SDK's AppLovinSdkSettings: keeps the verbose-logging flag.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public boolean verboseLogging;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
