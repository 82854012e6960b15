package com.telteto.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;
import com.telteto.model.ZPEModelBase;

import pool.ObjectPool;

/**
 * One ad event for the listeners and the engine. Pooled: take it with Create and give it back
 * with Recycle once the callbacks have run.
 */
public class ZPEAdInfo extends ZPEModelBase {
    @JSONField(name = "mType")
    public int mType;
    // An AdCallStatus code.
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mPlaceId")
    public String mPlaceId;
    @JSONField(name = "mAdPlatform")
    public String mAdPlatform = "";
    @JSONField(name = "mIsReady")
    public boolean mIsReady;
    @JSONField(name = "mNetWorkId")
    public String mNetWorkId;
    @JSONField(name = "mRevenue")
    public double mRevenue;
    @JSONField(name = "mFormat")
    public String mFormat;
    @JSONField(name = "ecpm")
    public String ecpm = "0";
    @JSONField(name = "adSourceName")
    public String adSourceName;
    @JSONField(name = "adUnitId")
    public String adUnitId;

    public static ZPEAdInfo Create() {
        return ObjectPool.obtain(ZPEAdInfo.class);
    }

    public static void Recycle(ZPEAdInfo info) {
        ObjectPool.recycle(info);
    }

    @Override
    public void clear() {
        mType = mStatus = 0;
        mPlaceId = mNetWorkId = mFormat = adSourceName = adUnitId = null;
        mAdPlatform = "";
        mIsReady = false;
        mRevenue = 0;
        ecpm = "0";
    }
}
