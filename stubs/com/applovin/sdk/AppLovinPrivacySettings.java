// Stand-in for the AppLovin MAX SDK's AppLovinPrivacySettings: keeps the flags it is given, so a
// test can read them back.
package com.applovin.sdk;

public class AppLovinPrivacySettings {
    public static Boolean hasUserConsent;
    public static Boolean doNotSell;

    public static void setHasUserConsent(boolean value) {
        hasUserConsent = value;
    }

    public static void setDoNotSell(boolean value) {
        doNotSell = value;
    }
}
