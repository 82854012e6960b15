// Stand-in for the AppLovin MAX SDK's MaxNetworkResponseInfo (one network's answer in a waterfall).
package com.applovin.mediation;

import android.os.Bundle;

public interface MaxNetworkResponseInfo {
    Object getMediatedNetwork();

    long getLatencyMillis();

    Bundle getCredentials();

    MaxError getError();
}
