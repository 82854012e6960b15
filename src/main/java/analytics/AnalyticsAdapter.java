/*
 * Base for analytics plugins held in the shared AdapterBase registry. A subclass fills in only the
 * hooks its service supports. trackPurchase builds its JSON payload here, so a subclass that
 * implements only trackEventWithParams still reports purchases. A subclass that overrides neither
 * sends nothing, because the call lands on an empty hook.
 */
package analytics;

import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.adapter.AdapterBase;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import java.util.Map;

import org.json.JSONObject;

import constants.AdParamKeys;

/**
 * Base of the analytics adapters. Every hook does nothing unless a subclass overrides it;
 * trackPurchase turns a purchase into one trackEventWithParams call.
 */
public abstract class AnalyticsAdapter extends AdapterBase {
    protected boolean initialized;

    public void updateConsentMode() {
    }

    public void logSimpleEvent(String eventName) {
    }

    public void logBundleEvent(String eventName, ZPEBundle params) {
    }

    public void setUserProperty(String key, String value) {
    }

    public void logAdImpression(ZPEAdInfo adInfo) {
    }

    public void logCmpPopups() {
    }

    public void trackEventWithParams(String action, JSONObject properties) {
    }

    public void reportMetric(String categoryAction, String name, double value, String dimension, Object extraParams) {
    }

    public void trackPurchase(String orderId, String productId, double amount, String currency, Map<String, Object> extra) {
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", orderId);
            json.put("product_id", productId);
            json.put("revenue", amount);
            json.put("currency", currency);
            // Extra entries are written after the four fixed keys, so an extra key such as
            // "revenue" replaces the fixed value.
            if (extra != null) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    json.put(e.getKey(), e.getValue());
                }
            }
            trackEventWithParams(AdParamKeys.PURCHASE_EVENT, json);
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_analytics", e);
        }
    }
}
