/*
 * Decides whether ads may be checked, shown or closed, and routes each request to the right
 * adapter. AddAdObject parses placement configs into ZPEAdObject entries, kept in two maps: one
 * keyed by place id and one keyed by "type_index". checkAdStatus gates registered placements by
 * status, count limit, protection time and cooldown. noteAdData feeds those counters, so it must
 * be called after each show for the limits to advance. Requests first pass through
 * checkCanReplaceAdType, which may swap a banner or interstitial type for its native counterpart,
 * and then go to the lazily fetched ZPEAdBase adapter. The isRemoteAd flag is shared state:
 * checkAdStatus writes it and the caller reads it immediately afterwards.
 */
package com.telteto.ad;

import app.callback.AdCallStatus;
import ag.AdChannel;
import constants.AdParamKeys;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.telteto.ad.base.ZPEAdBase;
import com.telteto.ad.base.ZPEAdInterface;
import com.telteto.ad.base.ZPEAdSimpleBase;
import com.telteto.ad.data.ZPEAdCondition;
import com.telteto.ad.data.ZPEAdConfigData;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.ad.data.ZPEAdObject;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.ad.data.ZPEAdRemoteData;
import com.telteto.ad.data.ZPEAdSceneParam;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import app.event.TrackerType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.callback.ConsentCallback;

import app.common.DeviceInfo;
import app.common.PreferenceStore;
import app.common.ReflectUtils;
import app.common.StringUtils;

import manager.AdManager;
import og.JsonUtils;
import app.adapter.GoogleCmpHelper;

public class ZPEAdManager {
    //#region variable
    private boolean isRemoteAd = false;
    /**
     * Load parameters held only while no adapter exists, keyed by "type_paramIdx" and created on
     * first use. Only the first entry for a key is kept.
     */
    private Map<String, ZPEAdParam> mAdParamList;
    /**
     * Scene configs keyed by place id, filled once by setAdSceneData and read through getParamIdx.
     */
    protected Map<String, ZPEAdSceneParam> mSceneMap;
    /**
     * Placement entries keyed by CpPlaceId. A key's presence here is what makes a request remote,
     * which subjects it to checkAdStatus limits.
     */
    private final Map<String, ZPEAdObject> mRemoteConfigAdObjectHandlers = new HashMap<String, ZPEAdObject>() {
    };
    /**
     * The same ZPEAdObject instances indexed by "AdType_AdIdx". The first placement added for a
     * key stays, even if later ones share the key.
     */
    private final Map<String, ZPEAdObject> mAdObjectGroupHandlers = new HashMap<String, ZPEAdObject>() {
    };
    /**
     * Clone of a show request waiting for the consent callback. There is a single slot, so a
     * second deferral overwrites the first.
     */
    private ZPEAdParam mDeferredAdParam;

    /**
     * Adapter cached by getAdBase. If the lookup returns null, every later getAdBase call looks it
     * up again.
     */
    ZPEAdBase mAdBase;
    //#endregion

    //#region api

    /**
     * 初始化
     */
    public void init() {
    }

    //#region util

    /**
     * 广告埋点追踪
     *
     * @param adType  广告类型
     * @param source  广告来源
     * @param placeId 广告placeId
     * @param extras  附加参数(json)
     * @param cpm     收益 revenue
     * @param num     数量 num_value
     */
    public static void adTrack(int adType, String source, String placeId, String extras, double cpm, int num) {
        // Only AT_Interstitial (3) reports the interstitial event id. Every other type, including
        // reward (4) and banners, reports the video event id.
        String eventId = adType == ZPEAdsType.AT_Interstitial ? "game_ad_interstitial" : "game_ad_video";
        ZPEBundle bundle = ZPEBundle.obtainWithString(AdParamKeys.PLACE_ID, placeId);
        bundle.putString(AdParamKeys.AD_SOURCE, source);
        // The source is written twice, once under the AD_SOURCE key and once under the literal
        // "source".
        bundle.putString("source", source);

        // Each top-level entry of the extras JSON object is copied into the bundle as is. A null
        // or empty string, or an empty object, adds nothing.
        if (!StringUtils.isNullOrEmpty(extras)) {
            JSONObject ctx = JSON.parseObject(extras);

            if (ctx != null && !ctx.isEmpty()) {
                for (String key : ctx.keySet()) {
                    bundle.putObject(key, ctx.get(key));
                }
            }
        }

        // Non-positive revenue or count is left out of the event rather than sent as zero.
        if (cpm > 0) {
            bundle.putDouble("revenue", cpm);
        }

        if (num > 0) {
            bundle.putInt("num_value", num);
        }

        AdManager.getEventManager().postWithTwoData(TrackerType.CyreLio, "f55bd25e234ec481f30b59fe2d3fce1a", eventId, bundle);
        // The bundle goes back to its pool after posting, so it must not be touched afterwards.
        bundle.recycle();
    }

