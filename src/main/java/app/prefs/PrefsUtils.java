package app.prefs;

/**
 * Static reads of remote values through core.PrefsUtils; "" and 0 while none is loaded.
 */
public class PrefsUtils {
    public static String getString(String key) {
        core.PrefsUtils current = core.PrefsUtils.current();
        return current != null ? current.getString(key) : "";
    }

    public static double getDouble(String key) {
        core.PrefsUtils current = core.PrefsUtils.current();
        return current != null ? current.getDouble(key) : 0;
    }
}
