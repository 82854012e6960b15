/*
 * Builds the table of pay entries from the app config and routes pay requests to a channel. load
 * runs once and picks a store channel ("zpe_google_pay", else "zpe_ru_store_pay") and a second
 * channel ("zpe_xsolla_pay", else "zpe_dukpay_pay"). It then creates a ZPEPayData for each config
 * entry, keyed by its numeric payId, and registers it with each channel present. The request
 * methods build or parse a PayRequest and pass it to dispatchRequest, which hands it to the
 * channel returned by the plugin registry.
 */
package googlepay;

import manager.AdManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.telteto.adapter.AdapterBase;
import com.telteto.pay.ZPEPayData;
import com.telteto.util.debug.ZPEDebug;

import app.common.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PayManager extends AdapterBase {
    /**
     * Maps an Integer payId to its ZPEPayData; null until load runs.
     */
    private Map payDataMap;
    protected JSONObject config; //支付配置信息
    private boolean loaded = false;

    private boolean hasBothChannels;

    public PayManager() {
    }

    public ZPEPayData getPayData(int payId) {
        if (payDataMap != null)
            return (ZPEPayData) payDataMap.get(payId);

        return null;
    }

    public Map getPayDataMap() {
        return payDataMap;
    }

    /**
     * The flag is set before any work, so a load that finds no config is not attempted again.
     */
    public void load() {
        if (loaded)
            return;

        loaded = true;
        if (this.payDataMap == null) {
            this.payDataMap = new HashMap();
        }
        this.payDataMap.clear();

        //Google或者Ru市场支付通道
        PayChannel genPayChannel = (PayChannel) AdManager.getPlugins().getAdapter("zpe_google_pay");
        if (genPayChannel == null) {
            //尝试是否Ru应用商店
            genPayChannel = (PayChannel) AdManager.getPlugins().getAdapter("zpe_ru_store_pay");
        }

        //Xsolla或者Dukpay支付通道
        PayChannel inPayChannel = (PayChannel) AdManager.getPlugins().getAdapter("zpe_xsolla_pay");
        if (inPayChannel == null) {
            //尝试是否Dukpay支付
            inPayChannel = (PayChannel) AdManager.getPlugins().getAdapter("zpe_dukpay_pay");
        }

        this.hasBothChannels = genPayChannel != null && inPayChannel != null;

        if (AdManager.getConfig().getConfig() != null) {
            this.config = AdManager.getConfig().getConfig().getJSONObject("dde6563c765dcde3027155c1a37c32f1");
        } else {
            ZPEDebug.LogE("zpe_more_pay", new Exception("pay config is null"));
        }

        // A missing app config leaves this null, so the second error below is logged as well.
        if (this.config != null) {
            for (String key : this.config.keySet()) {
                JSONObject p = this.config.getJSONObject(key);
                if (ZPEDebug.IsDebug()) {
                    ZPEDebug.LogD("zpe_more_pay", "SKU configuration : ", p.toJSONString());
                }

                ZPEPayData payData = new ZPEPayData();
                // Config keys must be integer strings. Otherwise Integer.parseInt throws
                // NumberFormatException and stops the loop, with earlier entries already stored.
                payData.mPayId = Integer.parseInt(key);
                payData.mType = p.getIntValue("Type");
                payData.mDescription = p.getString("Description");

                int payType;
                // Types 1 and 3 map to pay type 1; any other value, including the 0 that
                // getIntValue gives for a missing Type, maps to 2.
                if ((payData.mType == 1) || (payData.mType == 3)) {
                    payType = 1;
                } else {
                    payType = 2;
                }
                payData.mPayType = payType;

                //Google Play商店的商品ID
                String playProductId = p.getString("Value");
                payData.mProductId = playProductId;

                //Ru应用商店或者Xsolla/Dukpay支付的商品ID
                String seProductId = p.getString("ProductId2");
                // With both channels, the second ID goes into mProductData and mProductId keeps
                // the store ID. With only the second channel, the second ID replaces mProductId.
                // With only the store channel, the second ID is not kept.
                if(genPayChannel != null && inPayChannel != null) {
                    //同时支持Gp或Ru支付和Xsolla/Dukpay支付时，第二商品ID存入mProductData
                    payData.mProductData = new ProductData();
                    payData.mProductData.productId = seProductId;
                } else if(genPayChannel == null && inPayChannel != null) {
                    //只支持Xsolla/Dukpay支付时，用第二商品ID替换mProductId
                    payData.mProductId = seProductId;
                }
                this.payDataMap.put(payData.mPayId, payData);

                if (genPayChannel != null) {
                    genPayChannel.registerPayData(playProductId, payData);
                }

                // The second channel gets the entry only when a second ID exists.
                if (inPayChannel != null && !StringUtils.isNullOrEmpty(seProductId)) {
                    inPayChannel.registerPayData(seProductId, payData);
                }
            }
        } else {
            ZPEDebug.LogE("zpe_more_pay", new Exception("Pay config Parse error!"));
        }
    }

    public void requestPay(int payId, int payAdapter, int payPlatform) {
        PayRequest request = new PayRequest();
        request.payId = payId;
        request.payPlatform = payPlatform;
        dispatchRequest(request);
    }

    /**
     * Pays for the first pay entry whose SKU (store or second) is sku; logs when there is none.
     */
    public void requestPayBySku(String sku) {
        // Each entry is tested by exact comparison against its mProductId, then its second product
        // ID. A null sku skips the search and goes straight to the log.
        if (payDataMap != null && sku != null) {
            for (Object value : payDataMap.values()) {
                ZPEPayData data = (ZPEPayData) value;
                if (StringUtils.equalsExact(sku, data.mProductId)
                        || (data.mProductData != null && StringUtils.equalsExact(sku, data.mProductData.productId))) {
                    requestPay(data.mPayId, 0, 0);
                    return;
                }
            }
        }
        ZPEDebug.LogE("zpe_more_pay", new Exception("no pay data for sku " + sku));
    }

    /**
     * JSON keys follow PayRequest's JSONField names, such as mPayId.
     */
    public void requestPayJson(String requestJson) {
        this.dispatchRequest(JSON.parseObject(requestJson, PayRequest.class));
    }

    /**
     * Throws NullPointerException when the "zpe_more_pay" adapter is not registered. When no
     * channel is available, the request is dropped without a log.
     */
    public void dispatchRequest(PayRequest request) {
        Objects.requireNonNull(AdManager.getPlugins().getAdapter("zpe_more_pay"));

        PayChannel channel = AdManager.getPlugins().getPayChannel();
        if (channel != null) {
            channel.handlePay(request);
        }
    }
}
