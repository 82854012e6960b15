/*
 * Holds every ad unit in a map keyed by "type_idx" and builds those units by reflection from the
 * fastjson configuration object. Per-unit work (init, load, status check, status reset,
 * show-failure) is not called directly: it is queued as delayed handler messages, and
 * myHandleMessage later looks the unit up by key and runs the action. Scenes requested before a
 * unit exists are remembered and one of them is replayed when initNewObjEnd runs. Lifecycle
 * callbacks go to every unit in the map. Revenue events are packed into a pooled data object and
 * forwarded to the tracking plugins.
 */
package com.telteto.ad.base;

import app.callback.AdCallStatus;
import constants.AdParamKeys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import manager.AdManager;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.telteto.ad.ZPEAdListener;
import com.telteto.ad.ZPEAdsStatus;
import com.telteto.ad.ZPEAdsType;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.ad.data.ZPEAdRevenueData;
import com.telteto.ad.data.ZPEAdSceneParam;
import com.telteto.util.debug.ZPEDebug;

import app.event.TrackerType;

import tracking.SingularAdTracker;

import app.common.BundlePool;
import app.common.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Subclasses must call init, directly or through initActivity, before anything else touches
 * mAdMap, because the map is created only there.
 */
public class ZPEAdBase extends ZPEAdSimpleBase {

    protected boolean mIsDebug = false;

    protected String mTagName = "zpe_ad";


    /**
     * Maps an ad key to the first scene that was requested for it while no unit existed yet. It is
     * set to null once initNewObjEnd runs.
     */
    protected Map<String,String> mFirstShowScene;
    protected boolean mIsLowEndDevice = false;

    public boolean getIsLowEndDevice() {
        return mIsLowEndDevice;
    }

    protected ZPEAdListener mListener;
    public void setListener(ZPEAdListener listener) {
        mListener = listener;
    }
    public ZPEAdListener getListener() {
        return mListener;
    }

    protected boolean mIsAmazon = false;

    /**
     * Keys come from getAdKey, so they are "type_idx" with idx starting at 1, as assigned in
     * createAd.
     */
    protected Map<String,ZPEAdInterface> mAdMap;

    @Override
    protected void init(){
        // isInit is inherited. The guard makes repeated calls no-ops, so the maps are created only
        // once and registered units are not lost.
        if (isInit) return;
        isInit = true;
        mAdMap = new HashMap<>();
        mFirstShowScene = new HashMap<>();
    }

    protected void init(Activity activity,boolean isFire){

    }

    private boolean isNewObjEnd = false;
    /**
     * Marks the end of object creation. It replays at most one stored scene: key "8_1" is tried
     * first, and "2_1" is tried only if "8_1" did not show. The map is then dropped, and together
     * with isNewObjEnd this makes later addFirstShowScene calls ignored.
     */
    protected void initNewObjEnd(){
        isNewObjEnd = true;
        if(!checkFirstAdInterface("8_1")){
            checkFirstAdInterface("2_1");
        }
        if(mFirstShowScene != null){
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }
    }

    private boolean checkFirstAdInterface(String key){
        if(mFirstShowScene == null) return false;
        ZPEAdInterface mAdInterface = getAdObj(key);
        // A stored scene is replayed only for an existing unit whose status is still Ad_None. A
        // unit that has already moved on is left alone.
        if(mAdInterface != null && mAdInterface.mAdStatus == ZPEAdsStatus.Ad_None){
            if(mFirstShowScene.containsKey(key)) {
                mAdInterface.showAd(mFirstShowScene.get(key));
                return true;
            }
        }
        return false;
    }

    protected void addFirstShowScene(String key,String scene){
        if(isNewObjEnd || mFirstShowScene == null) return;
        // Only the first scene for each key is kept; later requests for the same key do not
        // overwrite it.
        if(!mFirstShowScene.containsKey(key)){
            ZPEDebug.LogD(mTagName,"AddFirstShowScene()=> ",key,scene);
            mFirstShowScene.put(key,scene);
        }
    }

    protected void initMain(){

    }

