package app.config;

import java.lang.reflect.Method;

/**
 * Reads the system property named by a key (set with adb setprop); "" when it is unset or
 * cannot be read.
 */
public class KeyEncoder {
    public static String getValue(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
