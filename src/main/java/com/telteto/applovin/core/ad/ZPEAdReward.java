/*
 * Wraps an AppLovin MAX rewarded ad. initAd creates the SDK instance once an activity exists,
 * attaches the listeners and starts the first load. showAd checks readiness and posts the display
 * to the AdManager handler. SDK callbacks feed the base-class hooks and
 * ZPEApplovinMaxMgr.notifyListener. The rewarded flag is set by onUserRewarded and consumed by
 * onAdHidden, and it decides whether a close is reported as success or as a plain close. Reloads
 * start from the display or hide callback depending on mLoadingTiming, and always after a failure.
 */
package com.telteto.applovin.core.ad;

import app.callback.AdCallStatus;

import android.app.Activity;

import androidx.annotation.Keep;

import manager.AdManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.util.debug.ZPEDebug;

import com.telteto.ad.base.ZPEAdInterface;

import xf.RewardVideoLoadCallback;

import app.common.StringUtils;

public class ZPEAdReward extends ZPEAdInterface
{
    /**
     * Null until initAd succeeds, and null again after onDestroy; isReady, loadAd and onDestroy
     * check it before use.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Set by onUserRewarded, then read and cleared in onAdHidden, so each display starts
     * unrewarded.
     */
    private boolean rewarded = false;
    /**
     * Created on the first manager-routed load and kept for reuse afterwards.
     */
    private RewardVideoLoadCallback rewardCallback;
    /**
     * Allows a single load through the manager's adapter; loadAd clears it, so every later load
     * goes straight to the SDK.
     */
    private boolean canLoadViaManager = true;

    @Keep
    public ZPEAdReward(Activity context, ZPEAdParamUnit paramAd, int type)
    {
        super(context, paramAd, type);
        mIsLoading = false;
    }

    /**
     * Runs on the AdManager handler and is posted by showAd only after isReady returned true; it
     * does no null check of its own.
     */
    private void showLoadedAd()
    {
        rewardedAd.showAd();
    }

    @Override
    public void initAd()
    {
        // Repeated calls return here, so the listeners are attached and the first load is started
        // only once.
        if (mIsInit)
        {
            return;
        }

        mIsInit = true;
        // mIsInit is reset here so that a later call made with an activity can still initialise.
        if (mActivity == null)
        {
            mIsInit = false;
            return;
        }
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " initAd");

