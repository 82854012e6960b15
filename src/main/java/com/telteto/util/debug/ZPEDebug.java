/*
 * Debug logging helper for the ad code: it decides whether debug output is on, joins message
 * parts, writes them to logcat and forwards some errors to tracking events. General output is on
 * when SetDebug has set the override or the remote config reports debug enabled. Per-feature
 * switches instead read a key's value through KeyEncoder and cache the answer for each key. The
 * LogD, LogW and LogToast overloads fill unused slots with nulls and pass everything to logMessage
 * or logWarnWithStack, which join the parts with buildLogMessage. LogStr and the other formatters
 * return null when debug is off, and buildLogMessage skips null parts, so their results can go
 * straight into the log calls.
 */
package com.telteto.util.debug;

import app.callback.AdCallStatus;

import android.os.Bundle;
import android.util.Log;

import manager.AdManager;

import com.telteto.ad.ZPEAdManager;
import com.telteto.ad.ZPEAdsStatus;
import com.telteto.model.ZPEModelBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.event.TrackerType;
import app.common.DeviceInfo;
import app.common.StringUtils;
import app.config.KeyEncoder;

import org.json.JSONObject;

public class ZPEDebug {

    /**
     * Process-wide switch written only by SetDebug; IsDebug ORs it with the remote config flag,
     * while IsDebug1 requires it in addition to a key flag.
     */
    private static boolean debugOverride;

    /**
     * These keys are resolved once, when the class is first loaded, so AdManager's config must
     * already be available at that point; later config changes do not alter them.
     */
    public static final String adLogKey = AdManager.getConfig().getOtherString("17af7e8aba8f63d2ec809f23dbed2460");
    public static final String logcatDataKey = AdManager.getConfig().getOtherString("1bf183d0d7877cb47a3c9a9bf1c8ed8c");
    public static final String cmpKey = AdManager.getConfig().getOtherString("8280306fd8f639a074445a3de8a84f8b");
    public static final String logcatKey = AdManager.getConfig().getOtherString("26c8d7543074fa6e815a0bd08a18d7b1");
    public static final String logcatPoolKey = AdManager.getConfig().getOtherString("063ad6189e41183508c09a9775c0c554");

    // 缓存每个 key 的查询结果：1 表示开启，2 表示关闭
    private static final Map logFlagCache = new ConcurrentHashMap();

    // key 对应的值为 VERBOSE 或与包名一致时视为开启
    public static boolean IsDebug2(String key) {
        // Keys rejected by StringUtils.isNullOrEmpty return false before the map is touched, which
        // also keeps a null key out of the ConcurrentHashMap, which does not accept null keys.
        if (StringUtils.isNullOrEmpty(key)) {
            return false;
        }
        // Once a key has an entry, KeyEncoder is never consulted for it again, so a value changed
        // later is not seen until the process restarts.
        Integer cached = (Integer) logFlagCache.get(key);
        if (cached != null) {
            return cached == 1;
        }
        String value = KeyEncoder.getValue(key);
        String packageName = DeviceInfo.getPackageName();
        // The flag is on only when the value is exactly "VERBOSE" or exactly the app's package
        // name; for example a value equal to the package name gives true and is cached as 1.
        boolean result = StringUtils.equalsExact("VERBOSE", value) || StringUtils.equalsExact(value, packageName);
        logFlagCache.put(key, result ? 1 : 2);
        return result;
    }

    /**
     * This needs both the SetDebug override and the key flag. The argument is used as a key for
     * IsDebug2.
     */
    public static boolean IsDebug1(String key) {
        // Because of short-circuiting, IsDebug2 is not called and nothing is cached while the
        // override is false.
        return debugOverride && IsDebug2(key);
    }

    public static boolean IsDebug() {
        // Either source alone turns debug on, so SetDebug(false) cannot silence logging while the
        // remote config has debug enabled.
        return debugOverride || AdManager.getRemoteConfig().isDebugEnabled();
    }

