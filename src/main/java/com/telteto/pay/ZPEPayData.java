package com.telteto.pay;

import c8.c_2;

import com.telteto.model.ZPEModelBase;

import googlepay.ProductData;

/**
 * Payment record for one product. The get* accessors prefer values from mProductData when it is
 * set, so the flat price and product fields act only as a fallback.
 */
public class ZPEPayData extends ZPEModelBase
{
        @c_2(name = "mPayId")
        public int mPayId;
        @c_2(name = "mType")
        public int mType;
        @c_2(name = "mProductId")
        public String mProductId;
        @c_2(name = "mOrderId")
        public String mOrderId;

        @c_2(name = "mPriceAmountMicros")
        public long mPriceAmountMicros;
        @c_2(name = "mPriceCurrencyCode")
        public String mPriceCurrencyCode;
        @c_2(name = "mPrice")
        public String mPrice;
        public String mDescription;

        @c_2(name = "mOfferPriceAmountMicros")
        public long mOfferPriceAmountMicros;
        @c_2(name = "mOfferPriceCurrencyCode")
        public String mOfferPriceCurrencyCode;

        @c_2(name = "mOfferPrice")
        public String mOfferPrice;

        @c_2(name = "mQuantity")
        public int mQuantity;
        @c_2(name = "mPayType")
        public int mPayType;
        @c_2(name = "mPurchaseTime")
        public long mPurchaseTime = 0;
        @c_2(name = "mPurchaseDateTo")
        public long mPurchaseDateTo = 0;

        @c_2(name = "mPayPlatform")
        public int mPayPlatform = 0;
        @c_2(name = "mToken")
        public String mToken;
        @c_2(name = "mIsSandbox")
        public boolean mIsSandbox;
        @c_2(name = "mProductData")
        public ProductData mProductData;
        public String planExternalId;
        public int planId;

        //status 状态
        @c_2(name = "mStatus")
        public int mStatus;

        @c_2(serialize = false)
        public boolean mConsume = false;



        public ZPEPayData()
        {

        }

        /**
         * Builds a fresh record from data's catalogue and price fields only. Order id, token,
         * purchase times, quantity, status, platform, sandbox flag, product data and plan fields
         * are not copied and keep their defaults. A null argument yields an empty record, never
         * null.
         */
        @c_2(serialize = false)
        public static ZPEPayData creato(ZPEPayData data)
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

        /**
         * Returns mProductData's value whenever mProductData is non-null, even if that value is
         * zero. The stored field is used only when mProductData is null. The two getters below
         * follow the same rule.
         */
        @c_2(serialize = false)
        public long getPriceAmountMicros()
        {
                if(mProductData != null)
                {
                        return mProductData.priceAmountMicros;
                }
                return mPriceAmountMicros;
        }

        @c_2(serialize = false)
        public String getPriceCurrencyCode()
        {
                if(mProductData != null)
                {
                        return mProductData.priceCurrencyCode;
                }
                return mPriceCurrencyCode;
        }

        @c_2(serialize = false)
        public String getProductId()
        {
                if(mProductData != null)
                {
                        return mProductData.productId;
                }
                return mProductId;
        }
}
