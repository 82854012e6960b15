/*
 * Wraps an AppLovin MAX app-open ad. initAd builds the MaxAppOpenAd once an activity exists,
 * attaches the load, display and revenue listeners, and starts a load. showAd posts the display to
 * the AdManager handler when the ad is ready. Every close, load failure and display failure
 * requests a new ad at once through tryLoadAd(0).
 */
package com.telteto.applovin.core.ad;

import app.callback.AdCallStatus;

import android.app.Activity;

import androidx.annotation.Keep;

import manager.AdManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.util.debug.ZPEDebug;

import com.telteto.ad.base.ZPEAdInterface;

public class ZPEAdSplash extends ZPEAdInterface
{
    /**
     * Null until initAd runs with an activity; isReady and loadAd check it before use.
     */
    private MaxAppOpenAd appOpenAd;
    private boolean adDisplayed = false;
    private boolean pendingFlag = false;

    @Keep
    public ZPEAdSplash(Activity context, ZPEAdParamUnit paramAd, int type)
    {
        super(context, paramAd, type);
        mIsLoading = false;
    }

    /**
     * Reached only through the handler post in showAd, after isReady succeeded; placeId is passed
     * to the SDK as the placement.
     */
    private void showAppOpen(String placeId)
    {
        appOpenAd.showAd(placeId);
    }

    @Override
    public void initAd()
    {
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

        appOpenAd = new MaxAppOpenAd(getAdUnitId(), mActivity);
        appOpenAd.setListener(new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoaded: ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                adDisplayed = true;
                // The impression is reported with revenue 0; the paid amount arrives only through
                // the revenue listener below.
                onAdSdkImpression(ad.getNetworkName(), 0d);
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_IMPRESSION, mType, mPlaceId, "", false,ad);
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdHidden: ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
                // Closing the ad requests the next one straight away; no loading-timing setting is
                // consulted.
                tryLoadAd(0);
            }

            @Override
            public void onAdClicked(final MaxAd ad)
            {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoadFailed: ", ZPEDebug.LogStr(error.getCode()));
                onAdSdkLoadFailed(String.valueOf(error.getCode()),error.getMessage());

                ZPEApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
                // Load failures retry at once, in the same way as closes and display failures.
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayFailed:");
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                tryLoadAd(0);
            }
        });
        appOpenAd.setRevenueListener(new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_Revenue, mType, mPlaceId, "", false,ad);
            }
        });
        loadAd();
    }

    @Override
    public boolean isReady(int adPlace, String placeId)
    {
        // Readiness also requires the AppLovin SDK for this activity to be initialised; until then
        // it reports false even if an ad object exists.
        if (appOpenAd != null && AppLovinSdk.getInstance(mActivity).isInitialized())
        {
            return appOpenAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd()
    {
        if (appOpenAd != null)
        {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd: ");
            onLoad();
            // Loads always go straight to the SDK, with onLoad and onLoadBefore called first.
            onLoadBefore();
            appOpenAd.loadAd();
        }
    }

    @Override
    public void showAd(String placeId)
    {
        // Without an activity the call does nothing; when the ad is not ready, onAdShow still
        // runs, but nothing is shown and no failure is notified.
        if (mActivity != null)
        {
            ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " showAd: ", placeId);
            mPlaceId = placeId;
            onAdShow();
            if (isReady(1, placeId))
            {
                onAdShowReady();
                // The lambda captures placeId, so the posted show uses the same placement that was
                // logged and stored above.
                AdManager.getHandler().post(() -> showAppOpen(placeId));
            }
        }
    }

}
