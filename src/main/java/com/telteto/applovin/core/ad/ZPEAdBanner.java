/*
 * Wraps an AppLovin MAX adaptive banner view in the activity's top or bottom ad containers, and
 * keeps it hidden with auto-refresh paused until a show is requested. initAd builds the view,
 * routes SDK callbacks to the base-class reporting hooks and to ZPEApplovinMaxMgr notifications,
 * sizes and attaches the view, then starts a load. showAd(String) marks the ad Ad_Ready and shows
 * it at once if it is loaded; otherwise the onAdLoaded callback completes the show later.
 * Visibility changes run through AdManager's handler, and lifecycle callbacks hide or re-show the
 * banner only while mAdStatus is Ad_Show.
 */
package com.telteto.applovin.core.ad;

import com.telteto.ad.base.ZPEAdInterface;

import app.callback.AdCallStatus;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.telteto.ad.ZPEAdsStatus;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.util.debug.ZPEDebug;

import java.lang.reflect.InvocationTargetException;

import app.res.ViewIds;

import listener.AdLoadListener;

import manager.AdManager;

import app.common.StringUtils;

public class ZPEAdBanner extends ZPEAdInterface {
    /**
     * Created once in initAd and nulled in onDestroy; each helper checks it for null, so calls
     * made after destroy do nothing.
     */
    MaxAdView maxAdView = null;
    /**
     * adWrapper is the parent the banner view is added to, and adFrame is the outer container
     * whose visibility is toggled; for the bottom banner both refer to the same view.
     */
    ViewGroup adWrapper;
    ViewGroup adFrame;
    /**
     * Created on the first adapter load and reused by later loads.
     */
    private AdLoadListener bannerLoadListener;

    @Keep
    public ZPEAdBanner(Activity activity, ZPEAdParamUnit param, int type) {
        super(activity, param, type);
    }

    /**
     * Hides only when there is an activity, a container and a banner that is currently VISIBLE, so
     * repeated pause, stop or close calls post nothing once it is hidden; the hide itself runs
     * later on the AdManager handler.
     */
    private void scheduleHideBanner() {
        if (mActivity == null || adFrame == null) return;
        View bannerView = maxAdView;
        if (bannerView == null || bannerView.getVisibility() != View.VISIBLE) return;

        AdManager.getHandler().post(this::hideBanner);
    }