    /**
     * 解析配置中的广告头数据
     *
     * @param json
     */
    public void AddAdObject(String json) {
        // Any parse failure is caught and logged, and no entry is added. A null parse result also
        // ends up here, because reading CpPlaceId from it throws.
        try {
            ZPEAdConfigData adData = JSON.parseObject(json, ZPEAdConfigData.class);
            // For a known placement only the config is replaced, so the persisted show count and
            // the last show time carry over.
            if (mRemoteConfigAdObjectHandlers.containsKey(adData.CpPlaceId)) {
                ZPEAdObject adObject = mRemoteConfigAdObjectHandlers.get(adData.CpPlaceId);
                if (adObject != null) {
                    adObject.mAdConfigData = adData;
                }
            } else {
                ZPEAdObject adObject = new ZPEAdObject();
                adObject.mAdConfigData = adData;
                // The count is restored from the "Ad_" + placeId preference, the same key
                // noteAdData writes, so Total limits persist across restarts.
                adObject.mCount = PreferenceStore.getInt("Ad_" + adObject.mAdConfigData.CpPlaceId);
                mRemoteConfigAdObjectHandlers.put(adObject.mAdConfigData.CpPlaceId, adObject);

                // For example, AdType 3 with AdIdx 1 gives the key "3_1", which is the same format
                // getAdObjectByIdx builds.
                String key = adObject.mAdConfigData.AdType + "_" + adObject.mAdConfigData.AdIdx;
                if(!mAdObjectGroupHandlers.containsKey(key)){
                    mAdObjectGroupHandlers.put(key, adObject);
                }
            }
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_ad", ex);
        }
    }

    /**
     * 根据placeId获取单个广告数据
     *
     * @param placeId cp广告id
     * @return ad object
     */
    public ZPEAdObject GetAdObject(String placeId){
        return mRemoteConfigAdObjectHandlers.get(placeId);
    }

    /**
     * [精细化广告控制]：配置条件评估器
     */
    String GetEvaluator(String evaluator, ZPEAdParam param) {
        // A null or empty evaluator yields "" without reading param.
        if (StringUtils.isNullOrEmpty(evaluator)) {
            return "";
        }

        //游戏总场次，游戏房间轮数，关卡
        if (evaluator.contains(AdParamKeys.GAME_COUNT)) {
            evaluator = evaluator.replace(AdParamKeys.GAME_COUNT, String.valueOf(getParamByKey(AdParamKeys.GAME_COUNT, param)));
        }

        if (evaluator.contains(AdParamKeys.ROUND_COUNT)) {
            evaluator = evaluator.replace(AdParamKeys.ROUND_COUNT, String.valueOf(getParamByKey(AdParamKeys.ROUND_COUNT, param)));
        }

        if (evaluator.contains(AdParamKeys.STAGE)) {
            evaluator = evaluator.replace(AdParamKeys.STAGE, String.valueOf(getParamByKey(AdParamKeys.STAGE, param)));
        }

        return evaluator;
    }


    /**
     * 检查广告是否准备好
     */
    public boolean checkAd(@ZPEAdsType int adType, String cpPlaceId) {
        // A pooled param carrying only the type and place id is built. It is recycled after the
        // check, even if the check swapped its type.
        ZPEAdParam adData = ZPEAdParam.Create();
        adData.mType = adType;
        adData.mCpPlaceId = cpPlaceId;
        boolean flag = onCheckConfigAd(adData);
        adData.Recycle();
        return flag;
    }


