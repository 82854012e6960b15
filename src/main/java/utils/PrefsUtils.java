/*
 * Reads a stored long by key through core.PrefsUtils.getStoredLong, adding nothing of its own.
 */
package utils;

public class PrefsUtils {
    public static long getLong(String key) {
        return core.PrefsUtils.getStoredLong(key);
    }
}
