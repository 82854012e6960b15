/*
 * Returns a purchase's first product ID, or an empty string when it lists none.
 */
package googlepay;

import com.android.billingclient.api.Purchase;

public abstract class PurchaseUtils {
    public static String getFirstProductId(Purchase purchase) {
        return purchase.getProducts().size() > 0 ? purchase.getProducts().get(0) : "";
    }
}