    /**
     * 判断是否可以替换广告类型
     *
     * @return para
     */
    ZPEAdParam checkCanReplaceAdType(ZPEAdParam data) {
        // Swapping is considered only when placements are registered and the requested type is one
        // of the six swappable types. The param is changed in place, and the same object is
        // returned.
        if (!mRemoteConfigAdObjectHandlers.isEmpty() && getCanReplaceAdType(data.mType)) {
            if (mRemoteConfigAdObjectHandlers.containsKey(data.mCpPlaceId)) {
                ZPEAdObject obj = mRemoteConfigAdObjectHandlers.get(data.mCpPlaceId);
                if (obj != null) {
                    int configAdType = obj.mAdConfigData.AdType;
                    int adType = data.mType;
                    if (configAdType != adType) {
                        // The types swap in pairs: bottom banner with native banner, top banner
                        // with native top banner, and interstitial with native interstitial. For
                        // example, a request of type 2 whose config says 8 becomes 8.
                        if (adType == ZPEAdsType.AT_Banner_Bottom && configAdType == ZPEAdsType.AT_Banner_Native) {
                            data.mType = configAdType;
                        } else if (adType == ZPEAdsType.AT_Banner_Native && configAdType == ZPEAdsType.AT_Banner_Bottom) {
                            data.mType = configAdType;
                        } else if (adType == ZPEAdsType.AT_Banner_Top && configAdType == ZPEAdsType.AT_Banner_Native_Top) {
                            data.mType = configAdType;
                        } else if (adType == ZPEAdsType.AT_Banner_Native_Top && configAdType == ZPEAdsType.AT_Banner_Top) {
                            data.mType = configAdType;
                        } else if (adType == ZPEAdsType.AT_Interstitial && configAdType == ZPEAdsType.AT_Native_Int) {
                            data.mType = configAdType;
                        } else if (adType == ZPEAdsType.AT_Native_Int && configAdType == ZPEAdsType.AT_Interstitial) {
                            data.mType = configAdType;
                        }

                        // If the adapter reports the swapped type as not ready, the requested type
                        // is restored. The swap therefore happens only when the configured type
                        // can actually be served.
                        if (adType != data.mType) {
                            if (!getCanShowAd(data)) {
                                data.mType = adType;
                            }
                        }
                    }
                }
            }
        }

        return data;
    }

    /**
     * 检查广告是否准备好（通用）
     */
    public boolean checkConfigAd(ZPEAdParam data) {
        return onCheckConfigAd(data);
    }

    /**
     * 检查广告是否准备好（通用）
     */
    public boolean checkConfigAd(String data) {
        ZPEDebug.LogD("zpe_ad", "checkConfigAd: ", data);

        // JsonUtils parsing is tried first and fastjson is the fallback. If both yield null,
        // onCheckConfigAd returns false.
        ZPEAdParam adData = JsonUtils.parseObject(data, 7, ZPEAdParam.class);
        if (adData == null) {
            adData = JSON.parseObject(data, ZPEAdParam.class);
        }

        return onCheckConfigAd(adData);
    }

    /**
     * 判斷cp廣告Id是否是服務器下拉
     */
    public boolean checkRemoteAd(String placeId) {
        // This is true only for place ids registered through AddAdObject or setAllData.
        boolean isRemote = false;
        if (!mRemoteConfigAdObjectHandlers.isEmpty()) {
            isRemote = mRemoteConfigAdObjectHandlers.containsKey(placeId);
        }

        return isRemote;
    }

    /**
     * 关闭广告
     */
    public void closeAd(int adType) {
        // Only the type is set, so the type swap depends on a placement registered under a null
        // place id.
        ZPEAdParam adData = ZPEAdParam.Create();
        adData.mType = adType;
        onCloseConfigAd(adData);
        adData.Recycle();
    }

    /**
     * 关闭广告
     */
    public void closeConfigAd(ZPEAdParam adData) {
        onCloseConfigAd(adData);
    }

    /**
     * 关闭广告
     */
    public void closeConfigAd(String data) {
        ZPEDebug.LogD("zpe_ad", "closeConfigAd: ", data);

        // Same two-step parse as checkConfigAd(String). A null result makes onCloseConfigAd return
        // without closing anything.
        ZPEAdParam adData = JsonUtils.parseObject(data, 7, ZPEAdParam.class);
        adData = adData == null ? JSON.parseObject(data, ZPEAdParam.class) : adData;

        onCloseConfigAd(adData);
    }

    /**
     * 移除缓存的加载广告参数
     *
     * @param key key
     */
    public void deleteLoadAdParam(String key) {
        if (mAdParamList != null) {
            mAdParamList.remove(key);
        }
    }

    /**
     * 统一拿广告统一新接口ZPEAdBase
     */
    public ZPEAdBase getAdBase() {
        // The adapter is looked up under "zpe_ad" on first use.
        if (mAdBase == null) {
            mAdBase = AdManager.getPlugins().getAdapter("zpe_ad");
        }
        return mAdBase;
    }

    /**
     * 根据广告类型和广告索引号获取广告对象
     * @param adType 廣告類型
     * @param adIdx 廣告索引
     * @return data ad object
     */
    public ZPEAdObject getAdObjectByIdx(int adType, int adIdx){
        // The key is built the same way as in AddAdObject. For example, type 8 with index 2 looks
        // up "8_2".
        String key = adType + "_" + adIdx;
        return mAdObjectGroupHandlers.get(key);
    }

