/*
 * Holds one payment record that fastjson2 reads and writes under the JSONField names, which match
 * the Java field names. The three getters prefer the matching value inside mProductData whenever
 * that object is set, and fall back to the flat fields otherwise. copyOf builds a new record from
 * an existing one but carries over only the identity, type and price fields. The getters and
 * mConsume are marked serialize = false, so they add nothing to serialized output.
 */
package com.telteto.pay;

import com.alibaba.fastjson2.annotation.JSONField;

import com.telteto.model.ZPEModelBase;

import googlepay.ProductData;

public class ZPEPayData extends ZPEModelBase
{
        @JSONField(name = "mPayId")
        public int mPayId;
        @JSONField(name = "mType")
        public int mType;
        @JSONField(name = "mProductId")
        public String mProductId;
        @JSONField(name = "mOrderId")
        public String mOrderId;

        @JSONField(name = "mPriceAmountMicros")
        public long mPriceAmountMicros;
        @JSONField(name = "mPriceCurrencyCode")
        public String mPriceCurrencyCode;
        @JSONField(name = "mPrice")
        public String mPrice;
        public String mDescription;

        @JSONField(name = "mOfferPriceAmountMicros")
        public long mOfferPriceAmountMicros;
        @JSONField(name = "mOfferPriceCurrencyCode")
        public String mOfferPriceCurrencyCode;

        @JSONField(name = "mOfferPrice")
        public String mOfferPrice;

        @JSONField(name = "mQuantity")
        public int mQuantity;
        @JSONField(name = "mPayType")
        public int mPayType;
        @JSONField(name = "mPurchaseTime")
        public long mPurchaseTime = 0;
        @JSONField(name = "mPurchaseDateTo")
        public long mPurchaseDateTo = 0;

        @JSONField(name = "mPayPlatform")
        public int mPayPlatform = 0;
        @JSONField(name = "mToken")
        public String mToken;
        @JSONField(name = "mIsSandbox")
        public boolean mIsSandbox;
        @JSONField(name = "mProductData")
        public ProductData mProductData;
        public String planExternalId;
        public int planId;

        //status 状态
        @JSONField(name = "mStatus")
        public int mStatus;

        /**
         * Kept out of serialized output, so after a write and read round trip it is back to its
         * default false.
         */
        @JSONField(serialize = false)
        public boolean mConsume = false;



        public ZPEPayData()
        {

        }

        /**
         * Returns a new instance even for null input, in which case every field keeps its default.
         * Order id, token, quantity, times, status, platform, sandbox flag, plan fields,
         * mProductData and mConsume are not copied, and string fields are shared references.
         */
        @JSONField(serialize = false)
        public static ZPEPayData copyOf(ZPEPayData data)
        {
                ZPEPayData payData = new ZPEPayData();
                if (data != null)
                {
                        payData.mPayId = data.mPayId;
                        payData.mPayType = data.mPayType;
                        payData.mType = data.mType;

                        payData.mProductId = data.mProductId;

                        payData.mPriceAmountMicros = data.mPriceAmountMicros;
                        payData.mPriceCurrencyCode = data.mPriceCurrencyCode;
                        payData.mPrice = data.mPrice;
                        payData.mDescription = data.mDescription;

                        payData.mOfferPrice = data.mOfferPrice;
                        payData.mOfferPriceAmountMicros = data.mOfferPriceAmountMicros;
                        payData.mOfferPriceCurrencyCode = data.mOfferPriceCurrencyCode;
                }
                return payData;
        }

        @JSONField(serialize = false)
        public long getPriceAmountMicros()
        {
                // A set mProductData wins even when the flat field is also filled: with a
                // productData value of 990000 and mPriceAmountMicros 0, the result is 990000.
                if(mProductData != null)
                {
                        return mProductData.priceAmountMicros;
                }
                return mPriceAmountMicros;
        }

        @JSONField(serialize = false)
        public String getPriceCurrencyCode()
        {
                if(mProductData != null)
                {
                        return mProductData.priceCurrencyCode;
                }
                return mPriceCurrencyCode;
        }

        @JSONField(serialize = false)
        public String getProductId()
        {
                // There is no fallback once mProductData is set: a null productId inside it
                // returns null even when mProductId holds a value.
                if(mProductData != null)
                {
                        return mProductData.productId;
                }
                return mProductId;
        }
}
