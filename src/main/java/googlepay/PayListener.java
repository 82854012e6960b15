/*
 * Callback base for pay events: list and item loads, status changes, and an update hook that does
 * nothing unless overridden.
 */
package googlepay;

import com.telteto.pay.ZPEPayData;
import com.telteto.pay.ZPEPayList;

public abstract class PayListener {
    public abstract void onPayListLoaded(ZPEPayList payList);

    public abstract void onPayDataLoaded(ZPEPayData payData);

    public void onPayDataUpdated(ZPEPayData payData, ZPEPayList payList) {
    }

    public abstract void onPayStatusChanged(ZPEPayData payData);
}