        setUserAdEntity();
        // Any exception while creating or wiring the ad is logged and swallowed; if it happens
        // before the instance is assigned, rewardedAd stays null and isReady reports false.
        try
        {
            rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), mActivity);
            rewardedAd.setListener(new MaxRewardedAdListener()
            {
                @Override
                public void onAdLoaded(final MaxAd ad)
                {
                    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
                    onAdSdkLoaded(ad.getNetworkName());
                }

                @Override
                public void onAdDisplayed(final MaxAd ad)
                {

                    ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                    // The impression value is the ad's revenue times 1000; for example, a revenue
                    // of 0.0025 is reported as 2.5.
                    onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                    ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_IMPRESSION, mType, mPlaceId, "", false,ad);
                    // With loading timing 1, the next ad is requested as soon as this one shows,
                    // using the configured Delay.
                    if (mLoadingTiming == 1)
                    {
                        tryLoadAd(mParamAd.Delay);
                    }
                }

                @Override
                public void onAdHidden(final MaxAd ad)
                {
                    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");
                    // A reward received during this display turns the close into CALL_SUCCESS;
                    // otherwise the close is reported as CALL_CLOSE.
                    if(rewarded)
                    {
                        ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                    }
                    else
                    {
                        ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_CLOSE, mType, mPlaceId, "", true, ad);
                    }
                    onAdSdkClose(ad.getNetworkName(), rewarded);
                    // Cleared only after onAdSdkClose has received it, so the next display starts
                    // unrewarded.
                    rewarded = false;

                    // With loading timing 0, the reload waits until the ad has been closed.
                    if (mLoadingTiming == 0)
                    {
                        tryLoadAd(-1L);
                    }
                }

                @Override
                public void onAdClicked(final MaxAd ad)
                {
                    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                    ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
                    onAdSdkClick(ad.getNetworkName());
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error)
                {
                    ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoadFailed code :", ZPEDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", adUnitId);
                    onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());

                    ZPEApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
                    // Load failures always trigger a retry, whatever the value of mLoadingTiming.
                    tryLoadAd(0L);
                }
                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
                {
                    ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayFailed: code :", ZPEDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", ad.getAdUnitId());
                    onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                    // A failed display requests a new ad before listeners are told about the
                    // failure.
                    tryLoadAd(0L);
                    ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
                }
                @Override
                public void onUserRewarded(final MaxAd ad, final MaxReward reward)
                {
                    rewarded = true;
                    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onUserRewarded: Distribute rewards.");
                    onAdSdkRewarded(ad.getNetworkName());
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener()
            {
                @Override
                public void onAdRevenuePaid(final MaxAd ad)
                {
                    onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                    ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_Revenue, mType, mPlaceId, "", false, ad);

                }
            });
            // The first load starts only after both listeners are attached, so no load result
            // arrives unheard.
            loadAd();
        }
        catch (Exception e)
        {
            ZPEDebug.LogE("zpe_max", e);
        }
    }

    @Override
    public boolean isReady(int adPlace, String placeId)
    {
        // onInitLoad runs on every readiness check, before rewardedAd is consulted; adPlace and
        // placeId are not used here.
        onInitLoad();
        if (rewardedAd != null)
        {
            return rewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd()
    {
        // Cleared before the null check, so even a call made without a rewardedAd marks the ad as
        // not loaded.
        mIsLoaded = false;
        if (rewardedAd != null)
        {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " load: ");
            onLoad();
            // The first load goes through the manager's adapter when one is available
            if (null != ZPEApplovinMaxMgr.getInstance().getAdapter() && canLoadViaManager)
            {
                canLoadViaManager = false;
                // The adapter path passes mParamAd2.Value as the ad unit id.
                String adUnitId = mParamAd2.Value;
                if(null == rewardCallback)
                {
                    rewardCallback = new RewardVideoLoadCallback()
                    {
                    };
                }
                ZPEApplovinMaxMgr.getInstance().getAdapter().loadRewardVideo(adUnitId, rewardCallback);
            }
            else
            {
                // onLoadBefore runs only on the direct SDK path, not on the adapter path.
                onLoadBefore();
                rewardedAd.loadAd();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        if (rewardedAd != null)
        {
            // Listeners are detached before destroy so no later SDK callback reaches this object;
            // nulling the field makes isReady return false and loadAd do nothing afterwards.
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAd(String place)
    {
        try
        {
            mPlaceId = place;
            // A null or empty place becomes the literal "null", so every notification carries a
            // place id.
            if(StringUtils.isNullOrEmpty(mPlaceId))
            {
                mPlaceId = "null";
            }
            // Readiness is checked once, sent along with CALL_AD_SHOW, and then used to choose
            // between showing the ad and reporting CALL_FAILED.
            boolean isReady = isReady(1,mPlaceId);

            ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_SHOW, mType, mPlaceId, "", false, null,isReady);
            onAdShow();
            if(isReady)
            {
                onAdShowReady();
                // The SDK show call is posted to the AdManager handler instead of being made
                // inline.
                AdManager.getHandler().post(this::showLoadedAd);
            }
            else
            {
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_FAILED, mType, mPlaceId, "", true, null);
            }

        }
        catch (Exception e)
        {
            // Any exception in the show flow is reported as CALL_ERROR and logged.
            ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_ERROR, mType, mPlaceId, "", true, null);
            ZPEDebug.LogE("zpe_max", e);
        }
    }


}