    public static boolean IsCMP() {
        return IsDebug2(cmpKey);
    }

    public static boolean IsAdLog() {
        return IsDebug2(adLogKey);
    }

    public static boolean IsLogcatData() {
        return IsDebug2(logcatDataKey);
    }

    public static boolean IsLogcat() {
        return IsDebug2(logcatKey);
    }

    public static boolean IsLogcatPool() {
        return IsDebug2(logcatPoolKey);
    }

    // 拼接日志内容；needStack 为 true 时在前面附加调用栈中 stackOffset 处的类名、方法名和行号
    protected static String buildLogMessage(String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, boolean needStack, int stackOffset) {
        // Parts are appended to the builder that StringUtils supplies for the current thread, and
        // the result is copied out with toString before returning.
        StringBuilder sb = StringUtils.getThreadBuilder();
        if (needStack) {
            // stackOffset counts frames from the top of the current thread's stack, so each extra
            // wrapper between the public entry point and this method shifts the frame that is
            // reported. An offset past the stack depth throws ArrayIndexOutOfBoundsException.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackOffset];
            String cname = ste.getClassName();
            String mname = ste.getMethodName();
            int dline = ste.getLineNumber();
            sb.append(cname);
            sb.append(".");
            sb.append(mname);
            sb.append("line:");
            sb.append(dline);
            sb.append("\n");
        }
        // str is appended even when null, which StringBuilder writes as "null".
        sb.append(str);
        // Null or empty extra parts are skipped rather than written as "null", which is why the
        // LogStr helpers return null when debug is off.
        if (s1 != null && !s1.isEmpty()) sb.append(s1);
        if (s2 != null && !s2.isEmpty()) sb.append(s2);
        if (s3 != null && !s3.isEmpty()) sb.append(s3);
        if (s4 != null && !s4.isEmpty()) sb.append(s4);
        if (s5 != null && !s5.isEmpty()) sb.append(s5);
        if (s6 != null && !s6.isEmpty()) sb.append(s6);
        if (s7 != null && !s7.isEmpty()) sb.append(s7);
        if (s8 != null && !s8.isEmpty()) sb.append(s8);
        if (s9 != null && !s9.isEmpty()) sb.append(s9);
        if (s10 != null && !s10.isEmpty()) sb.append(s10);
        if (s11 != null && !s11.isEmpty()) sb.append(s11);
        return sb.toString();
    }

    // 构建并输出 debug 日志，供 LogD / LogToast 系列复用；toast 为 true 时同时弹出提示
    protected static void logMessage(String tag, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11, boolean toast) {
        // The message is built only when debug is on, so the joining cost is avoided otherwise;
        // needStack is false here, so the offset passed has no effect.
        if (IsDebug()) {
            String logStr = buildLogMessage(str, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, false, 5);
            Log.d(tag, logStr);
            if (toast) {
                // The toast carries the same joined text that went to logcat, under the same tag.
                AdManager.showToast(tag, logStr);
            }
        }
    }

    /**
     * Both LogI overloads write to logcat whether or not debug is on.
     */
    public static void LogI(String TAG, String str) {
        Log.i(TAG, str);
    }

    public static void LogI(String str) {
        Log.i("zpe_common", str);
    }

