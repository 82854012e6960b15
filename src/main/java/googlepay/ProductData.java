/*
 * Holds a product's second ID and price fields, which fastjson2 reads and writes under the
 * m-prefixed keys named in each JSONField.
 */
package googlepay;

import com.alibaba.fastjson2.annotation.JSONField;

public class ProductData {
    @JSONField(name = "mProductId")
    public String productId;
    @JSONField(name = "mPrice")
    public String price;
    @JSONField(name = "mPriceAmountMicros")
    public long priceAmountMicros;
    @JSONField(name = "mPriceCurrencyCode")
    public String priceCurrencyCode;

    public ProductData() {
    }
}
