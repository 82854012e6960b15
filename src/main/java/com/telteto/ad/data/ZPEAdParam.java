package com.telteto.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;
import com.telteto.model.ZPEModelBase;

import pool.ObjectPool;

/**
 * One ad request from the engine (parsed from its JSON) or from the app. Pooled: take it with
 * Create and give it back with Recycle.
 */
public class ZPEAdParam extends ZPEModelBase {
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mCpPlaceId")
    public String mCpPlaceId = "";
    @JSONField(name = "mPosX")
    public int mPosX;
    @JSONField(name = "mPosY")
    public int mPosY;
    // Size in dp; 0 means unset.
    @JSONField(name = "mWidth")
    public int mWidth;
    @JSONField(name = "mHeight")
    public int mHeight;
    @JSONField(name = "mGameCount")
    public int mGameCount;
    @JSONField(name = "mRoundCount")
    public int mRoundCount;
    @JSONField(name = "mStage")
    public int mStage;
    // Ad indices start at 1, so a request without one keys as "<type>_1".
    @JSONField(name = "mParamIdx")
    public int mParamIdx = 1;
    @JSONField(name = "mValue")
    public int mValue;

    public static ZPEAdParam Create() {
        return ObjectPool.obtain(ZPEAdParam.class);
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }

    /** A pooled copy of every field. */
    public ZPEAdParam cloneAdParam() {
        ZPEAdParam p = Create();
        p.mType = mType;
        p.mCpPlaceId = mCpPlaceId;
        p.mPosX = mPosX;
        p.mPosY = mPosY;
        p.mWidth = mWidth;
        p.mHeight = mHeight;
        p.mGameCount = mGameCount;
        p.mRoundCount = mRoundCount;
        p.mStage = mStage;
        p.mParamIdx = mParamIdx;
        p.mValue = mValue;
        return p;
    }

    @Override
    public void clear() {
        mType = mPosX = mPosY = mWidth = mHeight = mGameCount = mRoundCount = mStage = mValue = 0;
        mCpPlaceId = "";
        mParamIdx = 1;
    }
}
