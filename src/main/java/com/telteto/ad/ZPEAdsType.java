/*
 * Defines the integer ad type codes that ZPEAdManager switches on, gates and routes by. The IntDef
 * annotation lets lint flag values outside this set wherever the annotation marks an int
 * parameter. Because the retention is SOURCE, the annotation does not exist at runtime, so any int
 * still passes at runtime.
 */
package com.telteto.ad;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        ZPEAdsType.AT_Banner_Bottom,
        ZPEAdsType.AT_Banner_Top,
        ZPEAdsType.AT_Interstitial,
        ZPEAdsType.AT_Int_RewardVideo,
        ZPEAdsType.AT_Native_Int,
        ZPEAdsType.AT_IntGraphic,
        ZPEAdsType.AT_RewardVideo,
        ZPEAdsType.AT_Interactive,
        ZPEAdsType.AT_Banner_Native,
        ZPEAdsType.AT_Native,
        ZPEAdsType.AT_Banner_Native_Top,
        ZPEAdsType.AT_FullScreenVideo,
        ZPEAdsType.AT_Splash,
        ZPEAdsType.CollapsibleBanner,
        ZPEAdsType.CollapsibleBannerTop,
        ZPEAdsType.Icon_AppLuck,
        ZPEAdsType.PicIcon,
        ZPEAdsType.FolderIcon,
        ZPEAdsType.GifIcon,
        ZPEAdsType.AudioIcon,
        ZPEAdsType.RewardedIcon,
        ZPEAdsType.StarFavorSplash,
})
@Retention(RetentionPolicy.SOURCE)
public @interface ZPEAdsType {
    /**
     * 广告平台定义的类型
     */
    int AT_Banner_Bottom = 2;
    // The codes are not in declaration order, and 10 is unused among the platform types.
    int AT_Banner_Top = 1;
    int AT_Interstitial = 3;
    int AT_Native = 5;
    int AT_RewardVideo = 4;
    int AT_Int_RewardVideo = 12;
    int AT_Native_Int = 13;//Native插屏
    int AT_IntGraphic = 14;
    int AT_FullScreenVideo = 6;
    int AT_Splash = 7;
    int AT_Banner_Native = 8;
    int AT_Banner_Native_Top = 9;
    int AT_Interactive = 11;//可交互广告

    /**
     * 扩展类型
     */
    int StarFavorSplash = 15;//评分开屏广告
    int CollapsibleBanner = 16;//底部合页Banner
    int CollapsibleBannerTop = 17;//顶部合页Banner

    /**
     * odeeo类型广告
     */
    int PicIcon = 200;//圖片
    // ZPEAdManager routes 200 to 204 as one inclusive range, so the icon types must stay
    // contiguous.
    int FolderIcon = 201;//文件夾
    int GifIcon = 202;//gif
    int AudioIcon = 203;//音頻文件
    int RewardedIcon = 204;//Rewarded广告

    /**
     * AppLuck类型广告
     */
    int Icon_AppLuck = 401;
}
