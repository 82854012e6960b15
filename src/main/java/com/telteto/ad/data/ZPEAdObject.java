package com.telteto.ad.data;

/** A place id's remote rules with its show count and last show time. */
public class ZPEAdObject {
    public ZPEAdConfigData mAdConfigData;
    public int mCount;
    public long mLastTime;
}
