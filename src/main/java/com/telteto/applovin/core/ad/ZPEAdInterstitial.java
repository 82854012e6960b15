/*
 * Drives an AppLovin MAX full-screen interstitial. initAd creates the ad, attaches SDK listeners
 * that forward events to the base-class hooks and to ZPEApplovinMaxMgr notifications, and starts
 * the first load. Readiness passes through the base-class checks before the SDK's isReady is
 * consulted. showAd(String) reports the request, then either posts the display to AdManager's
 * handler or reports CALL_FAILED. After a display, close or failure, the listener schedules the
 * next load through tryLoadAd, and mLoadingTiming decides whether reloading follows the display or
 * the close.
 */
package com.telteto.applovin.core.ad;

import com.telteto.ad.base.ZPEAdInterface;

import app.callback.AdCallStatus;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.telteto.ad.ZPEAdsStatus;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.util.debug.ZPEDebug;

import listener.AdLoadListener;

import manager.AdManager;

import app.common.StringUtils;
import app.common.TimeUtils;

public class ZPEAdInterstitial extends ZPEAdInterface {
    MaxInterstitialAd interstitialAd;
    private AdLoadListener interstitialLoadListener;
    /**
     * Starts true and is cleared on the first adapter load, so the adapter path is taken at most
     * once and every later load calls the SDK directly.
     */
    private boolean canLoadViaAdapter = true;

    @Keep
    public ZPEAdInterstitial(Activity activity, ZPEAdParamUnit param, int type) {
        super(activity, param, type);
    }

    /**
     * Runs on the AdManager handler, posted by showAd(String) after readiness has been confirmed.
     */
    private void showInterstitial() {
        interstitialAd.showAd();
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        // A missing activity resets the flag so that a later initAd can try again.
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " initAd");
        setUserAdEntity();

        interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoaded: Loaded successfully ", maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // Revenue is scaled by 1000 before it is reported; for example, 0.002 becomes 2.
                onAdSdkImpression(maxAd.getNetworkName(), maxAd.getRevenue() * 1000);
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, maxAd);
                // With mLoadingTiming 1, the next ad starts loading as soon as this one displays,
                // using the configured delay; with 0, it loads after the close instead.
                if (mLoadingTiming == 1) {
                    tryLoadAd(mParamAd.Delay);
                }
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdHidden: Closed  ", maxAd.getAdUnitId());
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_SUCCESS, mType, mPlaceId, "", true, maxAd);
                onAdSdkClose(maxAd.getNetworkName());
                if (mLoadingTiming == 0) {
                    tryLoadAd(-1);
                }
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_CLICK, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoadFailed: code :", ZPEDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                ZPEApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
                // Load failures and display failures both retry through tryLoadAd(0).
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayFailed: code :", ZPEDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", maxAd.getAdUnitId());
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                tryLoadAd(0);
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, maxAd);
            }
        };
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
            }
        });
        loadAd();
    }

    @Override
    public boolean isReady(int mode, String placeId) {
        onInitLoad();
        // Either check can return false before the SDK is asked; the SDK's isReady is consulted
        // only when checkCd passes.
        if (checkShowEdStatus()) return false;
        if (checkNewUser()) {
            return false;
        }
        if (checkCd()) {
            return interstitialAd != null && interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " load: ");
            onLoad();
            // The flag is cleared before the adapter call, so only this first load uses the
            // adapter.
            if (ZPEApplovinMaxMgr.getInstance().getAdapter() != null && canLoadViaAdapter) {
                canLoadViaAdapter = false;
                String adUnitId = mParamAd2.Value;
                if (interstitialLoadListener == null) {
                    interstitialLoadListener = new AdLoadListener() {
                    };
                }
                ZPEApplovinMaxMgr.getInstance().getAdapter().loadInterstitial(adUnitId, interstitialLoadListener);
            } else {
                // onLoadBefore runs only on the direct SDK path.
                onLoadBefore();
                interstitialAd.loadAd();
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " interstitialAd.loadAd end");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before destroy, and the null field turns later loadAd calls into
        // no-ops.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAd(String placeId) {
        try {
            // When checkShowEdStatus holds, only CALL_AD_SHOWED is reported, using the previously
            // stored placement id.
            if (checkShowEdStatus()) {
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }
            if (!placeId.isEmpty())
                mPlaceId = placeId;
            if (StringUtils.isNullOrEmpty(mPlaceId))
                mPlaceId = "null";
            onAdShow();
            boolean isReady = isReady();
            ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);
            if (mActivity != null && isReady) {
                onAdShowReady();
                // The status and show time are recorded before the display is posted, so they are
                // already set while showInterstitial is still waiting on the handler.
                mAdStatus = ZPEAdsStatus.Ad_Show;
                mShowTime = TimeUtils.nowMillis();
                AdManager.getHandler().post(this::showInterstitial);
            } else {
                // A missing activity or an ad that is not ready produces CALL_FAILED after the
                // CALL_AD_SHOW report.
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception ignore) {
            ZPEDebug.LogE("zpe_max", ignore);
        }
    }
}
