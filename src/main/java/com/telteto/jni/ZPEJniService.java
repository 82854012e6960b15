/*
 * Routes calls from native game code into Android-side services. Static entry points send events
 * to AdManager's event manager, analytics, ad service, pay manager and remote config, and many
 * also hand the call to the delegate held by ZPEJniBase when one is set. customMethod turns a
 * hashed event key into a command index and acts on that index; customMethodByString answers
 * queries with strings. The tracking methods parse a JSON parameter string into a JSONObject and a
 * pooled ZPEBundle, fan it out to trackers chosen by flags, and recycle the bundle as their last
 * step. The only state kept here is the static InitGameFished flag, which InitGame sets.
 */
package com.telteto.jni;

import constants.AdParamKeys;

import android.text.TextUtils;

import manager.AdManager;

import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import app.event.TrackerType;

import java.util.Iterator;

import googlepay.PayChannel;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.GoogleCmpHelper;

import app.common.DeviceInfo;
import app.common.DeviceLevel;
import app.common.NotchUtil;
import app.common.StringUtils;

public class ZPEJniService {
    /**
     * Set to true only by InitGame; nothing in this class resets it.
     */
    public static boolean InitGameFished;

    /**
     * Longest parameter text written to debug logs before compactLogParam cuts it short.
     */
    private static final int LOG_PARAM_MAX_LEN = 256;

