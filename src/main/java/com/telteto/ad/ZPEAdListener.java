package com.telteto.ad;

import com.telteto.ad.data.ZPEAdInfo;

public class ZPEAdListener {

    public void initStartSdk() { }
    public void initSdkFinish() { }
    public void onCheckedChanged() { }
    public void chinaSDKCall(String cmd, String value, String content) { }

    public void onAdStatusListen(ZPEAdInfo data){

    }

    public void onVideoAdReward(ZPEAdInfo data) {
    }

    public void onAdImpressionListen(ZPEAdInfo data) {
    }
    public void onAdRevenueListen(ZPEAdInfo data) {
    }
}
