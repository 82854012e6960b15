package googlepay;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * Each JSONField gives the JSON key for its field, for example mPayId for payId.
 */
public class PayRequest {
    @JSONField(name = "mPayId")
    public int payId;
    @JSONField(name = "mServiceOrder")
    public String serviceOrder;
    @JSONField(name = "mPayPlatform")
    public int payPlatform;
}
