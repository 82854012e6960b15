/*
 * Shows an AppLovin MAX native ad as a banner, either in a small outer and inner container pair or
 * in one banner container that serves as both. initAd picks and sizes the containers, registers
 * the load and revenue listeners and starts the first load. Each loaded ad is rendered into one
 * reused adView, which is built lazily from the banner layout. The internal status tracks loading
 * while the inherited mAdStatus tracks show requests, and visibility changes are posted to the
 * AdManager handler. A reload keeps the existing view and only replaces the ad rendered into it.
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
import com.telteto.ad.ZPEAdsType;
import com.telteto.ad.data.ZPEAdParamUnit;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.util.debug.ZPEDebug;

import res.IntegerRes;
import res.NativeLayouts;
import res.NativeViewIds;

import com.telteto.ad.base.ZPEAdInterface;

import app.common.UiUtil;
import app.common.DeviceInfo;
import app.common.StringUtils;

import app.res.ViewIds;

// Banner广告
// 小，大
public class ZPEAdNativeBanner extends ZPEAdInterface {

  /**
   * Load state kept apart from mAdStatus. Once adView exists, loads are skipped unless this is
   * Ad_Show or Ad_Failed, so both showAd and the failure callback open the way for the next load.
   */
  private ZPEAdsStatus status = ZPEAdsStatus.Ad_Show;

  ViewGroup container;
  /**
   * Parent that receives adView; for every type other than AT_Banner_Native it is the same object
   * as container.
   */
  ViewGroup secondContainer;

  private MaxNativeAdLoader loader;
  private MaxNativeAdView adView;
  private MaxAd loadedAd;

  @Keep
  public ZPEAdNativeBanner(Activity inActivity, ZPEAdParamUnit inParam, int inType) {
    super(inActivity, inParam, inType);

  }

  /**
   * Only hides the banner. adView stays in the inner container, so the next showBanner just makes
   * it visible again.
   */
  private void hideBanner() {
    try{
      container.setVisibility(View.GONE);
    }catch (Exception e){
      ZPEDebug.LogE("zpe_max", e);
    }
  }

  private void showBanner() {
    try{
      if(secondContainer!=null){
        // Adding only to an empty parent stops adView from being added twice across repeated
        // shows.
        if(secondContainer.getChildCount() == 0){
          secondContainer.addView(adView);
        }
      }
      container.setVisibility(View.VISIBLE);
      tryLoadAd(30000L);
    }catch (Exception e){
      ZPEDebug.LogE("zpe_max", e);
    }

  }

  @Override
  public void closeAd() {
    if (mAdStatus == ZPEAdsStatus.Ad_Show) {
      onAdClose();
      if (container != null) {
        AdManager.getHandler().post(this::hideBanner);
      }
    }
    mAdStatus = ZPEAdsStatus.Ad_Close;
  }

  @Override
  public void initAd() {
    if(mIsInit){
      return;
    }
    mIsInit =true;

    if(mActivity==null){
      mIsInit =false;
      return;
    }

    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType)," initAd");
    // type 8: small banner with its own outer and inner container
    if (mType == ZPEAdsType.AT_Banner_Native) {
      container = mActivity.findViewById(ViewIds.smallBannerContainer);
      secondContainer = mActivity.findViewById(ViewIds.smallBannerContent);
    }else {
      container = mActivity.findViewById(ViewIds.bannerContainer);
      secondContainer = container;
    }

    if (container != null && secondContainer != null) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
      // The outer container gets 2 dp more than the inner one. For example, a banner_height of 50
      // gives 52 dp and 50 dp before conversion to pixels.
      params.height = UiUtil.dpToPx(mActivity, DeviceInfo.getIntegerRes(IntegerRes.banner_height) + 2);

      params = (ViewGroup.MarginLayoutParams) secondContainer.getLayoutParams();
      params.height = UiUtil.dpToPx(mActivity, DeviceInfo.getIntegerRes(IntegerRes.banner_height));
    }

    if (container != null) {
      // Hidden until a loaded ad is shown.
      container.setVisibility(View.GONE);
    }

    loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
    loader.setNativeAdListener(new MaxNativeAdListener() {
      @Override
      public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Cleanup any pre-existing native ad to prevent memory leaks.

        ZPEDebug.LogD("zpe_max",ZPEDebug.LogAdType(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
        onAdSdkLoaded(ad.getNetworkName());

        if (loadedAd != null) {
          loader.destroy(loadedAd);
          loadedAd =null;
        }

        loadedAd = ad;

        // This is only logged. loader.loadAd() is called without a template, and the ad is
        // rendered into adView below either way.
        if (nativeAdView ==null) {
          ZPEDebug.LogE("zpe_max", ZPEDebug.LogAdType(mType)+" The background configuration error of native banner scenes should choose small");
        }

        // adView is built once and reused; onDestroy clears it so that the next load builds a
        // fresh one.
        if (adView == null) {
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeLayouts.nativeBanner)
                .setIconImageViewId(NativeViewIds.banner_icon)
                .setTitleTextViewId(NativeViewIds.banner_title)
                .setBodyTextViewId(NativeViewIds.banner_body)
                .setCallToActionButtonId(NativeViewIds.banner_action)
                .setOptionsContentViewGroupId(NativeViewIds.banner_option)
                .build();
            adView = new MaxNativeAdView(binder, mActivity);
        }

        // render fills the existing adView with the new ad, so a banner on screen updates in place
        // after a refresh.
        loader.render(adView, ad);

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
        status = ZPEAdsStatus.Ad_Failed;
        onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
        ZPEApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);

        tryLoadAd(0L);
      }

      @Override
      public void onNativeAdClicked(final MaxAd ad) {
        // Optional click callback
        ZPEDebug.LogD("zpe_max",  ZPEDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());

        onAdSdkClick(ad.getNetworkName());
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
        ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_Revenue, mType, mPlaceId, "", false,ad);
        // Each paid revenue event is also reported as an impression.
        ZPEApplovinMaxMgr.notifyListener(AdCallStatus.CALL_AD_IMPRESSION, mType, mPlaceId, "", false,ad);
      }
    });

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
      // Skips the request while a rendered banner is kept but not shown. Once showAd sets Ad_Show,
      // or a failure sets Ad_Failed, the next call loads.
      if (adView != null && status != ZPEAdsStatus.Ad_Show) {
        // Not showing  ad - no need to reload the ad
        ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd: No need to reload.");
        mIsLoading = false;
        return;
      }

      ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd:", ZPEDebug.LogAdStatus(status));
    }

    if (mActivity == null || container == null) {
      return;
    }
    status = ZPEAdsStatus.Ad_None;

    ZPEDebug.LogD("zpe_max", ZPEDebug.LogAdType(mType), " loadAd:");
    // onDestroy is not called here, so the current banner stays visible until the new ad renders
    // into the same view.
    onLoad();
    onLoadBefore();

    // Load an ad.
    loader.loadAd();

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

    // The old view leaves the inner container, and clearing adView makes the next load build a
    // new view that showBanner adds there.
    if (secondContainer != null && adView != null) {
      secondContainer.removeView(adView);
    }
    adView = null;

  }

  @Override
  protected void showAd() {
    status = mAdStatus = ZPEAdsStatus.Ad_Show;
    onAdShowReady();
    // Without adView the show waits in Ad_Show until onNativeAdLoaded calls showAd.
    if (mActivity == null || container == null || adView==null) {
      return;
    }

    AdManager.getHandler().post(this::showBanner);
  }

  @Override
  public void showAd(String inPlaceId) {
    onInitLoad();

    if(mAdStatus == ZPEAdsStatus.Ad_Show){
      return;
    }

    // An empty id keeps the earlier place id, with the text "null" as the fallback.
    if(!inPlaceId.isEmpty()) {
      mPlaceId = inPlaceId;
    }
    if (StringUtils.isNullOrEmpty(mPlaceId)) {
      mPlaceId = "null";
    }

    mAdStatus = ZPEAdsStatus.Ad_Ready;
    onAdShow();
    // Without a loaded ad the request stays in Ad_Ready for onNativeAdLoaded, and this instance is
    // also passed to changeScene.
    if(mIsLoaded){
      showAd();
    }else{
      ZPEApplovinMaxMgr.getInstance().changeScene(this);
    }
  }


}
