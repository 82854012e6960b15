package googlepay;

import json.FieldName;

/**
 * Each FieldName gives the JSON key for its field, for example mPayId for payId.
 */
public class PayRequest {
    @FieldName(name = "mPayId")
    public int payId;
    @FieldName(name = "mServiceOrder")
    public String serviceOrder;
    @FieldName(name = "mPayPlatform")
    public int payPlatform;
}