    /**
     * 根据 mType 类型来判断是否可替换
     */
    boolean getCanReplaceAdType(int adType) {
        boolean flag;
        // The swappable types are AT_Banner_Bottom, AT_Banner_Top, AT_Interstitial,
        // AT_Banner_Native_Top, AT_Banner_Native and AT_Native_Int, that is 2, 1, 3, 9, 8 and 13.
        if (!(adType == ZPEAdsType.AT_Banner_Bottom || adType == ZPEAdsType.AT_Banner_Top || adType == ZPEAdsType.AT_Interstitial || adType == ZPEAdsType.AT_Banner_Native_Top || adType == ZPEAdsType.AT_Banner_Native || adType == ZPEAdsType.AT_Native_Int)) {
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 檢查廣告是否準備好
     */
    boolean getCanShowAd(ZPEAdParam data) {
        // This reports false when no adapter is available. It does not apply the checkAdStatus
        // limits.
        boolean flag = false;
        if (getAdBase() != null) {
            flag = getAdBase().checkConfigAd(data);
        }

        return flag;
    }

    /**
     * 获取缓存的加载广告参数
     *
     * @param key
     * @return
     */
    public ZPEAdParam getLoadAdParam(String key) {
        // Returns null when no load parameter has been cached yet or the key is absent.
        if (mAdParamList != null) {
            if (mAdParamList.containsKey(key)) {
                return mAdParamList.get(key);
            }
        }
        return null;
    }

    /**
     * 按key从广告参数中取出数据
     *
     * @param key
     */
    int getParamByKey(String key, ZPEAdParam param) {
        // Matching is exact. An unrecognised key yields 0.
        if (StringUtils.equalsExact(key, AdParamKeys.GAME_COUNT)) {
            return param.mGameCount;
        }

        if (StringUtils.equalsExact(key, AdParamKeys.ROUND_COUNT)) {
            return param.mRoundCount;
        }

        if (StringUtils.equalsExact(key, AdParamKeys.STAGE)) {
            return param.mStage;
        }

        return 0;
    }

    /**
     * 按条件的key从广告参数中取出数据
     */
    private int getParamByKey(ZPEAdCondition item, ZPEAdParam param) {
        return getParamByKey(item.key, param);
    }

    /**
     * 根据placeID读取配置的统一接口
     *
     * @param key placeId
     * @return ad scene param
     */
    public ZPEAdSceneParam getParamIdx(String key) {
        // Returns null both when the map is missing, which is logged, and when the key is absent,
        // which is silent.
        if (mSceneMap != null) {
            if (mSceneMap.containsKey(key)) {
                return mSceneMap.get(key);
            }
        } else {
            ZPEDebug.LogW("zpe_ad", "GetParamIdx()=> ZPEAdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }

        return null;
    }

    public Map<String, ZPEAdSceneParam> getSceneMap() {
        return mSceneMap;
    }

    /**
     * Unlisted values fall through to their number, for example Icon_AppLuck returns "401" and
     * StarFavorSplash returns "15".
     */
    public static String getAdTypeName(@ZPEAdsType int adType) {
        switch (adType) {
            case ZPEAdsType.AT_Banner_Bottom:
                return "banner";
            case ZPEAdsType.AT_Banner_Top:
                return "bannerTop";
            case ZPEAdsType.AT_Interstitial:
                return "int";
            case ZPEAdsType.AT_RewardVideo:
                return "reward";
            case ZPEAdsType.AT_Int_RewardVideo:
                return "reward-int";
            case ZPEAdsType.AT_Native:
                return "native";
            case ZPEAdsType.AT_FullScreenVideo:
                return "fullScreen";
            case ZPEAdsType.AT_Banner_Native:
                return "bannerNative";
            case ZPEAdsType.AT_Banner_Native_Top:
                return "bannerNativeTop";
            case ZPEAdsType.AT_Splash:
                return "splash";
            case ZPEAdsType.AT_Interactive:
                return "Interactive";
            case ZPEAdsType.AT_Native_Int:
                return "native-int";
            case ZPEAdsType.CollapsibleBanner:
                return "collapsibleBanner";
            case ZPEAdsType.CollapsibleBannerTop:
                return "collapsibleBannerTop";
            case ZPEAdsType.AT_IntGraphic:
                return "graphic-int";
            case ZPEAdsType.PicIcon:
                return "pic-icon";
            case ZPEAdsType.FolderIcon:
                return "folder-icon";
            case ZPEAdsType.GifIcon:
                return "gif-icon";
            case ZPEAdsType.AudioIcon:
                return "audio-icon";
            case ZPEAdsType.RewardedIcon:
                return "rewarded-icon";
            default:
                return String.valueOf(adType);
        }
    }

    /**
     * Full-screen types (interstitial, graphic interstitial, reward, interstitial reward, native
     * interstitial and splash) must pass an adapter readiness check and the consent gate before
     * showing. Other types show without that check.
     */
    private boolean isNeedCheck(ZPEAdParam data) {
        return data.mType == ZPEAdsType.AT_Interstitial || data.mType == ZPEAdsType.AT_IntGraphic || data.mType == ZPEAdsType.AT_RewardVideo || data.mType == ZPEAdsType.AT_Int_RewardVideo || data.mType == ZPEAdsType.AT_Native_Int || data.mType == ZPEAdsType.AT_Splash;
    }

    /**
     * mSceneMap中添加对象
     *
     * @param key
     * @param info
     */
    private void putSceneMap(String key, ZPEAdSceneParam info) {
        // The map is created on first insert. A duplicate key replaces the earlier entry.
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }

        mSceneMap.put(key, info);
    }

    /**
     * 记录广告展示次数和展示时间
     *
     * @param adType  广告类型
     * @param placeId 广告id
     */
    public void noteAdData(@ZPEAdsType int adType, String placeId) {
        // An unregistered place id is logged and ignored, so only remote placements are counted.
        ZPEAdObject adObject = mRemoteConfigAdObjectHandlers.get(placeId);
        if (adObject == null) {
            ZPEDebug.LogW("zpe_ad", "NoteAdData Ad does not exist " + placeId);
            return;
        }

        // With Total equal to 9999 the count is neither incremented nor persisted, matching
        // checkAdStatus, which skips the limit for that value.
        if (adObject.mAdConfigData.Total != 9999) {
            ++adObject.mCount;
            PreferenceStore.putInt("Ad_" + placeId, adObject.mCount);
        }

        // Only these full-screen types get a last-show timestamp in this method. For the other
        // types, the cooldown in checkAdStatus passes as long as mLastTime stays 0.
        if (adType == ZPEAdsType.AT_Interstitial || adType == ZPEAdsType.AT_RewardVideo
                || adType == ZPEAdsType.AT_Int_RewardVideo || adType == ZPEAdsType.AT_Native_Int
                || adType == ZPEAdsType.AT_IntGraphic) {
            adObject.mLastTime = System.currentTimeMillis();
        }
    }

    boolean onCheckConfigAd(ZPEAdParam param) {
        if (param == null) {
            return false;
        }

        // On the white-package channel every check succeeds, bypassing the type swap, the limits
        // and the adapter.
        if (StringUtils.equalsExact(DeviceInfo.getChannelName(), AdChannel.WhitePackage.getValue())) {
            return true;
        }

        // The type is swapped before gating. checkAdStatus looks only at the place id, but the
        // adapter check uses the swapped type.
        param = checkCanReplaceAdType(param);
        if (getAdBase() != null) {
            // A remote placement that fails the gate returns false. A non-remote placement is
            // decided by the adapter alone, with no limits.
            if (checkAdStatus(param)) {
                return getAdBase().checkConfigAd(param);
            } else if (isRemoteAd) {
                ZPEDebug.LogD("Ad not filling well！" + param.mCpPlaceId);
            } else {
                return getAdBase().checkConfigAd(param);
            }
        }

        return false;
    }

    void onCloseConfigAd(ZPEAdParam param) {
        if (param == null) {
            return;
        }

        param = checkCanReplaceAdType(param);
        // Closing routes by type. 401 goes to the "zpe_appluck" adapter, 200 to 204 inclusive go
        // to the "zpe_odeeo" adapter, and everything else goes to the main adapter. A missing
        // adapter is skipped silently.
        if (param.mType == ZPEAdsType.Icon_AppLuck) {
            ZPEAdSimpleBase appluck = AdManager.getPlugins().getAdapter("zpe_appluck");
            if (appluck != null) {
                appluck.closeConfigAd(param);
            }
        } else if (param.mType >= ZPEAdsType.PicIcon && param.mType <= ZPEAdsType.RewardedIcon) {
            ZPEAdSimpleBase odeeo = AdManager.getPlugins().getAdapter("zpe_odeeo");
            if (odeeo != null) {
                odeeo.closeConfigAd(param);
            }
        } else {
            if (getAdBase() != null) {
                getAdBase().closeConfigAd(param);
            }
        }
    }

    /**
     * 单独预加载广告（暂未实现）
     *
     * @param adType  广告类型
     * @param cpSpace 广告id
     */
    public void onLoadAd(@ZPEAdsType int adType, String cpSpace) {
    }

    /**
     * 读取配置
     */
    public void onLoadConfigAd(String json) {
        // With an adapter present the config is forwarded at once. Otherwise it is cached through
        // addLoadAdParam.
        ZPEAdParam param = JSON.parseObject(json, ZPEAdParam.class);
        if (param == null) {
            ZPEDebug.LogE("zpe_ad", "onLoadConfigAd() ZPEAdParam parse failed");
        } else {
            if (getAdBase() != null) {
                getAdBase().onLoadConfigAd(param);
            } else {
                addLoadAdParam(param);
            }
        }

    }

    boolean onShowConfigAd(ZPEAdParam param) {
        if (param == null) {
            return false;
        }

        // The result is true only on the main-adapter path or the white-package fallback. The icon
        // adapter paths always return false, even when they show.
        boolean showFlag = false;
        param = checkCanReplaceAdType(param);
        if (param.mType == ZPEAdsType.Icon_AppLuck) {
            ZPEAdSimpleBase appluck = AdManager.getPlugins().getAdapter("zpe_appluck");
            if (appluck != null) {
                appluck.showConfigAd(param);
            }
        } else if (param.mType >= ZPEAdsType.PicIcon && param.mType <= ZPEAdsType.RewardedIcon) {
            ZPEAdSimpleBase odeeo = AdManager.getPlugins().getAdapter("zpe_odeeo");
            if (odeeo != null) {
                odeeo.showConfigAd(param);
            }
        } else {
            if (getAdBase() != null) {
                if (checkAdStatus(param)) {
                    showFlag = showConfigAd2(param);
                } else if (isRemoteAd) {
                    ZPEDebug.LogI("zpe_ad", "Ad not filling well！" + param.mCpPlaceId);
                    getAdBase().OnFailed(param.mType, param.mCpPlaceId);
                } else {
                    showFlag = showConfigAd2(param);
                }
            } else {
                ZPEDebug.LogE("zpe_ad", "Ad lib does not exist ");
                //白包直接回调奖励
                if (StringUtils.equalsExact(DeviceInfo.getChannelName(), AdChannel.WhitePackage.getValue())) {
                    try {
                        ZPEAdInfo callinfo = ZPEAdInfo.Create();
                        callinfo.mType = param.mType;
                        callinfo.mStatus = AdCallStatus.CALL_SUCCESS.getCode();
                        callinfo.mPlaceId = param.mCpPlaceId;

                        Method method = ReflectUtils.getStaticMethod("com.telteto.service.ZPEPushMessageToUnity", "OnVideoAdReward", ZPEAdInfo.class);
                        if (method == null) {
                            ZPEDebug.LogE("zpe_ad", "not is unity");

                            Method invokeFun = ReflectUtils.getStaticMethod("com.telteto.base.PushJniService", "OnVideoAdRewardTest", Activity.class, ZPEAdInfo.class);
                            if (invokeFun != null) {
                                invokeFun.invoke(this, AdManager.getActivityHelper().getActivity(), callinfo);
                            } else {
                                ZPEDebug.LogE("zpe_ad", "not get cocos2dx");
                            }
                        } else {
                            method.invoke(this, callinfo);
                        }
                        // The info object goes back to its pool after the callback, and the
                        // request then counts as shown.
                        ZPEAdInfo.Recycle(callinfo);
                        showFlag = true;
                    } catch (Exception e) {
                        // A reflection or invocation failure is logged, and showFlag stays false.
                        ZPEDebug.LogE("zpe_ad", e.getMessage());
                    }
                }
            }
        }

        return showFlag;
    }

    /**
     * 解析配置中的广告数据
     *
     * @param adData 解析配置中的广告数据
     */
    public void parseAdMediatedPlatformData(String adData) {
        if (getAdBase() == null) {
            return;
        }

        // When adData is null, the mediated data stored in analytics is used instead. A null parse
        // result skips all updates.
        JSONObject json = JSONObject.parseObject(adData == null && AdManager.getAnalytics() != null
                ? AdManager.getAnalytics().getString(AdParamKeys.AD_MEDIATED_DATA) : adData);

        if (json != null) {
            // Only the index-1 objects for splash, interstitial and reward receive their "splash",
            // "int" and "reward" sections. Other types and indices are not updated.
            ZPEAdInterface adBaseSplash = getAdBase().getAdObj(ZPEAdsType.AT_Splash, 1);
            if (adBaseSplash != null) {
                adBaseSplash.setAdRemoteData(json.getObject("splash", ZPEAdRemoteData.class));
            }

            ZPEAdInterface adBaseInt = getAdBase().getAdObj(ZPEAdsType.AT_Interstitial, 1);
            if (adBaseInt != null) {
                adBaseInt.setAdRemoteData(json.getObject("int", ZPEAdRemoteData.class));
            }

            ZPEAdInterface adBaseReward = getAdBase().getAdObj(ZPEAdsType.AT_RewardVideo, 1);
            if (adBaseReward != null) {
                adBaseReward.setAdRemoteData(json.getObject("reward", ZPEAdRemoteData.class));
            }
        }
    }

    /**
     * 解析配置中的自定义检查场景
     */
    public void setAdSceneData() {
        if (mSceneMap == null) {
            mSceneMap = new HashMap<>();
        }

        // Filling happens only while the map is empty, so later calls never reload or merge new
        // scene config.
        if (mSceneMap.isEmpty()) {
            if (AdManager.getConfig().getConfig() != null) {
                JSONObject json = AdManager.getConfig().getConfig().getJSONObject("8f6e2d6c2bb2d39b711c9decde101970");
                if (json != null && !json.isEmpty()) {
                    for (String key : json.keySet()) {
                        ZPEAdSceneParam info = json.getObject(key, ZPEAdSceneParam.class);
                        // The config key becomes the scene's place id, so getParamIdx can find the
                        // scene by that key.
                        info.palaceId = key;
                        putSceneMap(key, info);
                    }
                }
            } else {
                ZPEDebug.LogE("zpe_ad", "Init()=> mAdSceneObject is null");
            }
        }
    }

    public void setAllData() {
        // An entry with a default-parsed config is registered under the empty key, only once. Its
        // count is read from the preference built the same way as for other placements.
        if (!mRemoteConfigAdObjectHandlers.containsKey("")) {
            ZPEAdObject adObject = new ZPEAdObject();
            adObject.mAdConfigData = JSON.parseObject("{}", ZPEAdConfigData.class);
            adObject.mCount = PreferenceStore.getInt("Ad_" + "");
            mRemoteConfigAdObjectHandlers.put("", adObject);
        }
    }

    /**
     * 外包调用的显示广告
     */
    public void showAd(@ZPEAdsType int adType, String cpPlaceId) {
        // The pooled param can be recycled right after the show request even when consent defers
        // the show, because showConfigAd2 stores a clone rather than this object.
        ZPEAdParam adData = ZPEAdParam.Create();
        adData.mType = adType;
        adData.mCpPlaceId = cpPlaceId;
        onShowConfigAd(adData);
        adData.Recycle();
    }

    /**
     * 外包调用的显示广告
     *
     * @param adType
     * @param cpPlaceId
     * @param posX
     * @param posY
     */
    public void showAd(@ZPEAdsType int adType, String cpPlaceId, int posX, int posY) {
        // The position fields travel with the param to the adapter. Recycling is handled as in the
        // two-argument overload.
        ZPEAdParam adData = ZPEAdParam.Create();
        adData.mType = adType;
        adData.mCpPlaceId = cpPlaceId;
        adData.mPosX = posX;
        adData.mPosY = posY;
        onShowConfigAd(adData);
        adData.Recycle();
    }

    /**
     * 外包调用的显示广告
     */
    public void showConfigAd(String json) {
        ZPEDebug.LogD("zpe_ad", "showConfigAd: ", json);

        // Same two-step parse as checkConfigAd(String). A null result makes onShowConfigAd return
        // false.
        ZPEAdParam adData = JsonUtils.parseObject(json, 7, ZPEAdParam.class);
        adData = adData == null ? JSON.parseObject(json, ZPEAdParam.class) : adData;
        onShowConfigAd(adData);
    }

    /**
     * 外包调用的显示广告（新的显示广告接口）
     */
    public boolean showConfigAd(ZPEAdParam data) {
        return onShowConfigAd(data);
    }

    //#endregion

    private void addLoadAdParam(ZPEAdParam data) {
        if (mAdParamList == null) {
            mAdParamList = new HashMap<String, ZPEAdParam>() {
            };
        }
        //同一类型和索引只保留第一个
        String key = data.mType + "_" + data.mParamIdx;
        if (!mAdParamList.containsKey(key)) {
            mAdParamList.put(key, data);
        }
    }

    /**
     * 检查是否可以显示广告
     */
    private boolean checkAdStatus(ZPEAdParam data) {
        boolean flag = false;
        // The flag is reset on every call and set only when the place id is registered, so callers
        // must read it before the next gate check.
        isRemoteAd = false;
        String placeId = data.mCpPlaceId;

        if (mRemoteConfigAdObjectHandlers.containsKey(placeId)) {
            isRemoteAd = true;
            ZPEAdObject adObject = mRemoteConfigAdObjectHandlers.get(placeId);
            if (adObject != null) {
                // The stored FIRST_TIME value is compared against ProtectionTime in milliseconds.
                // For example, ProtectionTime 60 needs a stored value of at least 60000. Failing
                // this test returns false without logging.
                long firstTime = PreferenceStore.getLong(AdParamKeys.FIRST_TIME);

                //检测广告是否开启
                if (adObject.mAdConfigData.Status == 0) {
                    String msg = "checkAdStatus Ads is closed！ " + adObject.mAdConfigData.toString();
                    ZPEDebug.LogD("zpe_ad", msg);
                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "3ec8b3169bb9985234e872d159bbec6c", msg);
                } else {
                    // For example, Total 5 with mCount 5 blocks the placement. A Total of 9999
                    // never blocks.
                    if (adObject.mCount < adObject.mAdConfigData.Total || adObject.mAdConfigData.Total == 9999) {
                        //判断是否过了保护时间
                        if (firstTime >= adObject.mAdConfigData.ProtectionTime * 1000L) {
                            //没有显示过广告
                            if (adObject.mLastTime == 0) {
                                flag = true;
                            } else {
                                //判断是否过了cd
                                long cd = System.currentTimeMillis() - adObject.mLastTime;
                                // For example, CdTime 30 with a last show 20 s ago gives cd 20000,
                                // which is below 30000, so the placement is blocked and a tracker
                                // event is posted.
                                if (cd >= adObject.mAdConfigData.CdTime * 1000L) {
                                    flag = true;
                                } else {
                                    String msg = "checkAdStatus Ad cd! targetCd =" + adObject.mAdConfigData.CdTime + "; curTime=" + cd;
                                    AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "3ec8b3169bb9985234e872d159bbec6c", msg);
                                    ZPEDebug.LogD(msg);
                                }
                            }
                        }
                    } else {
                        String msg = "checkAdStatus Ads have been shown! target =" + adObject.mAdConfigData.Total + "; curCount=" + adObject.mCount;
                        AdManager.getEventManager().postWithData(TrackerType.ZPEFBCrashlytics, "3ec8b3169bb9985234e872d159bbec6c", msg);
                        ZPEDebug.LogD(msg);
                    }
                }
            }
        } else {
            ZPEDebug.LogW("zpe_ad", ZPEDebug.LogAdType(data.mType), " checkAdStatus RemoteConfig Ads is null！" + "placeId:" + data.mCpPlaceId);
        }

        return flag;
    }

    private boolean showConfigAd2(ZPEAdParam data) {
        if (data == null) {
            return false;
        }

        if (getAdBase() == null) {
            return false;
        }

        boolean checkConfigAd = true;
        // Non-full-screen types are treated as ready without asking the adapter.
        boolean isCheck = isNeedCheck(data);

        if (isCheck) {
            checkConfigAd = getAdBase().checkConfigAd(data);
        }

        // When consent is required but not done, the show is deferred. The request is cloned,
        // consent loading starts, and false is returned without OnFailed, because both flags are
        // cleared.
        if (isCheck && checkConfigAd && AdManager.getPlugins().getAdapter("zpe_google_cmp") != null) {
            GoogleCmpHelper cmp = AdManager.getPlugins().getAdapter("zpe_google_cmp");
            if (cmp != null && cmp.isConsentRequired() && !cmp.isConsentDone()) {
                mDeferredAdParam = data.cloneAdParam();
                cmp.load(AdManager.getActivityHelper().getActivity(), 1, new ConsentCallback() {
                    @Override
                    public void onCallBack(int status, String message) {
                        // Statuses 1, 2 and 3 re-run the show with the stored clone, which is then
                        // recycled. Any other status leaves the clone in place until the next
                        // deferral replaces it.
                        if (status == 1 || status == 2 || status == 3) {
                            showConfigAd2(mDeferredAdParam);

                            if (mDeferredAdParam != null) {
                                mDeferredAdParam.Recycle();
                                mDeferredAdParam = null;
                            }
                        }
                    }
                });

                // 等待CMP回调后再展示
                isCheck = false;
                checkConfigAd = false;
            }
        }

        if (checkConfigAd) {
            // Showing reports true as soon as the request is handed to the adapter, not when the
            // ad actually appears.
            getAdBase().showConfigAd(data);
            return true;
        }

        ZPEDebug.LogI("zpe_ad", "ShowConfigAd2()=> Ad check is false！" + data.mCpPlaceId);
        // OnFailed fires only when a readiness check actually ran and failed. Deferred requests
        // and non-full-screen types return false silently.
        if (isCheck) {
            getAdBase().OnFailed(data.mType, data.mCpPlaceId);
        }
        return false;
    }
}
