// Stand-in for the AppLovin MAX SDK's MaxReward; the callers only receive it.
package com.applovin.mediation;

public interface MaxReward {
}
