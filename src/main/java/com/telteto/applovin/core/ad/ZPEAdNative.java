/*
 * Shows one AppLovin MAX native ad inside a container view from the activity layout, using the
 * show and load hooks of ZPEAdInterface. initAd builds the loader, its listeners and an empty
 * template view, then starts the first load. Each result is kept as loadedAd and loadedAdView and
 * put on screen when a show is pending. The internal status tracks loading, while the inherited
 * mAdStatus tracks show requests. Container changes are posted to the AdManager handler; each
 * display calls tryLoadAd(30000L) and each failure calls tryLoadAd(0L).
 */
package com.telteto.applovin.core.ad;

import app.callback.AdCallStatus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import manager.AdManager;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.telteto.ad.ZPEAdsStatus;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.util.debug.ZPEDebug;

import com.telteto.ad.base.ZPEAdInterface;

import res.NativeLayouts;
import res.NativeViewIds;

import app.common.UiUtil;
import app.common.StringUtils;

import app.res.ViewIds;

// 原生广告
public class ZPEAdNative extends ZPEAdInterface {

  /**
   * Load state kept apart from mAdStatus. It starts at Ad_Show so the first loadAd is not skipped,
   * and showAd sets it back to Ad_Show so the next load replaces the ad on screen.
   */
  private ZPEAdsStatus status = ZPEAdsStatus.Ad_Show;

  ViewGroup container;

  private MaxNativeAdLoader loader;
  /**
   * adView is the empty template passed to loader.loadAd; loadedAdView is the filled view from the
   * last successful load and is the one added to the container.
   */
  private MaxNativeAdView adView,loadedAdView;
  private MaxAd loadedAd;
  /**
   * Last position and pixel size pushed to the container; they start at 0, so a first request at
   * 0,0 leaves the container position unchanged.
   */
  int posX,posY, width,height;

  @Keep
  public ZPEAdNative(Activity inActivity, ZPEAdParamUnit inParam, int inType) {
    super(inActivity, inParam, inType);

  }

