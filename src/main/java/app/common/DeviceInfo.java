/*
 * Lazily gathers app and device facts and caches them in static fields. Package name, channel
 * meta-data and flags come from the ApplicationInfo, and version code and name from the
 * PackageInfo, both read through the application that AdManager's activity helper supplies. A
 * getter triggers loading while its field still holds its unloaded marker, so the first call does
 * the package-manager work. The advertising id is read from PreferenceStore first, and otherwise
 * fetched once on a worker thread that stores it back and reports through an optional callback.
 * Failures are logged and leave defaults in place.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import manager.AdManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.telteto.util.debug.ZPEDebug;

import java.lang.reflect.Method;

import app.callback.IdCallback;

public abstract class DeviceInfo {

    /**
     * "1" doubles as the not-loaded marker tested by getVersionName, so an app whose real version
     * name is "1" reloads package info on each call.
     */
    private static String versionName = "1";
    private static String channelName = "";
    private static String advertisingId, customId;
    public static String packageName;
    /**
     * advertisingIdState is 0 before any fetch, 1 while the worker runs, 2 after success and 3
     * after failure; only 0 starts a thread, so no second fetch starts in this process. A
     * versionCode of 0 means not loaded.
     */
    private static int versionCode, advertisingIdState, appFlags;
    private static ApplicationInfo applicationInfo;
    private static PackageInfo packageInfo;

    static String getCachedAdvertisingId() {
        return advertisingId;
    }

    public static String getAdvertisingId() {
        return requestAdvertisingId(null);
    }

    /**
     * With no stored id, the caller gets the empty stored value unless a worker has already set
     * the field. The callback runs at once on the stored path, later on the worker thread after a
     * successful fetch, and not at all when the fetch fails or a fetch was already started.
     */
    public static String requestAdvertisingId(IdCallback callback) {
        advertisingId = PreferenceStore.getStringOrDefault("AdvertisingId", "");
        if (!StringUtils.isNullOrEmpty(advertisingId)) {
            ZPEDebug.LogD("zpe_common", "gaid 2>>>>>> =", advertisingId);
            if (callback != null) {
                callback.onResult(advertisingId);
            }
            return advertisingId;
        } else {
            if (advertisingIdState == 0) {
                advertisingIdState = 1;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The lookup goes through reflection, so a missing method or any error
                            // from the call lands in the catch, which sets state 3 and clears the
                            // field.
                            final Method getAdvertisingInfoMethod = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class);
                            Object adInfo = getAdvertisingInfoMethod.invoke(null, AdManager.getActivityHelper().getApplication());
                            final Method getIdMethod = AdvertisingIdClient.Info.class.getMethod("getId");
                            advertisingId = (String) getIdMethod.invoke(adInfo);
                            advertisingIdState = 2;
                            // Storing the id lets later calls take the stored branch without
                            // starting a thread.
                            PreferenceStore.putString("AdvertisingId", getCachedAdvertisingId());
                            ZPEDebug.LogD("zpe_common", "gaid 1>>>>>> =", getCachedAdvertisingId());
                            if (callback != null) {
                                callback.onResult(getCachedAdvertisingId());
                            }
                        } catch (Exception e) {
                            ZPEDebug.LogE("zpe_common", e);
                            advertisingIdState = 3;
                            advertisingId = null;
                        }
                    }
                }).start();
            }
            return advertisingId;
        }
    }

    public static String getCustomId() {
        return customId;
    }

    /**
     * Memoizes the PackageInfo. On failure it returns null and leaves the field unset, so the next
     * call tries again.
     */
    private static PackageInfo loadPackageInfo(Context context) {
        if (packageInfo != null) {
            return packageInfo;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo;
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
        return null;
    }

    public static String getPackageName() {
        if (applicationInfo == null) {
            loadApplicationInfo();
        }
        return packageName;
    }

    public static String getChannelName() {
        if (applicationInfo == null) {
            loadApplicationInfo();
        }
        return channelName;
    }

    /**
     * Returns null when the key is absent. Returns "" when application info cannot be loaded, or
     * when metaData is null, because the resulting NullPointerException is caught.
     */
    public static String getMetaData(String key) {
        try {
            loadApplicationInfo();
            if (applicationInfo != null) {
                return applicationInfo.metaData.getString(key);
            } else {
                ZPEDebug.LogE("getMetaData app null");
            }
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
        return "";
    }

    /**
     * Falls back to false, after logging, when the helper, application or resource lookup throws;
     * getIntegerRes does the same with 0.
     */
    public static boolean getBooleanRes(int resid) {
        try {
            Context app = AdManager.getActivityHelper().getApplication();
            return app.getApplicationContext().getResources().getBoolean(resid);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
        return false;
    }

    public static int getIntegerRes(int resid) {
        try {
            Context app = AdManager.getActivityHelper().getApplication();
            return app.getApplicationContext().getResources().getInteger(resid);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
        return 0;
    }

    /**
     * A large or xlarge screen-layout bucket is enough; otherwise the physical diagonal decides.
     * Example: 1200 x 1920 pixels at 240 dpi on both axes gives 5 and 8 inches, and sqrt(25 + 64)
     * ≈ 9.43 is at least 7, so the result is true.
     */
    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (xlarge || large) {
            return true;
        }
        // 获取 WindowManager 对象
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Both flags are false by this point, so these early returns yield false.
        if (null == windowManager) {
            return xlarge || large;
        }
        // 获取 Display 对象
        Display display = windowManager.getDefaultDisplay();
        if (null == display) {
            return xlarge || large;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        return xlarge || large || screenInches >= 7.0d;
    }

    /**
     * Keeps reloading on each call while the code stays 0, as when package info could not be read.
     */
    public static int getVersionCode() {
        if (versionCode == 0) {
            loadPackageInfoData();
        }
        return versionCode;
    }

    public static String getVersionName() {
        if (versionName != null && versionName.equals("1")) {
            loadPackageInfoData();
        }
        return versionName;
    }

    public static void setCustomId(String customId) {
        DeviceInfo.customId = customId;
    }

    /**
     * GET_META_DATA fills metaData for getMetaData. The channel lookup re-enters this method
     * through getMetaData, and that inner call does no second lookup because applicationInfo is
     * already set.
     */
    private static void loadApplicationInfo() {
        final Context app = AdManager.getActivityHelper().getApplication();
        if (app == null) {
            ZPEDebug.LogE("zpe_common", new Exception("App Info ZPEUtil context is null"));
        }
        if (applicationInfo == null && app != null) {
            try {
                applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
                ZPEDebug.LogE("zpe_common", e);
            }
            if (applicationInfo != null) {
                appFlags = applicationInfo.flags;
                channelName = getMetaData("UMENG_CHANNEL");
                packageName = applicationInfo.packageName;
            }
        }
    }

    /**
     * The local packageInfo shadows the static field. Version code and name are updated together,
     * and only when info was obtained.
     */
    public static void loadPackageInfoData() {
        try {
            PackageInfo packageInfo = loadPackageInfo(AdManager.getActivityHelper().getApplication());
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", e);
        }
    }
}
