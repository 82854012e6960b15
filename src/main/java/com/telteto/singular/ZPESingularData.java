/*
 * Pooled wrapper around one reusable SingularAdData record for ad revenue reporting. Callers get
 * an instance from Create, fill it with setSingularAdData and the with* setters, and pass
 * GetSingularAdData on. They then call recycle, which empties the record and returns the wrapper
 * to the pool.
 */
package com.telteto.singular;

import com.singular.sdk.SingularAdData;
import com.telteto.util.debug.ZPEDebug;

import java.util.Iterator;

import pool.PoolableBase;

import pool.ObjectPool;

import org.json.JSONException;

public class ZPESingularData extends PoolableBase {

    /**
     * Built once per wrapper and reused across pool cycles; recycle clears its keys rather than
     * replacing it.
     */
    private final SingularAdData singularAdData;

    public ZPESingularData() {
        singularAdData = new SingularAdData("", "", 0);
    }

    public static ZPESingularData Create() {
        return (ZPESingularData) ObjectPool.obtain(ZPESingularData.class);
    }

    public SingularAdData GetSingularAdData(){
        return singularAdData;
    }

    /**
     * Removes every key through the iterator, so the next user starts with an empty record. A
     * failure while clearing is logged, and the wrapper is still returned to the pool.
     */
    public void recycle() {
        try {
            Iterator<String> keys = singularAdData.keys();
            while (keys.hasNext()) {
                keys.next();
                keys.remove();
            }
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_singular", ex);
        }
        ObjectPool.recycle(this);
    }

    /**
     * Writes each value under two keys: revenue as ad_revenue and r, currency as ad_currency and
     * pcc, and platform as ad_platform and ad_mediation_platform. Both revenue flags are set to
     * true. A JSONException stops the chain midway and is only logged.
     */
    public void setSingularAdData(String adPlatform, String adCurrency, double revenue) {
        try {
            singularAdData
                    .put("ad_platform", adPlatform)
                    .put("ad_currency", adCurrency)
                    .put("ad_revenue", revenue)
                    .put("r", revenue)
                    .put("pcc", adCurrency)
                    .put("is_admon_revenue", true)
                    .put("is_revenue_event", true)
                    .put("ad_mediation_platform", adPlatform);
        } catch (JSONException ex) {
            ZPEDebug.LogE("zpe_singular", "Error in constructing ad data" + ex);
        }
    }

    public void withAdGroupId(String adGroupId) {
        singularAdData.withAdGroupId(adGroupId);
    }

    public void withAdGroupName(String adGroupName) {
        singularAdData.withAdGroupName(adGroupName);
    }

    public void withAdGroupPriority(String adGroupPriority) {
        singularAdData.withAdGroupPriority(adGroupPriority);
    }

    public void withAdGroupType(String adGroupType) {
        singularAdData.withAdGroupType(adGroupType);
    }

    public void withAdPlacementName(String adPlacementName) {
        singularAdData.withAdPlacementName(adPlacementName);
    }

    public void withAdType(String adType) {
        singularAdData.withAdType(adType);
    }

    public void withAdUnitId(String adUnitId) {
        singularAdData.withAdUnitId(adUnitId);
    }

    public void withAdUnitName(String adUnitName) {
        singularAdData.withAdUnitName(adUnitName);
    }

    public void withImpressionId(String impressionId) {
        singularAdData.withImpressionId(impressionId);
    }

    public void withNetworkName(String networkName) {
        singularAdData.withNetworkName(networkName);
    }

    public void withPlacementId(String placementId) {
        singularAdData.withPlacementId(placementId);
    }

    public void withPrecision(String precision) {
        singularAdData.withPrecision(precision);
    }

}