    /**
     * Returns the text "null" for null input and returns strings of up to 256 chars unchanged.
     * Longer strings keep their first 256 chars, followed by "...(len=N)". For example, a 300-char
     * string is logged as 256 chars plus "...(len=300)".
     */
    private static String compactLogParam(String param) {
        if (param == null) {
            return "null";
        }
        if (param.length() <= LOG_PARAM_MAX_LEN) {
            return param;
        }
        return param.substring(0, LOG_PARAM_MAX_LEN) + "...(len=" + param.length() + ")";
    }
    /**
     * Works in two stages: the first switch turns the hashed key into an index from 0 to 29, and
     * the second switch acts on that index. Unknown keys keep -1 and match no case. The delegate
     * is then called for every key, including unknown ones, unless a JSONException was thrown
     * first; in that case the error is logged and the delegate is skipped.
     */
    public static void customMethod(String eventName, String paramJsonStr){
        try {
            ZPEDebug.LogD("zpe_common", "customMethod eventType:",eventName, ",param:", compactLogParam(paramJsonStr));
            // Only case 3 assigns and reads this.
            String boardId;
            // map the hashed event key to a command index
            int cmdResult = -1;
            // A switch on a null String throws NullPointerException, and this method does not
            // catch it, because only JSONException is caught below.
            switch (eventName)
            {
                case "c484ba68a13d0addb455ccdd47231b6d":
                    cmdResult = 0;
                    break;
                case "1cc78fc9418a3ea3fb6666d3062f95bb":
                    cmdResult = 1;
                    break;
                case "402a3a1f5445d3f3ca194465aa83e0a4":
                    cmdResult = 2;
                    break;
                case "8bf65f1829bb21ce5f214112ae4ddd69":
                    cmdResult = 3;
                    break;
                case "9be36c96e3c0772eece4fed1d90256d5":
                    cmdResult = 4;
                    break;
                case "f1a25ac64902af465d5c4c68d244d032":
                    cmdResult = 5;
                    break;
                case "d4667def0602ecfc1d0cf95db437f92c":
                    cmdResult = 6;
                    break;
                case "54bcd8faa5252a7b3853c69489043ba6":
                    cmdResult = 7;
                    break;
                case "3c242b9b7a3e0f0576744376d6d2cdf0":
                    cmdResult = 8;
                    break;
                case "60bb09eb6a1f980229957416dcdbaa7c":
                    cmdResult = 9;
                    break;
                case "ae45cf971e8a36b76c3773f59ffb17fc":
                    cmdResult = 10;
                    break;
                case "af93645db142df1c81d4ab3e4ec5edcb":
                    cmdResult = 11;
                    break;
                case "edbc26f68b25fe7e324745bdf5c985b9":
                    cmdResult = 12;
                    break;
                case "2d4c02ff1596971017e131b6ccea1799":
                    cmdResult = 13;
                    break;
                case "fc3ed0b12d7a3a78bf978241ab4928ff":
                    cmdResult = 14;
                    break;
                case "aa931771cce9eb93924d3b0f71d25d37":
                    cmdResult = 15;
                    break;
                case "972a5897649bb9b273648ac20c4fc1a2":
                    cmdResult = 16;
                    break;
                case "f8cb9d7a273422aa136beceeebe5e073":
                    cmdResult = 17;
                    break;
                case "f4423fd790306831deba4e736a868059":
                    cmdResult = 18;
                    break;
                case "3ec8b3169bb9985234e872d159bbec6c":
                    cmdResult = 19;
                    break;
                case "5e3a8b36cf6eb52aa459a34bd3f9b45d":
                    cmdResult = 20;
                    break;
                case "3c624a25ac85ac82fff97360870acab3":
                    cmdResult = 21;
                    break;
                case "fbea4a47a139177e112765fa8ce2bfa0":
                    cmdResult = 22;
                    break;
                case "a17a0320ba741d6709a3bc9b1a2f0575":
                    cmdResult = 23;
                    break;
                case "89378a83c532e2ff7844b2074dc9b5cc":
                    cmdResult = 24;
                    break;
                case "9a51f9d7ad358df809dbabdbf9aab1a3":
                    cmdResult = 25;
                    break;
                case "6dc8b34563e144d82760ab6798fb9224":
                    cmdResult = 26;
                    break;
                case "b34c71251745a02eb8365cf05166ebd4":
                    cmdResult = 27;
                    break;
                case "4aa96c9e13dd8ce8fa6017048a65d8dc":
                    cmdResult = 28;
                    break;
                case "4f26e63f33282ebe2ee8e5fd7ea8b44c":
                    cmdResult = 29;
                    break;
            }
            // These start empty so that, when there is no delegate, case 2 still posts "" for the
            // leaderboard and callback ids.
            String leaderboardId = "";
            String callBackId = "";
            String pageId = "";
            // Indexes 0, 1, 13, 20 and 21 do nothing here, but they still reach the delegate call
            // after this switch.
            switch(cmdResult){
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    // Case 2 needs paramJsonStr to be a JSON object. Malformed text throws
                    // JSONException, which skips the posting and the delegate call.
                    JSONObject jsonObj =  new JSONObject(paramJsonStr);
                    if (ZPEJniBase.getDelegate() != null) {
                        // type_int is required only when a delegate exists, since a missing key
                        // makes getInt throw; callBackName is optional.
                        leaderboardId = ZPEJniBase.getDelegate().getLeaderBoardId(jsonObj.getInt("type_int"));
                        if (jsonObj.has("callBackName"))
                            callBackId = jsonObj.getString("callBackName");
                    }
                    // score_long is read whether or not there is a delegate, so a missing score
                    // aborts the post even when the ids are empty.
                    AdManager.getEventManager().postWithThreeData(TrackerType.GPGames, "402a3a1f5445d3f3ca194465aa83e0a4", leaderboardId, jsonObj.getLong("score_long"), callBackId);
                    break;
                case 3:
                    // An empty param gives null, and no delegate or no type_int gives a null
                    // boardId. Any of these, or an empty id from the delegate, falls back to the
                    // "showAllLeaderboards" sub-action.
                    JSONObject jsonShowAllLeaderboards = parseJsonIfNotEmpty(paramJsonStr);
                    if ((jsonShowAllLeaderboards != null) && jsonShowAllLeaderboards.has("type_int") && (ZPEJniBase.getDelegate() != null)) {
                        boardId = ZPEJniBase.getDelegate().getLeaderBoardId(jsonShowAllLeaderboards.getInt("type_int"));
                    } else {
                        boardId = null;
                    }
                    if (StringUtils.isNullOrEmpty(boardId)) {
                        AdManager.getEventManager().postWithData(TrackerType.GPGames, "8bf65f1829bb21ce5f214112ae4ddd69", "showAllLeaderboards");
                    } else {
                        AdManager.getEventManager().postWithTwoData(TrackerType.GPGames, "8bf65f1829bb21ce5f214112ae4ddd69", "showLeaderboard", boardId);
                    }
                    break;
                case 4:
                    // Indexes 4 to 7 share one GPGames key and differ only in the sub-action name
                    // passed as first data. The JSON is null when the param is empty.
                    pushGPGamesLeaderboardJson(paramJsonStr, "loadTopScores");
                    break;
                case 5:
                    pushGPGamesLeaderboardJson(paramJsonStr, "getLeaderboardPlayIcon");
                    break;
                case 6:
                    pushGPGamesLeaderboardJson(paramJsonStr, "loadCurrentPlayerScore");
                    break;
                case 7:
                    pushGPGamesLeaderboardJson(paramJsonStr, "loadPlayerCenteredScores");
                    break;
                case 8:
                    // Takes no parameter and posts its own hashed key as the data under the
                    // saved-game GPGames key.
                    AdManager.getEventManager().postWithData(TrackerType.GPGames, "4e438514a8a71ee3bf87aa96264dd6fe", "3c242b9b7a3e0f0576744376d6d2cdf0");
                    break;
                case 9:
                    // Indexes 9 to 11 pass their own hashed key as the sub-action under the shared
                    // saved-game key.
                    pushGPGamesSavedGameJson(paramJsonStr, "60bb09eb6a1f980229957416dcdbaa7c");
                    break;
                case 10:
                    pushGPGamesSavedGameJson(paramJsonStr, "ae45cf971e8a36b76c3773f59ffb17fc");
                    break;
                case 11:
                    pushGPGamesSavedGameJson(paramJsonStr, "af93645db142df1c81d4ab3e4ec5edcb");
                    break;
                case 12:
                    // The JSON may be null when paramJsonStr is empty, and it is posted as is.
                    JSONObject jsonSubmitAchievement = parseJsonIfNotEmpty(paramJsonStr);
                    AdManager.getEventManager().postWithData(TrackerType.GPGames, "edbc26f68b25fe7e324745bdf5c985b9", jsonSubmitAchievement);
                    break;
                case 13:
                    break;
                case 14:
                    AdManager.getEventManager().postWithData(TrackerType.GooglePlayCore, "fc3ed0b12d7a3a78bf978241ab4928ff", paramJsonStr);
                    break;
                case 15:
                    // Wraps the raw text as the message of a new Exception so that the crash
                    // tracker receives a Throwable. It uses the same key as logException.
                    Exception exception = new Exception(paramJsonStr);
                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "aa931771cce9eb93924d3b0f71d25d37", exception);
                    break;
                case 16:
                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "972a5897649bb9b273648ac20c4fc1a2", paramJsonStr);
                    break;
                case 17:
                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "f8cb9d7a273422aa136beceeebe5e073", paramJsonStr);
                    break;
                case 18:
                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "f4423fd790306831deba4e736a868059", paramJsonStr);
                    break;
                case 19:
                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "3ec8b3169bb9985234e872d159bbec6c", paramJsonStr);
                    break;
                case 20:
                    break;
                case 21:
                    break;
                case 22:
                    AdManager.getEventManager().postWithData(TrackerType.LocalNotification, "0604048a57a712c9b09c0e0c8a707053", paramJsonStr);
                    break;
                case 23:
                    // Boolean.parseBoolean gives true only for "true" in any letter case; null or
                    // any other text gives false.
                    boolean toShopAllType = Boolean.parseBoolean(paramJsonStr);
                    AdManager.getActivityHelper().setShopAllType(toShopAllType);
                    break;
                case 24:
                    // If no pay channel is registered, nothing is initialised.
                    PayChannel payChannel = AdManager.getPlugins().getPayChannel();
                    if(payChannel != null) {
                        payChannel.init();
                    }
                    break;
                case 25:
                    // An empty or null param leaves the remote-config setting unchanged. That
                    // setting gates onUserProperty.
                    if(!TextUtils.isEmpty(paramJsonStr))
                    AdManager.getRemoteConfig().setUserPropertyEnabled(Boolean.parseBoolean(paramJsonStr));
                    break;
                case 26:
                    pushLocalNotificationJson(paramJsonStr, "6dc8b34563e144d82760ab6798fb9224");
                    break;
                case 27:
                    pushLocalNotificationJson(paramJsonStr, "b34c71251745a02eb8365cf05166ebd4");
                    break;
                case 28:
                    // The param must exactly equal one of the two page-type constants, and each
                    // one picks its own config string. The share UI opens only when that string is
                    // non-empty, and nothing happens when there is no config.
                    if(AdManager.getConfig() != null){
                        if(StringUtils.equalsExact(paramJsonStr, AdParamKeys.PAGE_TYPE_PRIMARY)){
                            pageId = AdManager.getConfig().getOtherString("3d96ab5943dcb3ca7f346d1bb1e55978");
                        }else if(StringUtils.equalsExact(paramJsonStr, AdParamKeys.PAGE_TYPE_SECONDARY)){
                            pageId = AdManager.getConfig().getOtherString("96cec8352f21615eb4311134df699630");
                        }
                        if(!TextUtils.isEmpty(pageId))
                            AdManager.getActivityHelper().showShare(pageId, paramJsonStr);
                    }
                    break;
                case 29:
                    GoogleCmpHelper cmpHelper = AdManager.getPlugins().getAdapter("zpe_google_cmp");
                    if(cmpHelper != null){
                        // Uses substring tests, and "request" is checked first, so a param
                        // containing both words loads rather than resets.
                        if(!TextUtils.isEmpty(paramJsonStr) && paramJsonStr.contains("request")){
                            cmpHelper.load(AdManager.getActivityHelper().getActivity(), 1, null);
                        }else if(!TextUtils.isEmpty(paramJsonStr) && paramJsonStr.contains("reset")){
                            cmpHelper.reset();
                        }
                    }
                    break;
            }
            // Runs after every handled or unknown key, so the delegate sees the same call the
            // built-in handlers just processed.
            if (ZPEJniBase.getDelegate() != null){
                ZPEJniBase.getDelegate().customMethod(eventName, paramJsonStr);
            }
        } catch (JSONException e) {
            ZPEDebug.LogE("zpe_common", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * When a delegate exists, it alone gets the call. Otherwise paramJsonStr, not eventName, must
     * name a TrackerType constant, and it is also posted as the event key with param2JsonStr as
     * data; eventName is then ignored.
     */
    public static void customMethod(String eventName, String paramJsonStr, String param2JsonStr) {
        if (ZPEJniBase.getDelegate() != null) {
            ZPEJniBase.getDelegate().customMethod(eventName, paramJsonStr, param2JsonStr);
        } else {
            TrackerType trackerTypeName = tryParseEventTrack(paramJsonStr, "customMethod");
            if (trackerTypeName != null) {
                AdManager.getEventManager().postWithData(trackerTypeName, paramJsonStr, param2JsonStr);
            }
        }
    }

    /**
     * Catches every exception and returns "" for it, and also returns "" for unknown keys when
     * there is no delegate. The first key returns the literal text "null", not an empty string.
     */
    public static String customMethodByString(String eventName, String paramJsonStr) {
        try {
            ZPEDebug.LogD("zpe_common", "customMethodByString eventType:",eventName, ",param:", compactLogParam(paramJsonStr));
            switch (eventName) {
                case "3b9010a38382823a1ea64e9e30d7f896":
                    return "null";
                case "f9309c6ff35ccc10f6f8a4853f9d93d7":
                    return getVersion();
                case "d599f75fe92b7d50f9cfbb59985ccbc4":
                    // The param must be a JSON object with a "permission" field; the answer is
                    // "true" or "false".
                    return String.valueOf(CheckPermission(new JSONObject(paramJsonStr).getString("permission")));
                case "f58042eac52afb9bc5e9f3e7ae754ef9":
                    // Levels 0, 1 and 2 are logged by name; any other level is returned without a
                    // log line.
                    int deviceLevel = DeviceLevel.getLevel(AdManager.getActivityHelper().getActivity());
                    switch (deviceLevel) {
                        case 0:
                            ZPEDebug.LogD("zpe_common", "ZPEDeviceThemis ZPEDeviceThemis.DEVICE_LEVEL_LOW");
                            break;
                        case 1:
                            ZPEDebug.LogD("zpe_common", "ZPEDeviceThemis ZPEDeviceThemis.DEVICE_LEVEL_MID");
                            break;
                        case 2:
                            ZPEDebug.LogD("zpe_common", "ZPEDeviceThemis ZPEDeviceThemis.DEVICE_LEVEL_HIGH");
                            break;
                    }
                    return String.valueOf(deviceLevel);
                case "e51e476b2565148117173e4bf802f1f8":
                    // getConfig is not null-checked in these two cases. A NullPointerException
                    // would be caught below, and the method would return "".
                    return AdManager.getConfig().getOtherString("1735bdf71309b69247dea7a0fbf20a63");
                case "774b95b6382899ab2a30a369f8d21f3f":
                    return AdManager.getConfig().getOtherString("1880bc1d33a51d1fec46d51450d163b5");
                case "c484ba68a13d0addb455ccdd47231b6d":
                {
                    // paramJsonStr must be the exact name of a TrackerType constant, otherwise "" is
                    // returned; a null query result also gives "".
                    TrackerType trackerTypeName = tryParseEventTrack(paramJsonStr, "customMethodByString");
                    if (trackerTypeName == null) {
                        return "";
                    }
                    // The same paramJsonStr serves both as the tracker name and as the request
                    // data.
                    Object result = AdManager.getEventManager().requestValue(trackerTypeName, paramJsonStr);
                    if (result != null) {
                        return result.toString();
                    }
                    return "";
                }
                case "32eebdef661a478e237b7e90acf8a20e":
                {
                    // Queries the local-notification tracker with the key that customMethod index
                    // 27 posts to, and returns its answer as text.
                    Object obj = AdManager.getEventManager().requestValueWithData(TrackerType.LocalNotification,
                            "b34c71251745a02eb8365cf05166ebd4", paramJsonStr);
                    if (obj != null) {
                        return obj.toString();
                    }
                    return "";
                }
                case "4aa96c9e13dd8ce8fa6017048a65d8dc":
                    // Uses the same page-type lookup as customMethod index 28, but returns the
                    // page id instead of opening the share UI. The result is "" when there is no
                    // config or no match.
                    String ret = "";
                    if(AdManager.getConfig() != null){
                        if(StringUtils.equalsExact(paramJsonStr, AdParamKeys.PAGE_TYPE_PRIMARY)){
                            ret = AdManager.getConfig().getOtherString("3d96ab5943dcb3ca7f346d1bb1e55978");
                        }else if(StringUtils.equalsExact(paramJsonStr, AdParamKeys.PAGE_TYPE_SECONDARY)){
                            ret = AdManager.getConfig().getOtherString("96cec8352f21615eb4311134df699630");
                        }
                    }
                    return ret;
                case "4f26e63f33282ebe2ee8e5fd7ea8b44c":
                    GoogleCmpHelper cmpHelper = AdManager.getPlugins().getAdapter("zpe_google_cmp");
                    // Returns "Obtained" only when the helper exists, the param is exactly
                    // "consentStatus" and consent is done; every other case returns "0".
                    if(cmpHelper != null && StringUtils.equalsExact(paramJsonStr, "consentStatus") && cmpHelper.isConsentDone()){
                        return "Obtained";
                    }
                    return "0";
                default:
                    // Without a delegate, control leaves the switch and reaches the final return
                    // "".
                    if (ZPEJniBase.getDelegate() != null) {
                        return ZPEJniBase.getDelegate().customMethodByString(eventName, paramJsonStr);
                    }
            }
        } catch (Exception exception) {
            ZPEDebug.LogE("zpe_common", exception);
        }
        return "";
    }

    /**
     * When a delegate exists, it alone answers. Otherwise eventName, unlike in the three-argument
     * customMethod, must be a TrackerType constant name, and the tracker is asked with both
     * params.
     */
    public static String customMethodByString(String eventName, String paramJsonStr, String param2JsonStr) {
        if (ZPEJniBase.getDelegate() != null) {
            return ZPEJniBase.getDelegate().customMethodByString(eventName, paramJsonStr, param2JsonStr);
        }
        TrackerType trackerTypeName = tryParseEventTrack(eventName, "customMethodByString");
        if (trackerTypeName == null) {
            return "";
        }
        Object result = AdManager.getEventManager().requestValueWithData(trackerTypeName, paramJsonStr, param2JsonStr);
        if (result != null) {
            return result.toString();
        }
        return "";
    }

    /**
     * TrackerType.valueOf throws IllegalArgumentException for an unknown name and
     * NullPointerException for null. Both are caught, logged with the calling method's name, and
     * turned into null.
     */
    private static TrackerType tryParseEventTrack(String trackerTypeName, String callMethod) {
        try{
            return TrackerType.valueOf(trackerTypeName);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", callMethod + " invalid eventTrack:" + trackerTypeName);
        }
        return null;
    }

    /**
     * Null or empty text gives null instead of an exception. Malformed text still throws
     * JSONException to the caller.
     */
    private static JSONObject parseJsonIfNotEmpty(String paramJsonStr) throws JSONException {
        if (TextUtils.isEmpty(paramJsonStr)) {
            return null;
        }
        return new JSONObject(paramJsonStr);
    }

    /**
     * Every leaderboard action goes under one GPGames key, and methodName tells them apart.
     */
    private static void pushGPGamesLeaderboardJson(String paramJsonStr, String methodName) throws JSONException {
        JSONObject json = parseJsonIfNotEmpty(paramJsonStr);
        AdManager.getEventManager().postWithTwoData(TrackerType.GPGames, "8bf65f1829bb21ce5f214112ae4ddd69", methodName, json);
    }

    /**
     * Saved-game actions share a second GPGames key, with the caller's hashed key as the
     * sub-action.
     */
    private static void pushGPGamesSavedGameJson(String paramJsonStr, String eventKey) throws JSONException {
        JSONObject json = parseJsonIfNotEmpty(paramJsonStr);
        AdManager.getEventManager().postWithTwoData(TrackerType.GPGames, "4e438514a8a71ee3bf87aa96264dd6fe", eventKey, json);
    }

    /**
     * Unlike the GPGames helpers, the caller's key is the event key itself and the JSON is the
     * only data.
     */
    private static void pushLocalNotificationJson(String paramJsonStr, String eventKey) throws JSONException {
        JSONObject json = parseJsonIfNotEmpty(paramJsonStr);
        AdManager.getEventManager().postWithData(TrackerType.LocalNotification, eventKey, json);
    }

    public static String getVersion() {
        return DeviceInfo.getVersionName();
    }

    public static int getVersionCode() {
        return DeviceInfo.getVersionCode();
    }

    public static String packageName() {
        return DeviceInfo.getPackageName();
    }

    public static String getChannel() {
        return DeviceInfo.getChannelName();
    }

    /**
     * Reports whether the current activity's screen has a notch.
     */
    public static boolean isIphoneX() {
        return NotchUtil.hasNotch(AdManager.getActivityHelper().getActivity());
    }

    public static boolean IsPad() {
        return DeviceInfo.isTablet(AdManager.getActivityHelper().getActivity());
    }


    public static String cyreLioId() {
        return DeviceInfo.getCustomId();
    }

    public static String uniqueIdentifier() {
        // Returns the advertising id that DeviceInfo reports.
        return DeviceInfo.getAdvertisingId();
    }

    public static boolean IsDebug() {
        return ZPEDebug.IsDebug();
    }

    /**
     * Posts to the crash tracker under the same key as customMethod index 15, but passes the
     * caller's Throwable directly.
     */
    public static void logException(Throwable exception) {
        AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "aa931771cce9eb93924d3b0f71d25d37", exception);
    }

    /**
     * Checks the permission against the current activity through the deep-link helper.
     */
    public static boolean CheckPermission(String permName) {
        return AdManager.getDeepLinkHelper().hasPermission(AdManager.getActivityHelper().getActivity(), permName);
    }

    /**
     * Only sets the flag and logs; no other initialisation happens here.
     */
    public static void InitGame() {
        InitGameFished = true;
        ZPEDebug.LogD("zpe_common", "InitGame");
    }

    /**
     * sdkMask reaches only the delegate; without a delegate this call only logs.
     */
    public static void InitSdk(int sdkMask) {
        ZPEDebug.LogD("zpe_common", "InitSdk");
        if (ZPEJniBase.getDelegate() != null) {
            ZPEJniBase.getDelegate().InitSdk(sdkMask);
        }
    }

    public static void UnitySendMessage(String className,String methodName,String param){
        if (ZPEJniBase.getDelegate() != null) {
            ZPEJniBase.getDelegate().UnitySendMessage(className,methodName,param);
        }
    }

    /**
     * Reads every JSON value with getString, so numbers and booleans reach the bundle as text. The
     * track-flag key is kept out of the bundle but stays in paramObject. The bundle goes to
     * analytics first and to the delegate last, and only then is it recycled. Malformed jsonParam
     * throws JSONException to the caller.
     */
    @Deprecated
    public static void onEventCount(String eventName, String jsonParam) throws JSONException {
        ZPEBundle paramBundle = ZPEBundle.obtain();
        int successFlag = 0;
        int trackFlag = 0;
        JSONObject paramObject = null;
        if (!TextUtils.isEmpty(jsonParam)) {
            paramObject = new JSONObject(jsonParam);
            Iterator<String> keyIterator = paramObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String value = paramObject.getString(key);
                // The flag is set when the value merely contains "true", so "true" and "untrue"
                // both enable forwarding to ShuShuEvent.
                if (StringUtils.equalsExact(key, AdParamKeys.TRACK_FLAG_KEY) && value.contains("true")) {
                    trackFlag = 1;
                } else {
                    paramBundle.putString(key, value);
                }
            }
        }

        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().logBundleEvent(eventName, paramBundle);
        }
        if (trackFlag == 1) {
            // paramObject still holds the track-flag entry here, and it is null when jsonParam was
            // empty.
            AdManager.getEventManager().postWithTwoData(TrackerType.ShuShuEvent, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
        }

        String isSuccess = "";
        if (paramObject != null) {
            // success_bool is read first and success only when it is missing or empty. Only the
            // exact text "true" counts, so the review action is posted only for the trigger event
            // with that value.
            isSuccess = paramObject.optString("success_bool");
            if (isSuccess.isEmpty()) {
                isSuccess = paramObject.optString("success");
            }
            if (!isSuccess.isEmpty()) {
                if ((StringUtils.equalsExact(isSuccess, "true"))) {
                    successFlag = 1;
                }
            }
        }

        // The GooglePlayCore action needs both the trigger event name and a success value equal to
        // "true"; an empty jsonParam never posts it.
        if (StringUtils.equalsExact(AdParamKeys.SUCCESS_TRIGGER_EVENT, eventName)) {
            if (paramObject != null) {
                if (successFlag == 1) {
                    AdManager.getEventManager().post(TrackerType.GooglePlayCore, "b018c04a5ed547373775b0b78c4c4d6e");
                }
            }
        }

        // Every event whose name starts with "level_" is also forwarded to OppoTrackMgr, whatever
        // its flags.
        if (StringUtils.startsWith(eventName, "level_")) {
            AdManager.getEventManager().postWithTwoData(TrackerType.OppoTrackMgr, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
        }

        if (ZPEJniBase.getDelegate() != null) {
            ZPEJniBase.getDelegate().onEventCount(eventName, paramBundle);
        }
        // Must stay the last use of the bundle, since the analytics and delegate calls above read
        // from it.
        paramBundle.recycle();
    }

    /**
     * eventTrack defaults to 1 when jsonParam is empty. Otherwise the event-track key is required,
     * because getInt throws if it is missing, and it is removed before copying so that no tracker
     * sees it. Values are copied with putObject, so their JSON types are kept, unlike in
     * onEventCount.
     */
    public static void onTrack(String eventName, String jsonParam) throws JSONException {
        JSONObject paramObject = null;
        int eventTrack = 1;
        ZPEBundle paramBundle = ZPEBundle.obtain();

        if (!TextUtils.isEmpty(jsonParam)) {
            paramObject = new JSONObject(jsonParam);
            eventTrack = paramObject.getInt(AdParamKeys.EVENT_TRACK_KEY);
            paramObject.remove(AdParamKeys.EVENT_TRACK_KEY);
            Iterator<String> keyIterator = paramObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                paramBundle.putObject(key, paramObject.get(key));
            }
        }

        // Only values 1 and 7 reach analytics. Here success is read with optBoolean on "success"
        // alone, which accepts a boolean true or the text "true", and success_bool is not
        // consulted.
        if (eventTrack == 1 || eventTrack == 7) {
            if (AdManager.getAnalytics() != null) {
                AdManager.getAnalytics().logBundleEvent(eventName, paramBundle);
            }
            if (StringUtils.equalsExact(AdParamKeys.SUCCESS_TRIGGER_EVENT, eventName)) {
                if (paramObject != null) {
                    if (paramObject.optBoolean("success")) {
                        AdManager.getEventManager().post(TrackerType.GooglePlayCore, "b018c04a5ed547373775b0b78c4c4d6e");
                    }
                }
            }
        }
        // GameAnalytics gets every event, whatever its eventTrack value, with both the bundle and
        // the JSON object.
        AdManager.getEventManager().postWithThreeData(TrackerType.GameAnalytics, "f5546c1cc0a5601a2252cd2997bd2f7b", eventName, paramBundle, paramObject);
        if (StringUtils.startsWith(eventName, "level_")) {
            AdManager.getEventManager().postWithTwoData(TrackerType.OppoTrackMgr, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
        }

        // For example, eventTrack 7 reaches analytics, GameAnalytics, ShuShuEvent and CyreLio. A
        // value of 2 or 3 skips analytics, 5 adds TalkingData and BytePlus, and 6 adds only
        // BytePlus. A value of 4 or any unlisted value reaches only GameAnalytics, OppoTrackMgr
        // for level events, and the delegate.
        if (eventTrack == 2 || eventTrack == 3) {
            AdManager.getEventManager().postWithTwoData(TrackerType.ShuShuEvent, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
            AdManager.getEventManager().postWithTwoData(TrackerType.CyreLio, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
        } else if (eventTrack == 5) {
            AdManager.getEventManager().postWithTwoData(TrackerType.TalkingData, "036d5bff5362c37094e3149067cbdaa9", eventName, paramBundle);
            AdManager.getEventManager().postWithTwoData(TrackerType.BytePlusEvent, "d66a9682fad0308e0977800fc438c034", eventName, paramObject);
        } else if (eventTrack == 6) {
            AdManager.getEventManager().postWithTwoData(TrackerType.BytePlusEvent, "d66a9682fad0308e0977800fc438c034", eventName, paramObject);
        } else if (eventTrack == 7) {
            AdManager.getEventManager().postWithTwoData(TrackerType.ShuShuEvent, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
            AdManager.getEventManager().postWithTwoData(TrackerType.CyreLio, "c53e35bd6fc90211bd638b4dea1cc151", eventName, paramObject);
        }

        if (ZPEJniBase.getDelegate() != null) {
            ZPEJniBase.getDelegate().onEventCount(eventName, paramBundle);
        }
        paramBundle.recycle();
    }

    /**
     * When jsonParam is non-empty, the timer-event key is required and supplies the event name. It
     * is removed along with any event-track key. An empty jsonParam posts an empty name and a null
     * object. Both trackers receive the same key and arguments.
     */
    public static void onTrackTimer(String timeStart, String jsonParam) throws JSONException {
        JSONObject paramObject = null;
        String eventName = "";
        if (!TextUtils.isEmpty(jsonParam)) {
            paramObject = new JSONObject(jsonParam);
            if (paramObject.has(AdParamKeys.EVENT_TRACK_KEY)) {
                paramObject.remove(AdParamKeys.EVENT_TRACK_KEY);
            }
            eventName = paramObject.getString(AdParamKeys.TIMER_EVENT_KEY);
            paramObject.remove(AdParamKeys.TIMER_EVENT_KEY);
        }
        AdManager.getEventManager().postWithThreeData(TrackerType.CyreLio, "68b37776384275e9abfff3a41ee33054", timeStart, eventName, paramObject);
        AdManager.getEventManager().postWithThreeData(TrackerType.ShuShuEvent, "68b37776384275e9abfff3a41ee33054", timeStart, eventName, paramObject);
    }

    /**
     * Sets the property in analytics when that is available, and always posts it to BytePlusEvent.
     */
    public static void onEventUserProperty(String propertyKey, String propertyValue) {
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().setUserProperty(propertyKey, propertyValue);
        }
        AdManager.getEventManager().postWithTwoData(TrackerType.BytePlusEvent, "036d5bff5362c37094e3149067cbdaa9", propertyKey, propertyValue);
    }

    /**
     * Does nothing unless the remote-config user-property switch is on; customMethod index 25 sets
     * that switch. Each of the four recognised names posts the same JSON to ShuShuEvent and
     * CyreLio under its own key, and any other name posts nothing.
     */
    public static void onUserProperty(String paramName, String jsonParam) throws JSONException {
        if(!AdManager.getRemoteConfig().isUserPropertyEnabled()){
            return;
        }
        JSONObject paramObject = null;
        if (!TextUtils.isEmpty(jsonParam)) {
            paramObject = new JSONObject(jsonParam);
        }

        if (StringUtils.equalsExact(paramName, "userSet")) {
            AdManager.getEventManager().postWithData(TrackerType.ShuShuEvent, "659b4263dc27756cb8a686462b69479d", paramObject);
            AdManager.getEventManager().postWithData(TrackerType.CyreLio, "659b4263dc27756cb8a686462b69479d", paramObject);
        } else if (StringUtils.equalsExact(paramName, "userSetOnce")) {
            AdManager.getEventManager().postWithData(TrackerType.ShuShuEvent, "44045a7fc858ddd6484942d43b7a6b5d", paramObject);
            AdManager.getEventManager().postWithData(TrackerType.CyreLio, "44045a7fc858ddd6484942d43b7a6b5d", paramObject);
        } else if (StringUtils.equalsExact(paramName, "userAdd")) {
            AdManager.getEventManager().postWithData(TrackerType.ShuShuEvent, "3b9d5853a6fc00a9087462d680571148", paramObject);
            AdManager.getEventManager().postWithData(TrackerType.CyreLio, "3b9d5853a6fc00a9087462d680571148", paramObject);
        } else if (StringUtils.equalsExact(paramName, "userPublic")) {
            AdManager.getEventManager().postWithData(TrackerType.ShuShuEvent, "12cf025de57c5650db41b2fcc551dc2b", paramObject);
            AdManager.getEventManager().postWithData(TrackerType.CyreLio, "12cf025de57c5650db41b2fcc551dc2b", paramObject);
        }
    }

    public static void ShowConfigAd(String position) {
        AdManager.getAdService().showConfigAd(position);
    }

    public static void CloseConfigAd(String position) {
        AdManager.getAdService().closeConfigAd(position);
    }

    /**
     * A delegate with IsShowAdCustomize set takes over fully, and the ad service is not called.
     */
    public static void showAd(int adSubType, String playPos) {
        if (ZPEJniBase.getDelegate() != null && ZPEJniBase.getDelegate().IsShowAdCustomize) {
            ZPEJniBase.getDelegate().showAD(adSubType, playPos);
        } else {
            AdManager.getAdService().showAd(adSubType, playPos);
        }
    }

    /**
     * Uses the same delegate-or-service choice as the two-argument showAd, also passing both price
     * values.
     */
    public static void showAd(int adSubType, String playPos, int playPosPriceSmall, int playPosPriceLarge) {
        if (ZPEJniBase.getDelegate() != null && ZPEJniBase.getDelegate().IsShowAdCustomize) {
            ZPEJniBase.getDelegate().showAD(adSubType, playPos, playPosPriceSmall, playPosPriceLarge);
        } else {
            AdManager.getAdService().showAd(adSubType, playPos, playPosPriceSmall, playPosPriceLarge);
        }
    }

    public static boolean checkAd(int adSubType, String playPos) {
        return AdManager.getAdService().checkAd(adSubType, playPos);
    }

    public static void closeAd(int adSubType) {
        AdManager.getAdService().closeAd(adSubType);
    }

    public static void onLoadAd(int adSubType,String posId){
        AdManager.getAdService().onLoadAd(adSubType, posId);
    }

    /**
     * The pay manager always gets the request, with 0 as its third argument, and the delegate is
     * then told as well; both happen.
     */
    public static void toPay(int shopType, int payIndex) {
        AdManager.getPayManager().requestPay(shopType, payIndex, 0);
        if (ZPEJniBase.getDelegate() != null) {
            ZPEJniBase.getDelegate().toPay(shopType, payIndex);
        }
    }

    /**
     * Unlike toPay by index, a purchase by SKU is not passed on to the delegate.
     */
    public static void toPay(String skuCode){
        AdManager.getPayManager().requestPayBySku(skuCode);
    }

    public static void OnLoadConfigAd(String position) {
        AdManager.getAdService().onLoadConfigAd(position);
    }

    public static boolean CheckConfigAd(String position) {
        return AdManager.getAdService().checkConfigAd(position);
    }

    /**
     * Passes the raw config text to remote config unparsed.
     */
    public static void onPushRemoteConfigData(String configData) {
        AdManager.getRemoteConfig().pushData(configData);
    }

    public static void OnProcessAction(String extra1, String extra2, String extra3, String extra4, float dayCount) {
    }

    public static void OnResourceAction(int extra1, String extra2, float extra3, String extra4, String extra5) {
    }
}
