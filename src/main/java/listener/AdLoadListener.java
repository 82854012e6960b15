package listener;

import app.callback.AdCallback;

/** Load callback handed to the ad adapter for banners and interstitials. */
public interface AdLoadListener extends AdCallback {
}