    public static void LogD(String str) {
        logMessage("zpe_common", str, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str) {
        logMessage(TAG, str, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1) {
        logMessage(TAG, str, s1, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2) {
        logMessage(TAG, str, s1, s2, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3) {
        logMessage(TAG, str, s1, s2, s3, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4) {
        logMessage(TAG, str, s1, s2, s3, s4, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, null, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, null, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, null, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, null, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, s9, null, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, null, false);
    }

    public static void LogD(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, String s11) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, false);
    }

    /**
     * LogV and the two-argument LogW overloads write the string as given, without a caller header.
     */
    public static void LogV(String str) {
        if (IsDebug()) {
            Log.v("zpe_common", str);
        }
    }

    public static void LogW(String TAG, String str) {
        if (IsDebug()) Log.w(TAG, str);
    }

    public static void LogW(String str) {
        if (IsDebug()) Log.w("zpe_common", str);
    }

    // 供 LogW 系列复用，输出时附带调用位置
    protected static void logWarnWithStack(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10) {
        // Warnings built here start with the class, method and line found at stack offset 5.
        if (IsDebug()) {
            String logStr = buildLogMessage(str, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, null, true, 5);
            Log.w(TAG, logStr);
        }
    }

    public static void LogW(String TAG, String str, String s1) {
        logWarnWithStack(TAG, str, s1, null, null, null, null, null, null, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2) {
        logWarnWithStack(TAG, str, s1, s2, null, null, null, null, null, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3) {
        logWarnWithStack(TAG, str, s1, s2, s3, null, null, null, null, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3, String s4) {
        logWarnWithStack(TAG, str, s1, s2, s3, s4, null, null, null, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3, String s4, String s5) {
        logWarnWithStack(TAG, str, s1, s2, s3, s4, s5, null, null, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6) {
        logWarnWithStack(TAG, str, s1, s2, s3, s4, s5, s6, null, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        logWarnWithStack(TAG, str, s1, s2, s3, s4, s5, s6, s7, null, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8) {
        logWarnWithStack(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, null, null);
    }

    public static void LogW(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
        logWarnWithStack(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, s9, null);
    }

    public static void LogE(String str) {
        // LogE builds a caller header at offset 2 and logs it whether or not debug is on.
        String logStr = buildLogMessage(str, null, null, null, null, null, null, null, null, null, null, null, true, 2);
        Log.e("zpe_common", logStr);
    }

    public static void LogE(String TAG, String str) {
        String logStr = buildLogMessage(str, null, null, null, null, null, null, null, null, null, null, null, true, 2);
        Log.e(TAG, logStr);
    }

    public static void LogE(String TAG, Exception e) {
        // An exception with a null message is dropped completely: it is neither logged nor posted.
        if (e != null && e.getMessage() != null) {
            Log.e(TAG, Log.getStackTraceString(e));
            // The same exception is posted to two trackers under one event key, after its full
            // stack trace has gone to logcat.
            AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "aa931771cce9eb93924d3b0f71d25d37", e);
            AdManager.getEventManager().postWithData(TrackerType.BuglyEvent, "aa931771cce9eb93924d3b0f71d25d37", e);
        }
    }

    public static void LogInfo(String str) {
        // Only tracking events are posted, with nothing written to logcat and no debug check.
        AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "3ec8b3169bb9985234e872d159bbec6c", str);
        AdManager.getEventManager().postWithData(TrackerType.BuglyEvent, "3ec8b3169bb9985234e872d159bbec6c", str);
    }

    public static void LogToast(String TAG, String str, String s1) {
        // LogToast overloads go through logMessage with toast set, so nothing is logged or shown
        // unless debug is on.
        logMessage(TAG, str, s1, null, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2) {
        logMessage(TAG, str, s1, s2, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3) {
        logMessage(TAG, str, s1, s2, s3, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4) {
        logMessage(TAG, str, s1, s2, s3, s4, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4, String s5) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, null, null, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, null, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, null, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, null, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, s9, null, null, true);
    }

    public static void LogToast(String TAG, String str, String s1, String s2, String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10) {
        logMessage(TAG, str, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, null, true);
    }

    /**
     * Only the override changes; flags already cached by IsDebug2 keep their values.
     */
    public static void SetDebug(boolean b) {
        debugOverride = b;
    }

    public static String LogStr(ZPEModelBase zpe) {
        // Each LogStr overload returns null when debug is off, so formatting work such as toString
        // is skipped.
        return (IsDebug() && zpe != null) ? zpe.toString() : null;
    }

    public static String LogStr(boolean b) {
        return IsDebug() ? b + "" : null;
    }

    public static String LogStr(int i) {
        return IsDebug() ? i + "" : null;
    }

    public static String LogStr(long s) {
        return IsDebug() ? s + "" : null;
    }

    /**
     * Unlike the primitive overload, a null Long yields null instead of a string.
     */
    public static String LogStr(Long s) {
        return (IsDebug() && s != null) ? s + "" : null;
    }

    public static String LogStr(Bundle bd) {
        return (IsDebug() && bd != null ? bd.toString() : null);
    }

    public static String LogStr(JSONObject s) {
        return (IsDebug() && s != null) ? s.toString() : null;
    }

    /**
     * Arguments whose static type matches no narrower overload land here, including String and
     * boxed Integer, and are serialized with fastjson2; a String therefore comes back as a quoted
     * JSON string.
     */
    public static String LogStr(Object s) {
        if (IsDebug()) {
            return (s != null ? com.alibaba.fastjson2.JSON.toJSONString(s) : null);
        }
        return null;
    }

    public static String LogToStr(Object o) {
        // Uses the object's own toString instead of JSON serialization.
        return (IsDebug() && o != null) ? o.toString() : null;
    }

    public static String LogAdType(int adType) {
        // The name comes from ZPEAdManager.getAdTypeName and is looked up only when debug is on.
        return IsDebug() ? ZPEAdManager.getAdTypeName(adType) : null;
    }

    public static String LogAdStatus(ZPEAdsStatus status) {
        if (!IsDebug()) {
            return null;
        }
        // With debug on, a null status throws NullPointerException at the switch; constants not
        // listed fall through to their enum string.
        switch (status) {
            case Ad_None:
                return "None";
            case Ad_Ready:
                return "Ready";
            case Ad_Show:
                return "Show";
            case Ad_Close:
                return "Close";
            case Ad_Failed:
                return "Failed";
            case Ad_Try:
                return "Try";
            case Ad_Click:
                return "Click";
            default:
                return "" + status;
        }
    }

    public static String LogCBStatus(AdCallStatus callStatus) {
        if (!IsDebug()) {
            return null;
        }
        // Each listed constant maps to a short label; a null value throws NullPointerException
        // here when debug is on.
        switch (callStatus) {
            case CALL_SUCCESS:
                return "Success";
            case CALL_FAILED:
                return "Failed";
            case CALL_SURE:
                return "Suer";
            case CALL_CANCEL:
                return "Cancel";
            case CALL_GO:
                return "Go";
            case CALL_LOAD_FAILED:
                return "LoadFailed";
            case CALL_ERROR:
                return "Error";
            case CALL_AD_SHOW:
                return "AdShow";
            case CALL_AD_CLICK:
                return "AdClick";
            case CALL_AD_LOADED:
                return "AdLoaded";
            case CALL_START:
                return "Start";
            case CALL_UPDATE:
                return "Update";
            case CALL_INVALID:
                return "Invalid";
            case CALL_SKIPPED:
                return "Skipped";
            case CALL_CLOSE:
                return "Close";
            case CALL_REQUEST_SHOW:
                return "RequestShow";
            case CALL_Revenue:
                return "Revenue";
            case CALL_AD_IMPRESSION:
                return "AdImpression";
            case CALL_AD_START_LOAD:
                return "AdStartLoad";
            case CALL_AD_COMPLETED:
                return "AdCompleted";
            case CALL_AD_DISPLAY_FAILED:
                return "AdDisplayFailed";
            case CALL_AD_SHOWED:
                return "AdShowed";
            default:
                // Constants without a label are printed by their enum toString, so newly added
                // values still show up.
                return "" + callStatus;
        }
    }

    /**
     * Not gated by debug: 1 gives "Local data", 2 gives "Server data", and any other number, such
     * as 0 or 3, gives "Default value".
     */
    public static String LogSource(int status){
        if(status == 1){
            return "Local data";
        }
        if(status == 2){
            return "Server data";
        }
        return "Default value";
    }


}
