// Stand-in for the AppLovin MAX SDK's MaxAdWaterfallInfo (the stand-in's errors carry none).
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