    /**
     * Refresh is stopped before both views are hidden, so the banner does not keep refreshing
     * while invisible; failures are logged, not thrown.
     */
    private void hideBanner() {
        try {
            pauseAutoRefresh();
            if (maxAdView != null) {
                maxAdView.setVisibility(View.GONE);
            }
            if (adFrame != null) {
                adFrame.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            ZPEDebug.LogE("zpe_max", ignore);
        }
    }

    /**
     * Mirrors hideBanner: refresh restarts only when the view exists, but the container is shown
     * even without it.
     */
    private void showBanner() {
        try {
            if (maxAdView != null) {
                startAutoRefresh();
                maxAdView.setVisibility(View.VISIBLE);
            }
            if (adFrame != null) {
                adFrame.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
            ZPEDebug.LogE("zpe_max", ignore);
        }
    }

    private void startAutoRefresh() {
        if (maxAdView != null)
            maxAdView.startAutoRefresh();
    }

    /**
     * Used after initAd and when a banner loads without being requested, so a loaded banner does
     * not refresh while hidden.
     */
    private void pauseAutoRefresh() {
        if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    @Override
    public void closeAd() {
        // Only a visible banner reports a close and is hidden. The status becomes Ad_Close in
        // every case, which also cancels a pending Ad_Ready show in onAdLoaded.
        if (mAdStatus == ZPEAdsStatus.Ad_Show) {
            onAdClose();
            scheduleHideBanner();
        }
        mAdStatus = ZPEAdsStatus.Ad_Close;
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
        MaxAdViewConfiguration maxAdViewConfiguration = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                .build();
        if (maxAdView == null)
            maxAdView = new MaxAdView(getAdUnitId(), maxAdViewConfiguration);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {
            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoaded: Loaded successfully", maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
                // Ad_Ready means showAd(String) ran before an ad had loaded, so the show completes
                // here. A banner that loads while not requested, for example under Ad_Close, has
                // its refresh paused so it stays idle.
                if (mAdStatus == ZPEAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus != ZPEAdsStatus.Ad_Show) {
                    if (maxAdView != null) pauseAutoRefresh();
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // Banner impressions report a revenue of 0; revenue is reported separately through
                // onAdRevenuePaid.
                onAdSdkImpression(maxAd.getNetworkName(), 0);
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdHidden: Close ", maxAd.getAdUnitId());
                onAdSdkClose(maxAd.getNetworkName());
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_CLICK, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                ZPEApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }
        });
        maxAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                onAdSdkRevenue(maxAd.getNetworkName(), maxAd.getRevenue());
                ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_Revenue, mType, mPlaceId, "", false, maxAd);
            }
        });

        // Top banners choose landscape or portrait containers by orientation. Any other
        // orientation, or any other mType, leaves the containers unset, and the sizing block below
        // then throws inside its try and is only logged.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // 2 is the top banner, 1 the bottom banner
        if (mType == 2) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adFrame = mActivity.findViewById(ViewIds.FRM_ADS_BANNER_TOP);
                adWrapper = mActivity.findViewById(ViewIds.FRM_ADS_TOP_BANNER_WRAPPER);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adFrame = mActivity.findViewById(ViewIds.FRM_ADS_BANNER_TOP_VER);
                adWrapper = mActivity.findViewById(ViewIds.FRM_ADS_TOP_BANNER_VER_WRAPPER);
            }
        } else if (mType == 1) {
            adFrame = mActivity.findViewById(ViewIds.FRM_ADS_BANNER_BOTTOM);
            adWrapper = adFrame;
        }
        try {
            // Height comes from the SDK's adaptive banner size in dp, converted to pixels. For
            // example, 50 dp at density 2 gives 100 px, so the frame gets 104 px and the wrapper
            // 100 px. For the bottom banner the two are one view, so the later assignment leaves
            // it at 100 px.
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);

            maxAdView.setLayoutParams(params);

            adFrame.getLayoutParams().height = heightPx + 4;
            adWrapper.getLayoutParams().height = heightPx;

            // Add the ad view to its container.
            adWrapper.addView(maxAdView);

            // The banner starts hidden with refresh paused; only showBanner makes it visible and
            // restarts refresh.
            adFrame.setVisibility(View.GONE);
            maxAdView.setVisibility(View.GONE);
            pauseAutoRefresh();
        } catch (Exception ignore) {
            ZPEDebug.LogE("zpe_max", ignore);
        }
        // Loading runs even if attaching failed above.
        loadAd();
    }

    @Override
    public boolean isReady(int mode, String placeId) {
        // Readiness is the base-class mIsLoaded flag, not the view's own state.
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        if (maxAdView != null) {
            onLoad();
            // With an adapter, the unit id comes from mParamAd2 rather than getAdUnitId, and the
            // load goes through the adapter; without one, the MAX view loads itself. Nothing
            // happens before initAd has created the view.
            if (ZPEApplovinMaxMgr.getInstance().getAdapter() != null) {
                String adUnitId = mParamAd2.Value;
                if (bannerLoadListener == null) {
                    bannerLoadListener = new AdLoadListener() {
                    };
                }
                ZPEApplovinMaxMgr.getInstance().getAdapter().loadBanner(adUnitId, bannerLoadListener);
            } else {
                maxAdView.loadAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (maxAdView != null) {
            // The view is detached from its parent before it is destroyed, so the layout no longer
            // holds it.
            ViewParent parent = maxAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(maxAdView);
            }
            int count = maxAdView.getChildCount();
            // Child views of the Unity banner class are destroyed through reflection. If that
            // class is not on the classpath, the lookup throws before the loop runs; failures
            // while calling destroy are only logged as warnings.
            try {
                Class<?> cls = Class.forName("com.unity3d.services.banners.BannerView");
                for (int i = 0; i < count; i++) {
                    ZPEDebug.LogW("zpe_max", "BannerView");

                    View view = maxAdView.getChildAt(i);
                    if (cls.isInstance(view)) {
                        cls.getDeclaredMethod("destroy").invoke(view);
                    }
                }
            } catch (ClassNotFoundException e) {
                ZPEDebug.LogE("zpe_max", e);
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                ZPEDebug.LogW("zpe_max", e.getMessage());
            }
            // Listeners are cleared before destroy, and nulling the field turns later load, show
            // and hide calls into no-ops.
            maxAdView.setRevenueListener(null);
            maxAdView.setListener(null);
            maxAdView.destroy();
            maxAdView = null;
            if (adFrame != null) adFrame.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The status stays Ad_Show while the banner is hidden, so onResume can show it again.
        if (mAdStatus == ZPEAdsStatus.Ad_Show) {
            scheduleHideBanner();
        }
    }

    @Override
    public void onResume() {
        if (mAdStatus == ZPEAdsStatus.Ad_Show) {
            showAd();
        }
    }

    @Override
    public void onStop() {
        if (mAdStatus == ZPEAdsStatus.Ad_Show) {
            scheduleHideBanner();
        }
    }

    @Override
    protected void showAd() {
        // The status is set before the guard, so it reads Ad_Show even when the views are missing
        // and nothing is posted.
        mAdStatus = ZPEAdsStatus.Ad_Show;
        if (mActivity == null || adFrame == null || maxAdView == null) return;

        AdManager.getHandler().post(this::showBanner);
    }

    @Override
    public void showAd(String placeId) {
        // Ad_Ready records the request, so onAdLoaded can finish the show if no ad is loaded yet.
        mAdStatus = ZPEAdsStatus.Ad_Ready;
        // A non-empty placeId replaces the stored one, and an empty stored id becomes the literal
        // string "null".
        if (!placeId.isEmpty())
            mPlaceId = placeId;
        if (StringUtils.isNullOrEmpty(mPlaceId))
            mPlaceId = "null";
        onAdShow();
        boolean isReady = isReady();

        // Listeners receive the show request and its readiness whether or not the banner is shown
        // now.
        ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_SHOW, mType, mPlaceId, "", false, null, isReady);

        if (isReady) {
            onAdShowReady();
            showAd();
        }
    }
}
