// Stand-in for the Singular SDK's SingularAdData (com.singular.sdk, not served here): the ad
// revenue record, a JSONObject whose with* methods put their value under a snake_case key.
package com.singular.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SingularAdData extends JSONObject {
    public SingularAdData(String adPlatform, String currency, double revenue) {
        with("ad_platform", adPlatform);
        with("ad_currency", currency);
        try {
            put("ad_revenue", revenue);
        } catch (JSONException e) {
            Log.w("SingularAdData", e);
        }
    }

    private SingularAdData with(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            Log.w("SingularAdData", e);
        }
        return this;
    }

    public SingularAdData withAdGroupId(String v) { return with("ad_group_id", v); }
    public SingularAdData withAdGroupName(String v) { return with("ad_group_name", v); }
    public SingularAdData withAdGroupPriority(String v) { return with("ad_group_priority", v); }
    public SingularAdData withAdGroupType(String v) { return with("ad_group_type", v); }
    public SingularAdData withAdPlacementName(String v) { return with("ad_placement_name", v); }
    public SingularAdData withAdType(String v) { return with("ad_type", v); }
    public SingularAdData withAdUnitId(String v) { return with("ad_unit_id", v); }
    public SingularAdData withAdUnitName(String v) { return with("ad_unit_name", v); }
    public SingularAdData withImpressionId(String v) { return with("impression_id", v); }
    public SingularAdData withNetworkName(String v) { return with("network_name", v); }
    public SingularAdData withPlacementId(String v) { return with("placement_id", v); }
    public SingularAdData withPrecision(String v) { return with("precision", v); }
}