    @Override
    protected void initActivity(){
        // init runs before the scene data is set, so the maps exist before any scene lookups
        // happen.
        init();
        AdManager.getAdService().setAdSceneData();
        if(ZPEDebug.IsDebug()){
            ZPEDebug.LogD(mTagName,"Init()=> admob id:",DeviceInfo.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
        }
    }

    protected void setParaObject(String obName){
        // With no config at all, mParaObject keeps its previous value. With a config lacking
        // obName, it becomes null, and both cases are logged.
        if(AdManager.getConfig().getConfig() != null) {
            mParaObject = AdManager.getConfig().getConfig().getJSONObject(obName);
        }else {
            ZPEDebug.LogE(mTagName,"Init()=> para object is null");
        }
        if(mParaObject == null){
            ZPEDebug.LogE(mTagName,new Exception("set para object in null"));
        }
    }

    protected void initSubSdk(){
        ZPEDebug.LogD(mTagName,"InitSubSdK()=> Start the initial scene SDK.");
        Iterator<Map.Entry<String, ZPEAdInterface>> adIterator = mAdMap.entrySet().iterator();
        while (adIterator.hasNext()) {
            Map.Entry<String, ZPEAdInterface> ad = adIterator.next();
            String key = ad.getKey();
            ZPEAdInterface adI = ad.getValue();
            // A unit gets a delayed init only in two cases: it has a pending load param and
            // AutoInit is 0, in which case the param is consumed, or AutoInit is 1. Units with any
            // other AutoInit value are not scheduled. The delay is in seconds and is multiplied as
            // a long; for example, Delay 3 gives 3000 ms.
            if(AdManager.getAdService().getLoadAdParam(key) != null && adI.AutoInit == 0){
                sendMessageDelayed(key,"c2921561f934053ab9169d1b174def26",adI.mType,((long) adI.mParamAd.Delay) * 1000);
                AdManager.getAdService().deleteLoadAdParam(key);
            }else if(adI.AutoInit == 1){
                sendMessageDelayed(key,"c2921561f934053ab9169d1b174def26",adI.mType,((long) adI.mParamAd.Delay) * 1000);
            }
        }
        // The flag is set once the init messages are queued, before any of them has actually run.
        AdManager.getRemoteConfig().setSubSdkInitialized(true);
    }


    @Override
    public void myHandleMessage(Message msg) {
        Bundle bd = msg.getData();
        if(bd == null) return;
        // What 8003 comes from the sendMessageDelayed(int, long) overload and runs initMain
        // without reading the bundle. Every other message is dispatched by the action name and the
        // ad key stored in its bundle.
        if(msg.what == 8003){
            initMain();
        }else {
            String actionName = bd.getString(AdParamKeys.ACTION_NAME);
            String key = bd.getString(AdParamKeys.AD_KEY);
            ZPEAdInterface adInterface = getAdObj(key);
            if(adInterface != null && actionName != null) {
                switch (actionName){
                    case "c2921561f934053ab9169d1b174def26":
                        adInterface.initAd();
                        break;
                    case "58563e975c8253db23dac904f8ee570d":
                        // Load is refused for a unit that has not finished init; the request is
                        // logged and dropped, not retried.
                        if(adInterface.mIsInit){
                            adInterface.loadAd();
                        }else {
                            ZPEDebug.LogE("zpe_ad",new Exception(adInterface.mMapKey + " Not initialized yet"));
                        }
                        break;
                    case "595da41c9fec0a4f8dc9f3465e181be0":
                        adInterface.CheckStatus();
                        break;
                    case "8bc2d90e5527ffe0272e28dc11b70c4a":
                        adInterface.setAdStatus(ZPEAdsStatus.Ad_None);
                        break;
                    case "b99426cf4a17fc178e812d8b8aa6a76f":
                        adInterface.OnAdShowFailed();
                        break;
                }
            }
        }
        // The bundle goes back to the pool after every dispatch, even when no unit or action
        // matched. Handlers must not keep a reference to it.
        BundlePool.recycle(bd);
    }

    /**
     * Packs the key, action and type into a pooled bundle. myHandleMessage recycles it after
     * handling.
     */
    public void sendMessageDelayed(String adKey,String actionName,int type,long delayCount) {
        Bundle extBundle = BundlePool.obtain();
        extBundle.putString(AdParamKeys.AD_KEY, adKey);
        extBundle.putString(AdParamKeys.ACTION_NAME, actionName);
        extBundle.putInt("Type", type);
        sendMessageDelayed(extBundle,type,delayCount);
    }

    public void sendMessageDelayed(Bundle bd,int type, long delayCount) {
        if(bd == null){
            return;
        }
        Message msg = Message.obtain();
        String actionName = bd.getString(AdParamKeys.ACTION_NAME);
        if(actionName != null) {
            // The message code is the action's base code plus the ad type; for example, the init
            // action (191000) with type 3 gives 191003. The index is not part of it, so all units
            // of one type share a code.
            msg.what = getWhatValue(actionName) + type;
            msg.setData(bd);
            AdManager.getHandler().sendMessageDelayed(msg,delayCount);
        }else {
            // Without an action name, nothing is posted.
            ZPEDebug.LogE("zpe_ad",new Exception("SendMessageDelayed actionName is null"));
        }
    }

    /**
     * The type is used as the raw message code; for example, 8003 makes myHandleMessage call
     * initMain.
     */
    public void sendMessageDelayed(int type,long delayCount){
        AdManager.getHandler().sendEmptyMessageDelayed(type,delayCount);
    }

    public void removeMessages(String actionName, int adType){
        // Uses the same base-plus-type formula as sending, so it cancels pending messages of this
        // action for every index of that ad type.
        AdManager.getHandler().removeMessages(getWhatValue(actionName) + adType);
    }

    public ZPEAdInterface getAdObj(int type,int idx){
        return getAdObj(type,idx,true);
    }

    /**
     * These readers depend on setParaObject having already filled mParaObject.
     */
    protected String getAppId(){
        return mParaObject.getString("817f53d4733e2774ac261377d91e7939");
    }

    protected String getAppKey(){
        return mParaObject.getString("aa3058ef419508950c984aa7d8556638");
    }

    protected String getApplovinSdkKeyHere() {
        // Returns "" only when there is no param object; otherwise it returns whatever getString
        // gives for that key.
        String tResultStr = "";
        if (mParaObject != null) {
            tResultStr = mParaObject.getString("53a2667fc068406026d3535e62ffa34a");
        }
        return tResultStr;
    }

    /***
     *
     * @param type  id type
     * @param idx   id idx
     * @param autoLoad  fall back to a substitute ad type when none is found
     */
    protected ZPEAdInterface getAdObj(int type,int idx,boolean autoLoad){
        // When nothing is registered under the key, some types fall back to index 1 of a related
        // type; for example, a missing CollapsibleBanner at idx 2 resolves to Banner_Bottom
        // "1_1"-style key of that type. The fallback targets have no case of their own, so the
        // lookup stops after one step and may still return null.
        String key = getAdKey(type,idx);
        ZPEAdInterface adObj = getAdObj(key);
        if(adObj == null && autoLoad){
            switch (type) {
                case ZPEAdsType.CollapsibleBanner:
                    ZPEDebug.LogD(mTagName, "GetAdObj()=>", ZPEDebug.LogAdType(type), " to Banner_Bottom");
                    adObj = getAdObj(ZPEAdsType.AT_Banner_Bottom, 1);
                    break;
                case ZPEAdsType.CollapsibleBannerTop:
                    ZPEDebug.LogD(mTagName, "GetAdObj()=>", ZPEDebug.LogAdType(type), " to Banner_Bottom");
                    adObj = getAdObj(ZPEAdsType.AT_Banner_Top, 1);
                    break;
                case ZPEAdsType.AT_Banner_Native:
                    ZPEDebug.LogD(mTagName, "GetAdObj()=>", ZPEDebug.LogAdType(type), " to Banner_Bottom");
                    adObj = getAdObj(ZPEAdsType.AT_Banner_Bottom, 1);
                    break;
                case ZPEAdsType.AT_IntGraphic:
                    ZPEDebug.LogD(mTagName, "GetAdObj()=>", ZPEDebug.LogAdType(type), " to Interstitial");
                    adObj = getAdObj(ZPEAdsType.AT_Interstitial, 1);
                    break;
            }
        }
        return adObj;
    }

    protected String getAdKey(int type,int idx){
        // For example, type 3 and idx 1 give "3_1".
        return type + "_" + idx;
    }

    /**
     * A missing unit records the scene under its own key. Banner_Native and IntGraphic then
     * recurse to index 1 of their fallback type, which records the scene there too if that unit is
     * also missing.
     */
    protected ZPEAdInterface getAdObj(int type,int idx,String scene){
        String key = getAdKey(type,idx);
        ZPEAdInterface adObj = getAdObj(key);
        if(adObj == null){
            addFirstShowScene(key,scene);
        }
        if(adObj == null){
            switch (type) {
                case ZPEAdsType.AT_Banner_Native:
                    adObj = getAdObj(ZPEAdsType.AT_Banner_Bottom, 1,scene);
                    break;
                case ZPEAdsType.AT_IntGraphic:
                    adObj = getAdObj(ZPEAdsType.AT_Interstitial, 1,scene);
                    break;
            }
        }
        return adObj;
    }

    protected ZPEAdInterface getAdObj(String key){
        ZPEAdInterface adObj = null;
        // Returns null both before init has created the map and when the key is absent.
        if(mAdMap != null && mAdMap.containsKey(key)){
            adObj = mAdMap.get(key);
        }
        return adObj;
    }

    public Map<String,ZPEAdInterface> getAdMap(){
        return mAdMap;
    }

    protected int getWhatValue(String key) {
        // Any action name not listed falls back to 190000, so unknown actions all share one code
        // range.
        int result = 190000;
        switch (key) {
            case "c2921561f934053ab9169d1b174def26":
                result = 191000;
                break;
            case "58563e975c8253db23dac904f8ee570d":
                result = 192000;
                break;
            case "8bc2d90e5527ffe0272e28dc11b70c4a":
                result = 193000;
                break;
            case "595da41c9fec0a4f8dc9f3465e181be0":
                result = 194000;
                break;
            case "b99426cf4a17fc178e812d8b8aa6a76f":
                result = 195000;
                break;
        }
        return result;
    }

    protected void initAd(Activity activity){

    }

    @Override
    public void onDestroy() {
        // Every unit is destroyed and the map is emptied before the parent's onDestroy runs, so
        // later lookups return null.
        Iterator<Map.Entry<String, ZPEAdInterface>> adIterator = mAdMap.entrySet().iterator();
        while (adIterator.hasNext()) {
            Map.Entry<String, ZPEAdInterface> ad = adIterator.next();
            ZPEAdInterface adI = ad.getValue();
            if(adI != null) {
                adI.onDestroy();
            }
        }
        mAdMap.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Iterator<Map.Entry<String, ZPEAdInterface>> adIterator = mAdMap.entrySet().iterator();
        while (adIterator.hasNext()) {
            Map.Entry<String, ZPEAdInterface> ad = adIterator.next();
            ZPEAdInterface adI = ad.getValue();
            if(adI != null) {
                adI.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        Iterator<Map.Entry<String, ZPEAdInterface>> adIterator = mAdMap.entrySet().iterator();
        while (adIterator.hasNext()) {
            Map.Entry<String, ZPEAdInterface> ad = adIterator.next();
            ZPEAdInterface adI = ad.getValue();
            if(adI != null) {
                adI.onResume();
            }
        }
    }
    @Override
    public void onStop() {
        Iterator<Map.Entry<String, ZPEAdInterface>> adIterator = mAdMap.entrySet().iterator();
        while (adIterator.hasNext()) {
            Map.Entry<String, ZPEAdInterface> ad = adIterator.next();
            ZPEAdInterface adI = ad.getValue();
            if(adI != null) {
                adI.onStop();
            }
        }
    }

    public boolean isInterstitial() {
        return false;
    }
    public boolean isShowAds() {
        return false;
    }
    public void enterForeground() {

    }
    public int getPlaceIdx(String scene) {
        // A null scene and an unknown scene both resolve to index 1.
        if (scene == null) {
            return 1;
        }
        ZPEAdSceneParam tSceneItem = AdManager.getAdService().getParamIdx(scene);
        if (tSceneItem == null) {
            ZPEDebug.LogW(mTagName, "GetPlaceIdx()=> ZPEAdBase GetPlaceIdx scene id ", scene, " is null , return default 1");
            return 1;
        }
        return tSceneItem.Idx;
    }
    public String getPlaceScene(String scene) {
        // An unknown scene gives an empty string, not null.
        ZPEAdSceneParam tSceneItem = AdManager.getAdService().getParamIdx(scene);
        if (tSceneItem == null) {
            ZPEDebug.LogE(mTagName, "GetPlaceScene()=> scene id " + scene + " is null");
            return "";
        }
        return tSceneItem.Value;
    }
    public void OnFailed(int type, String placeId) {
        // The failure goes to the listener of the adapter registered as "zpe_ad", which is not
        // necessarily this instance. It is reported through onVideoAdReward with status
        // CALL_FAILED. The pooled info is recycled right after the call, so the listener must not
        // keep it.
        ZPEAdBase tAdBase = AdManager.getPlugins().getAdapter("zpe_ad");
        if (tAdBase == null) return;
        if (tAdBase.getListener() != null) {
            ZPEAdInfo adInfo = ZPEAdInfo.Create();
            adInfo.mType = type;
            adInfo.mStatus = AdCallStatus.CALL_FAILED.getCode();
            adInfo.mPlaceId = placeId;
            tAdBase.getListener().onVideoAdReward(adInfo);
            ZPEAdInfo.Recycle(adInfo);
        }
    }
    public String getTagName() {
        return mTagName;
    }

    public void changeScene(final ZPEAdInterface ai) {
        if(ai == null) return;
        // Only an unloaded Banner_Native unit is redirected. If the bottom banner at idx 1 is
        // loaded, the native unit is marked closed and the bottom banner is shown with the native
        // unit's place id.
        if(ai.mType == ZPEAdsType.AT_Banner_Native){
            if(!ai.mIsLoaded){
                ZPEAdInterface adInfo = getAdObj(ZPEAdsType.AT_Banner_Bottom,1);
                if(adInfo != null && adInfo.mIsLoaded){
                    ai.mAdStatus = ZPEAdsStatus.Ad_Close;
                    ZPEDebug.LogW(mTagName,"ChangeScene()=> Banner_Native change Banner_Bottom");
                    adInfo.showAd(ai.mPlaceId);
                }
            }
        }
    }

    public boolean isAmazon(){
        return mIsAmazon;
    }

    /**
     * Same as the full overload, with an empty cache key, which skips the cache lookup.
     */
    public <T extends ZPEAdInterface> void createAd(String key, Class<T> clazz, int adType, ZPEAdBase adBase){
        createAd(key,"",clazz,adType,adBase);
    }

    /**
     * Each entry in the AD_LIST of config section key becomes one unit, built through a public
     * (Activity, ZPEAdParamUnit, int) constructor of clazz. For example, three entries with adType
     * 3 become "3_1", "3_2" and "3_3", replacing any units already under those keys. Any exception
     * is caught and logged, and units added before it stay in the map.
     */
    public <T extends ZPEAdInterface> void createAd(String key, String cacheKey, Class<T> clazz, int adType, ZPEAdBase adBase) {
        try {
            ZPEAdInterface mAdInterface;
            JSONObject mParaObj;
            JSONObject cacheParaObj;
            JSONArray mParamAdArray;
            JSONArray cacheParamAdArray;
            if (mParaObject == null) {
                ZPEDebug.LogE(mTagName, new Exception("CreatorAd  mParaObject id is null"));
            } else {
                JSONObject mParaTemp = mParaObject.getJSONObject(key);
                cacheParaObj = null;
                cacheParamAdArray = null;
                // An empty cacheKey skips the second section entirely.
                if (!cacheKey.isEmpty()) {
                    cacheParaObj = mParaObject.getJSONObject(cacheKey);
                    if (cacheParaObj != null) {
                        cacheParamAdArray = cacheParaObj.getJSONArray(AdParamKeys.AD_LIST);
                    }
                }
                if (mParaTemp != null) {
                    mParaObj = mParaTemp;
                    mParamAdArray = mParaTemp.getJSONArray(AdParamKeys.AD_LIST);
                    for (int i = 0; i < mParamAdArray.size(); ++i) {
                        ZPEAdParamUnit mParamAd = mParamAdArray.getObject(i, ZPEAdParamUnit.class);
                        mAdInterface = clazz.getConstructor(Activity.class, ZPEAdParamUnit.class, int.class).newInstance(getActivity(), mParamAd, adType);
                        mAdInterface.SetIdx(i + 1);
                        mAdInterface.AutoInit = mParaObj.getInteger(AdParamKeys.AUTO_INIT);
                        // The loading timing is copied only when the section defines it; otherwise
                        // the unit keeps its own default.
                        if (mParaObj.getInteger(AdParamKeys.LOADING_TIMING) != null) {
                            mAdInterface.mLoadingTiming = mParaObj.getInteger(AdParamKeys.LOADING_TIMING);
                        }
                        mAdInterface.setAdBase(adBase);
                        String mapKey = getAdKey(adType, mAdInterface.mIdx);
                        mAdInterface.SetMapKey(mapKey);
                        mAdMap.put(mapKey, mAdInterface);
                        // The cached param unit is paired with the primary entry by position and
                        // is set only when the cache array has an element at that index.
                        if (cacheParaObj != null && cacheParamAdArray != null && i < cacheParamAdArray.size()) {
                            mAdInterface.mParamAd2 = cacheParamAdArray.getObject(i, ZPEAdParamUnit.class);
                        }

                        ZPEDebug.LogD(mTagName, "CreatorAd()=> ", ZPEDebug.LogAdType(mAdInterface.mType), ": value:", mParamAd.Value, ": otherValue:", mParamAd.OtherValue);
                    }
                } else {
                    ZPEDebug.LogW(mTagName, "CreatorAd()=> ", ZPEDebug.LogAdType(adType), " is not creator, param id is null");
                }
            }
        } catch (Exception e) {
            ZPEDebug.LogE(mTagName, e);
        }
    }

    /**
     * Type codes map to format labels: 1 or 2 is Banner, 3 is Interstitial, 4 is Rewarded, 5 or 8
     * is Native, and 7 is App Open. Any other code leaves adFormat unset.
     */
    protected void trackAdRevenue(String platform, int type, String currencyStr, String currency_microStr, double currencyDouble, long currency_microLong, String adUnitIdStr, String networkNameStr, String AdPlaceId){
        ZPEAdRevenueData revenueData = ZPEAdRevenueData.Create();
        revenueData.eventType = "AdRevenue";
        revenueData.adPlatform = platform;
        revenueData.currency = currencyStr;
        revenueData.currency_micro = currency_microStr;
        revenueData.revenue = currencyDouble;
        revenueData.revenue_micro = currency_microLong;
        revenueData.adUnitId = adUnitIdStr;
        if (type == 2 || type == 1) {
            revenueData.adFormat = "Banner";
        } else if (type == 3) {
            revenueData.adFormat = "Interstitial";
        } else if (type == 4) {
            revenueData.adFormat = "Rewarded";
        } else if (type == 8 || type == 5) {
            revenueData.adFormat = "Native";
        } else if (type == 7) {
            revenueData.adFormat = "App Open";
        }
        ZPEDebug.LogD(mTagName, "trackAdRevenue = ", ZPEDebug.LogStr(revenueData));
        // The place id and network name are set after the debug log, so the logged data does not
        // include them.
        revenueData.mAdPlaceId = AdPlaceId;
        revenueData.networkName = networkNameStr;
        SingularAdTracker tSingularAdTracker = AdManager.getPlugins().getAdapter("zpe_singular");
        // The revenue tracker plugin is optional and is skipped if not registered, while the event
        // manager post below always happens. The data object is recycled afterwards, so neither
        // receiver should keep it.
        if (tSingularAdTracker != null) {
            tSingularAdTracker.trackAdRevenue(revenueData);
        }
        AdManager.getEventManager().postWithData(TrackerType.OppoTrackMgr, "da2f6a8a2d63158daf5c27537731d7ad", revenueData);
        revenueData.Recycle();
    }

    public void showAdInspector() {

    }
}
