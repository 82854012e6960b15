package xf;

import app.callback.AdCallback;

/** Load callback handed to the ad adapter for rewarded videos. */
public interface RewardVideoLoadCallback extends AdCallback {
}
