package com.telteto.ad.base;

import com.alibaba.fastjson2.JSONObject;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.adapter.AdapterBase;

/**
 * An ad plugin ("zpe_ad", "zpe_appluck", "zpe_odeeo"): its config block and the ad calls. A
 * plugin overrides the calls it serves; the rest do nothing and report no ad.
 */
public class ZPEAdSimpleBase extends AdapterBase {
    // The plugin's block of the app config.
    protected JSONObject mParaObject;

    protected void initSdk() {
    }

    public void showAd(int adType, String placeId) {
    }

    public void closeAd(int adType) {
    }

    public boolean checkAD(int adType, String placeId) {
        return false;
    }

    public void onLoadAD(int adType, String adUnitId) {
    }

    public void showConfigAd(ZPEAdParam param) {
    }

    public void closeConfigAd(ZPEAdParam param) {
    }

    public boolean checkConfigAd(ZPEAdParam param) {
        return false;
    }

    public void onLoadConfigAd(ZPEAdParam param) {
    }
}
