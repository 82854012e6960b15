// Stand-in for the AppLovin MAX SDK's AppLovinSdkConfiguration. The country code is the device
// locale's (the real SDK asks its server).
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {
    public String getCountryCode() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }
}
