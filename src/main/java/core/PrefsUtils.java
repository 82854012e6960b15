package core;

import analytics.AnalyticsAdapter;

/**
 * Reader of remote values. The remote-config adapter overrides the getters; the static side reads
 * through the current instance.
 */
public abstract class PrefsUtils extends AnalyticsAdapter {
    private static PrefsUtils current;

    protected PrefsUtils() {
        current = this;
    }

    public static PrefsUtils current() {
        return current;
    }

    public static long getStoredLong(String key) {
        return current != null ? current.getLong(key, 0L) : 0L;
    }

    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    public String getString(String key) {
        return "";
    }

    public double getDouble(String key) {
        return 0;
    }
}