  private void clearContainer() {
    try{
      if (container != null) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
      }
    }catch (Exception e){
      ZPEDebug.LogE("zpe_max", e);
    }
  }

  private void relayoutContainer() {
    container.requestLayout();
  }

  private void showLoadedView() {
    try {
      if (container !=null && loadedAdView!=null) {
        // Removing first keeps at most one ad view in the container, even when a display is posted
        // twice.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(loadedAdView);
        tryLoadAd(30000L);
      }
    } catch (Exception e) {
      ZPEDebug.LogE("zpe_max", e);
    }
  }

  @Override
  public void closeAd() {
    if (mAdStatus == ZPEAdsStatus.Ad_Show) {
      onAdClose();
      if (container != null) {
        AdManager.getHandler().post(this::clearContainer);
      }
    }
    mAdStatus = ZPEAdsStatus.Ad_Close;
  }

  @Override
  public void initAd() {
    // Guard against building a second loader; the flag is reset when there is no activity so that
    // a later call can retry.
    if(mIsInit){
      return;
    }
    mIsInit =true;

    if(mActivity==null){
      mIsInit =false;
      return;
    }

    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType)," initAd");
    loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
    loader.setNativeAdListener(new MaxNativeAdListener() {
      @Override
      public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Cleanup any pre-existing native ad to prevent memory leaks.
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());

        onAdSdkLoaded(ad.getNetworkName());

        if (loadedAd != null) {
          loader.destroy(loadedAd);
          loadedAd =null;
        }

        // Keep the new ad and its view.
        loadedAd = ad;
        loadedAdView = nativeAdView;

        // Ad_Ready means showAd(String) asked for a show before this load finished. Ad_Show means
        // an ad was already on screen and this is a refresh, so the show is reported again before
        // the new view replaces the old one.
        if(mAdStatus == ZPEAdsStatus.Ad_Ready) {
          showAd();
        }else if(mAdStatus == ZPEAdsStatus.Ad_Show){
          onAdShow();
          showAd();
        }

      }

      @Override
      public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        ZPEDebug.LogW("zpe_max", ZPEDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", ZPEDebug.LogStr(error.getCode()),",Message:",error.getMessage());

        onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());

        // Ad_Failed makes the next loadAd bypass its no-reload check.
        status = ZPEAdsStatus.Ad_Failed;
        ZPEApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);

        tryLoadAd(0L);
      }

      @Override
      public void onNativeAdClicked(final MaxAd ad) {
        // Optional click callback
        ZPEDebug.LogD("zpe_max",  ZPEDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());

        onAdSdkClick( ad.getNetworkName());
      }

      @Override
      public void onNativeAdExpired(final MaxAd ad) {
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
      }
    });

    loader.setRevenueListener(new MaxAdRevenueListener() {
      @Override
      public void onAdRevenuePaid(final MaxAd ad) {
        onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
        ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_Revenue, mType, mPlaceId, "", false, ad);
      }
    });

    container = mActivity.findViewById(ViewIds.nativeContainer);

    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeLayouts.nativeAd)
        .setTitleTextViewId(NativeViewIds.txt_title)
                    .setBodyTextViewId(NativeViewIds.txt_subtitle)
                    .setAdvertiserTextViewId(NativeViewIds.txt_advertiser)
                    .setIconImageViewId(NativeViewIds.img_icon)
                    .setMediaContentViewGroupId(NativeViewIds.img_media)
                    .setOptionsContentViewGroupId(NativeViewIds.img_option)
                    .setStarRatingContentViewGroupId(NativeViewIds.txt_star)
                    .setCallToActionButtonId(NativeViewIds.btn_action)
        .build();

    adView = new MaxNativeAdView(binder, mActivity);
    loadAd();

  }


  @Override
  public boolean isReady(int inType, String inPlaceId) {
    onInitLoad();
    return mIsLoaded;
  }

  @Override
  public void loadAd() {

    if(status!= ZPEAdsStatus.Ad_Failed ) {
      // A loaded view that was never shown is kept instead of reloaded. For example, after a load
      // succeeds with no pending show, status is still Ad_None and this returns.
      if (loadedAdView != null && status != ZPEAdsStatus.Ad_Show) {
        // Not showing  ad - no need to reload the ad
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd: No need to reload.");
        mIsLoading = false;
        return;
      }

      ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd:" + status);
    }

    if (mActivity == null || container == null) {
      return;
    }

    status = ZPEAdsStatus.Ad_None;
    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd:");

    //Reset
    onLoad();
    // onDestroy frees the previous ad and clears loadedAdView before the new request. The
    // container is then hidden until the new ad arrives, and a show in between finds no view to
    // display.
    onDestroy();
    onLoadBefore();
    loader.loadAd(adView);

  }

  @Override
  public void onDestroy() {
    if (loadedAd != null) {
      // Clean up any pre-existing native ad to prevent memory leaks.
      loader.destroy(loadedAd);
      loadedAd =null;
    }

    if (container != null) {
      container.setVisibility(View.GONE);
    }

    loadedAdView =null;

  }

  @Override
  protected void showAd() {

    status = mAdStatus = ZPEAdsStatus.Ad_Show;
    onAdShowReady();

    // With no view yet, the show stays recorded, and onNativeAdLoaded calls showAd again once a
    // load finishes.
    if (mActivity == null || container == null || loadedAdView ==null) {
      return;
    }

    AdManager.getHandler().post(this::showLoadedView);
  }

  @Override
  public void showAd(ZPEAdParam inParam) {

    // Without a container (not yet initialised, or missing from the layout) only the show is
    // requested. Position and size are only pushed to the container when they change.
    if (container != null) {
      if(this.posX != inParam.mPosX || this.posY != inParam.mPosY){
        this.posX = inParam.mPosX;
        this.posY = inParam.mPosY;

        container.setX(this.posX);
        container.setY(this.posY);
      }

      // A zero width or height falls back to 260 by 240 dp, and these defaults are written back
      // into inParam.
      if(inParam.mWidth==0){
        inParam.mWidth =260;
      }

      if(inParam.mHeight==0){
        inParam.mHeight =240;
      }

      int pxWidth = UiUtil.dpToPxRounded(mActivity, inParam.mWidth);
      int pxHeight = UiUtil.dpToPxRounded(mActivity, inParam.mHeight);

      // The comparison is in pixels, so a repeat request with the same size neither touches the
      // layout params nor posts a relayout.
      if (this.width != pxWidth || this.height != pxHeight) {
        this.width = pxWidth;
        this.height = pxHeight;

        container.getLayoutParams().width = this.width;
        container.getLayoutParams().height = this.height;

        AdManager.getHandler().post(this::relayoutContainer);
      }
    }

    showAd(inParam.mCpPlaceId);
  }

  @Override
  public void showAd(String inPlaceId) {
    onInitLoad();

    if(mAdStatus == ZPEAdsStatus.Ad_Show){
      return;
    }

    // An empty id keeps the earlier place id; if none was ever set, the text "null" is passed on
    // to the listeners instead.
    if(!inPlaceId.isEmpty()) {
      mPlaceId = inPlaceId;
    }
    if (StringUtils.isNullOrEmpty(mPlaceId)) {
      mPlaceId = "null";
    }

    mAdStatus = ZPEAdsStatus.Ad_Ready;
    onAdShow();

    if(mIsLoaded){
      showAd();
    }
  }


}
