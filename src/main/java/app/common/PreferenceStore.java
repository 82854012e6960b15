/*
 * Wraps one SharedPreferences file with typed get and put helpers that tolerate a missing
 * application context. Every accessor except getDefaultString goes through getPreferences.
 * getPreferences takes the Application from AdManager's activity helper and opens a private
 * preferences file whose name comes from AdManager's config. It caches that handle in a static
 * field the first time it succeeds. While no context exists, getters return their fallback (false,
 * 0, empty string or the given default) and puts are silently dropped. getDefaultString instead
 * reads the app's default shared preferences on each call.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import manager.AdManager;

import com.telteto.util.debug.ZPEDebug;

public abstract class PreferenceStore {

    /**
     * Opened lazily and kept for the life of the process; it stays null until a non-null context
     * is seen, so earlier calls retry the open.
     */
    private static SharedPreferences prefs = null;

    /**
     * 说明：Shared Boolean 的获取数据
     *
     * @param item 获取的item名
     * @return 布尔值，默认返回值是false
     */
    public static boolean getBoolean(String item) {
        SharedPreferences preference = getPreferences();
        return preference != null ? preference.getBoolean(item, false) : false;
    }


    public static String getDefaultString(String key) {
        Context app = AdManager.getActivityHelper().getApplication();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Reads the package-default preferences file, not the one used by getPreferences, so keys
        // written with putString are not visible here.
        return sharedPreferences != null ? sharedPreferences.getString(key, "") : "";
    }

    public static float getFloat(String key) {
        SharedPreferences preference = getPreferences();
        // The stored and fallback values are both 0, so a saved 0 and an absent key read the same.
        return preference != null ? preference.getFloat(key, 0) : 0;
    }

    /**
     * 说明：Shared int 的获取数据
     *
     * @param item 获取的item名
     * @return int值，默认返回值是0
     */
    public static int getInt(String item) {
        SharedPreferences preference = getPreferences();
        return preference != null ? preference.getInt(item, 0) : 0;
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        SharedPreferences preference = getPreferences();
        return preference != null ? preference.getInt(key, defaultValue) : defaultValue;
    }

    public static Long getLong(String item) {
        // Boxes the result and uses 0 as the fallback.
        return getLongOrDefault(item, 0);
    }

    public static Long getLongOrDefault(String item, long defaultValue) {
        SharedPreferences preference = getPreferences();
        return preference != null ? preference.getLong(item, defaultValue) : defaultValue;
    }

    /**
     * 说明：Shared String 的获取数据
     * @param item 获取的item名
     * @return String值，默认返回值是空字符串
     */
    public static String getString(String item) {
        SharedPreferences preference = getPreferences();
        return preference != null ? preference.getString(item, "") : "";
    }

    public static String getStringOrDefault(String key, String defValue) {
        SharedPreferences preference = getPreferences();
        return preference != null ? preference.getString(key, defValue) : defValue;
    }

    public static void putBoolean(String item, boolean val) {
        SharedPreferences preference = getPreferences();
        if (preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(item, val);
            // apply updates the in-memory values at once, so later getters see them; the disk
            // write happens asynchronously and failures are not reported.
            editor.apply();
        }
    }

    public static void putFloat(String key, float val) {
        SharedPreferences preference = getPreferences();
        if (preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putFloat(key, val);
            editor.apply();
        }
    }


    /**
     * 说明：Shared int的存储封装
     * @param item 存储名
     * @param val 存储值
     */
    public static void putInt(String item, int val) {
        SharedPreferences preference = getPreferences();
        if (preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putInt(item, val);
            editor.apply();
        }
    }

    /**
     * 说明：Shared long的存储封装
     * @param item 存储名
     * @param val 存储值
     */
    public static void putLong(String item, long val) {
        SharedPreferences preference = getPreferences();
        if (preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putLong(item, val);
            editor.apply();
        }
    }

    /**
     * 说明：Shared String的存储封装
     *
     * @param item 存储名
     * @param val  存储值
     */
    public static void putString(String item, String val) {
        SharedPreferences preference = getPreferences();
        if (preference != null) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(item, val);
            editor.apply();
        }
    }

    /**
     * 说明：内部通用使用的设置信息
     *
     * @return 设置SharedPreferences
     */
    private static SharedPreferences getPreferences() {
        Context context = AdManager.getActivityHelper().getApplication();
        // A null context is only logged; the method goes on and returns whatever was cached, which
        // may still be null.
        if (context == null) {
            ZPEDebug.LogE("zpe_common", new Exception("ZPESetting mContext is null"));
        }

        // After the first open the handle is reused even if a later context differs, and the
        // config lookup for the file name runs only on this first open.
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(AdManager.getConfig().getOtherString("d9fcc1c615753110fc1676de0d30e4b5"), Context.MODE_PRIVATE);
        }

        return prefs;
    }

}
