/*
 * Base for pay channel adapters. PayManager.load passes each configured pay entry to
 * registerPayData under a store SKU. That method indexes the entry twice: by a "payId_sku" key and
 * in a list for its SKU. Subclasses implement init and handlePay, look entries up with
 * findPayDataInList or findPayData, and send purchase results to analytics through reportPayData.
 */
package googlepay;

import app.callback.AdCallStatus;

import manager.AdManager;
import com.telteto.adapter.AdapterBase;
import com.telteto.pay.ZPEPayData;

import analytics.AnalyticsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PayChannel extends AdapterBase {
    public int priority = 1;
    //SKU对应的多个pay数据
    protected Map payListsBySku;
    //所有的payData数据，以"payId_sku"为键
    protected Map payDataByKey;
    protected PayListener listener;

    /**
     * Both maps are created on first use. Registration is skipped when the same payId and SKU pair
     * is already known, so a SKU can hold several entries only if their payIds differ.
     */
    public void registerPayData(String skuId, ZPEPayData payData) {
        if (this.payDataByKey == null) {
            this.payDataByKey = new HashMap();
        }

        if (this.payListsBySku == null) {
            this.payListsBySku = new HashMap();
        }

        String key = this.buildKey(payData.mPayId, skuId);
        if (!this.payDataByKey.containsKey(key)) {
            this.payDataByKey.put(key, payData);

            if (this.payListsBySku.containsKey(skuId)) {
                List skuList = (List) this.payListsBySku.get(skuId);
                if (skuList != null) {
                    skuList.add(payData);
                }
            } else {
                List skuList = new ArrayList();
                skuList.add(payData);
                this.payListsBySku.put(skuId, skuList);
            }
        }
    }

    public abstract void init();

    public abstract void handlePay(PayRequest request);

    /**
     * For example, payId 7 and SKU "gem_100" give "7_gem_100".
     */
    public String buildKey(int payId, String sku) {
        return payId + "_" + sku;
    }

    /**
     * Looks in the global PayManager map, not in this channel's own registrations.
     */
    protected ZPEPayData findPayData(int payId) {
        return AdManager.getPayManager().getPayData(payId);
    }

    /**
     * Returns null when the SKU is unknown. A SKU with exactly one entry returns that entry even
     * if its payId differs from the one asked for.
     */
    protected ZPEPayData findPayDataInList(int payId, String skuId) {
        List skuList = this.getPayList(skuId);
        if (skuList != null) {
            if (skuList.size() == 1) {
                return (ZPEPayData) skuList.get(0);
            }

            for (int i = 0; i < skuList.size(); ++i) {
                ZPEPayData data = (ZPEPayData) skuList.get(i);
                if (data.mPayId == payId) {
                    return data;
                }
            }
        }

        return null;
    }

    protected List getPayList(String skuId) {
        return (this.payListsBySku != null && this.payListsBySku.containsKey(skuId)) ? (List) this.payListsBySku.get(skuId) : null;
    }

    /**
     * Sends nothing unless the "zpe_cyrelio" analytics adapter is present. num_value is 0 for any
     * status other than CALL_FAILED and 1 for CALL_FAILED, but becomes 2 whenever the activity
     * helper is active, whatever the status.
     */
    protected void reportPayData(ZPEPayData payData, double payAmount, String paySrc) {
        AnalyticsAdapter cyrelio = (AnalyticsAdapter) AdManager.getPlugins().getAdapter("zpe_cyrelio");
        if (cyrelio != null) {
            Map<String, Object> extraAttr = new HashMap();

            int status = 0;
            if (payData.mStatus == AdCallStatus.CALL_FAILED.getCode()) {
                status = 1;
            }

            int num_value = status;
            if (AdManager.getActivityHelper().isActive()) {
                //生效则报表为2
                num_value = 2;
            }
            extraAttr.put("source", paySrc);
            extraAttr.put("num_value", num_value);
            extraAttr.put("str_desc", payData.mDescription);
            cyrelio.trackPurchase(payData.mOrderId, payData.mProductId, payAmount, payData.mPriceCurrencyCode, extraAttr);
        }
    }
}
