/*
 * The fields are public and unchecked. A sender sets only what it has, and anything unset stays
 * null or 0.
 */
package com.telteto.ad.data;

import com.telteto.model.ZPEModelBase;

import pool.ObjectPool;

/** One paid impression for the revenue trackers. Pooled: Create, then Recycle. */
public class ZPEAdRevenueData extends ZPEModelBase {
    public String eventType;
    public String adPlatform;
    public String currency;
    public String currency_micro;
    public double revenue;
    public long revenue_micro;
    public String adUnitId;
    public String adFormat;
    public String adType;
    public String mAdPlaceId;
    public String networkName;

    public static ZPEAdRevenueData Create() {
        return ObjectPool.obtain(ZPEAdRevenueData.class);
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }

    @Override
    public void clear() {
        // Nulls every string and zeroes both amounts, so a reused instance carries nothing from an
        // earlier impression.
        eventType = adPlatform = currency = currency_micro = adUnitId = adFormat = adType = mAdPlaceId = networkName = null;
        revenue = 0;
        revenue_micro = 0;
    }
}
