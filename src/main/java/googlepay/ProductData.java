package googlepay;

import json.FieldName;

/**
 * Product SKU and price fields; load sets only productId, for the second SKU.
 */
public class ProductData {
    @FieldName(name = "mProductId")
    public String productId;
    @FieldName(name = "mPrice")
    public String price;
    @FieldName(name = "mPriceAmountMicros")
    public long priceAmountMicros;
    @FieldName(name = "mPriceCurrencyCode")
    public String priceCurrencyCode;

    public ProductData() {
    }
}
