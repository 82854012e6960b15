package com.telteto.ad.base;

import android.app.Activity;

import com.telteto.ad.ZPEAdsStatus;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.ad.data.ZPEAdRemoteData;
import com.telteto.util.debug.ZPEDebug;

import app.common.PreferenceStore;
import app.common.TimeUtils;

import constants.AdParamKeys;

import manager.AdManager;

/**
 * One ad unit (a type and an index) of an ad platform. ZPEAdBase creates it from the config and
 * drives it through handler messages; the unit calls the hooks below as its SDK reports.
 */
public abstract class ZPEAdInterface {
    private static final String ACTION_INIT = "c2921561f934053ab9169d1b174def26";
    private static final String ACTION_LOAD = "58563e975c8253db23dac904f8ee570d";

    protected Activity mActivity;
    public int mType;
    protected ZPEAdParamUnit mParamAd;
    // The cache entry paired with this unit, if the config has one.
    protected ZPEAdParamUnit mParamAd2;
    protected int mIdx;
    protected String mMapKey;
    protected String mPlaceId;
    protected ZPEAdsStatus mAdStatus = ZPEAdsStatus.Ad_None;
    protected boolean mIsInit = false;
    protected boolean mIsLoaded = false;
    protected boolean mIsLoading = false;
    // 0: init only on a pending load request, 1: init with the SDK, other: on first use.
    protected int AutoInit;
    // 1: load the next ad when one is displayed, 0: when it is hidden.
    protected int mLoadingTiming = 0;
    protected long mShowTime = 0;
    protected ZPEAdBase mAdBase;
    protected ZPEAdRemoteData mAdRemoteData;

    public ZPEAdInterface(Activity activity, ZPEAdParamUnit paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isReady(int mode, String placeId);

    public abstract void showAd(String placeId);

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        mMapKey = mapKey;
    }

    public void setAdBase(ZPEAdBase adBase) {
        mAdBase = adBase;
    }

    public void setAdRemoteData(ZPEAdRemoteData data) {
        mAdRemoteData = data;
    }

    public void setAdStatus(ZPEAdsStatus status) {
        mAdStatus = status;
    }

    public void CheckStatus() {
        if (mIsInit && !mIsLoaded && !mIsLoading) {
            tryLoadAd(0);
        }
    }

    public void OnAdShowFailed() {
        mAdStatus = ZPEAdsStatus.Ad_Failed;
        tryLoadAd(0);
    }

    public boolean isReady() {
        return isReady(1, mPlaceId);
    }

    public void showAd(ZPEAdParam param) {
        showAd(param.mCpPlaceId);
    }

    protected void showAd() {
    }

    public void closeAd() {
    }

    public void onDestroy() {
        mIsLoaded = false;
        mIsLoading = false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onInitLoad() {
        onInitLoad(false);
    }

    /**
     * Lazy init: an uninitialised unit is initialised through the handler (initAd builds views,
     * and this may run on the engine's thread); an initialised one starts a load if asked and idle.
     */
    public void onInitLoad(boolean load) {
        if (!mIsInit) {
            mAdBase.sendMessageDelayed(mMapKey, ACTION_INIT, mType, 0);
        } else if (load && !mIsLoaded && !mIsLoading) {
            tryLoadAd(0);
        }
    }

    /** Posts one load after delayMs (negative counts as 0); nothing while a load is pending. */
    protected void tryLoadAd(long delayMs) {
        if (mIsLoading) return;
        mIsLoading = true;
        mAdBase.sendMessageDelayed(mMapKey, ACTION_LOAD, mType, Math.max(delayMs, 0));
    }

    protected String getAdUnitId() {
        return mParamAd.Value;
    }

    protected void setUserAdEntity() {
    }

    protected boolean checkShowEdStatus() {
        return mAdStatus == ZPEAdsStatus.Ad_Show;
    }

    /** True while the player is inside the remote protection time (no remote data: false). */
    protected boolean checkNewUser() {
        return mAdRemoteData != null && PreferenceStore.getLong(AdParamKeys.FIRST_TIME) < mAdRemoteData.ProtectionTime * 1000L;
    }

    /** True once the remote cooldown since the last show has passed (no remote data: true). */
    protected boolean checkCd() {
        return mAdRemoteData == null || mShowTime == 0 || TimeUtils.millisSince(mShowTime) >= mAdRemoteData.CdTime * 1000L;
    }

    protected void onLoad() {
        mIsLoading = true;
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onLoad ", mMapKey);
    }

    protected void onLoadBefore() {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onLoadBefore ", getAdUnitId());
    }

    protected void onAdSdkLoaded(String network) {
        mIsLoaded = true;
        mIsLoading = false;
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkLoaded ", network);
    }

    protected void onAdSdkLoadFailed(String code, String msg) {
        mIsLoaded = false;
        mIsLoading = false;
        ZPEDebug.LogW("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkLoadFailed ", code, msg);
    }

    /** Counts the show against the place id's remote limit and cooldown. */
    protected void onAdSdkImpression(String network, double value) {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkImpression ", network, String.valueOf(value));
        AdManager.getAdService().noteAdData(mType, mPlaceId);
    }

    protected void onSdkImpressionFailed(String network, String code, String msg) {
        mAdStatus = ZPEAdsStatus.Ad_Failed;
        ZPEDebug.LogW("zpe_ad", ZPEDebug.LogAdType(mType), " onSdkImpressionFailed ", network, code, msg);
    }

    protected void onAdSdkClose(String network) {
        onAdSdkClose(network, false);
    }

    protected void onAdSdkClose(String network, boolean rewarded) {
        mAdStatus = ZPEAdsStatus.Ad_Close;
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkClose ", network, ZPEDebug.LogStr(rewarded));
    }

    protected void onAdSdkClick(String network) {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkClick ", network);
    }

    protected void onAdSdkRewarded(String network) {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkRewarded ", network);
    }

    protected void onAdShow() {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdShow ", mPlaceId);
    }

    protected void onAdShowReady() {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdShowReady ", mPlaceId);
    }

    protected void onAdClose() {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdClose ", mPlaceId);
    }

    // Revenue reaches the trackers through ZPEApplovinMaxMgr.notifyListener; this only logs it.
    protected void onAdSdkRevenue(String network, double revenue) {
        ZPEDebug.LogD("zpe_ad", ZPEDebug.LogAdType(mType), " onAdSdkRevenue ", network, String.valueOf(revenue));
    }
}
