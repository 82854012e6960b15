package analytics;

import manager.AdManager;
import tracking.SingularAdTracker;

public class AnalyticsSdk {
    /**
     * Starts the Singular ad revenue tracker once, as "zpe_singular".
     */
    public static synchronized void Init() {
        if (AdManager.getPlugins().getAdapter("zpe_singular") == null) {
            AdManager.getPlugins().addAdapters("zpe_singular", new SingularAdTracker());
        }
    }
}
