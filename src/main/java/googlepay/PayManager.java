package googlepay;

import core.AdManager;

import com.alibaba.fastjson2.a_2;
import com.alibaba.fastjson2.e_2;
import com.telteto.pay.ZPEPayData;
import com.telteto.util.debug.ZPEDebug;

import app.common.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import util.Checks;

/**
 * Builds the pay id to ZPEPayData table from the config and registers each entry with the pay
 * channels that are present.
 */
public class PayManager {
    private Map payDataMap;
    protected e_2 config; //支付配置信息
    private boolean loaded = false;

    private boolean hasBothChannels;

    public PayManager() {
    }

    /**
     * Null before load and for ids not in the config.
     */
    public ZPEPayData getPayData(int payId) {
        if (payDataMap != null)
            return (ZPEPayData) payDataMap.get(payId);

        return null;
    }

    public Map getPayDataMap() {
        return payDataMap;
    }

    public void load() {
        if (loaded)
            return;

        // Set before parsing, so a failed or partial load is never retried.
        loaded = true;
        if (this.payDataMap == null) {
            this.payDataMap = new HashMap();
        }
        this.payDataMap.clear();

        //Google或者Ru市场支付通道
        PayChannel genPayChannel = (PayChannel) AdManager.getInstance().getAdapter("zpe_google_pay");
        if (genPayChannel == null) {
            //尝试是否Ru应用商店
            genPayChannel = (PayChannel) AdManager.getInstance().getAdapter("zpe_ru_store_pay");
        }

        //Xsolla或者Dukpay支付通道
        PayChannel inPayChannel = (PayChannel) AdManager.getInstance().getAdapter("zpe_xsolla_pay");
        if (inPayChannel == null) {
            //尝试是否Dukpay支付
            inPayChannel = (PayChannel) AdManager.getInstance().getAdapter("zpe_dukpay_pay");
        }

        this.hasBothChannels = genPayChannel != null && inPayChannel != null;

        if (AdManager.getConfigManager().getConfig() != null) {
            // If this lookup yields null, the parse error below is logged.
            this.config = AdManager.getConfigManager().getConfig().z("dde6563c765dcde3027155c1a37c32f1");
        } else {
            ZPEDebug.LogE("zpe_more_pay", new Exception("pay config is null"));
        }

        if (this.config != null) {
            Set<String> st = this.config.keySet();
            for (String key : st) {
                String strKey = key;
                e_2 p = (e_2) this.config.z(strKey);
                if (ZPEDebug.IsDebug()) {
                    ZPEDebug.LogD("zpe_more_pay", "SKU configuration : ", p.M());
                }

                ZPEPayData payData = new ZPEPayData();
                // Config keys must be decimal pay ids; any other key throws here and stops the
                // loop, leaving earlier entries loaded.
                payData.mPayId = Integer.parseInt(key);
                payData.mType = p.r("Type");
                payData.mDescription = ((String) p.C("Description"));

                int payType;
                // Types 1 and 3 map to pay type 1; every other type maps to 2.
                if ((payData.mType == 1) || (payData.mType == 3)) {
                    payType = 1;
                } else {
                    payType = 2;
                }
                payData.mPayType = payType;

                //Google Play商店的商品ID
                String playProductId = (String) p.C("Value");
                payData.mProductId = playProductId;

                //Ru应用商店或者Xsolla/Dukpay支付的商品ID
                String seProductId = (String)p.C("ProductId2");
                // With both channels, mProductId keeps the store SKU and the second SKU goes to
                // mProductData. With only the second channel, the second SKU replaces mProductId.
                // With only the first, ProductId2 is not stored.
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

                // A null or empty second SKU is not registered with the second channel.
                if (inPayChannel != null && !StringUtils.isNullOrEmpty(seProductId)) {
                    inPayChannel.registerPayData(seProductId, payData);
                }
            }
        } else {
            ZPEDebug.LogE("zpe_more_pay", new Exception("Pay config Parse error!"));
        }
    }

    /**
     * payAdapter is not carried into the request, and serviceOrder stays null.
     */
    public void requestPay(int payId, int payAdapter, int payPlatform) {
        PayRequest request = new PayRequest();
        request.payId = payId;
        request.payPlatform = payPlatform;
        dispatchRequest(request);
    }

    public void requestPayJson(String requestJson) {
        this.dispatchRequest((PayRequest) a_2.f(requestJson, PayRequest.class));
    }

    public void dispatchRequest(PayRequest request) {
        Checks.verify(AdManager.getInstance().getAdapter("zpe_more_pay"));

        // With no pay channel the request is dropped without notice.
        PayChannel channel = AdManager.getInstance().getPayChannel();
        if (channel != null) {
            channel.handlePay(request);
        }
    }
}
