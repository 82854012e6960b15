/*
 * Copies one revenue record into a pooled Singular data object, sends it, then recycles the
 * object. Events are only logged.
 */
package tracking;

import com.singular.sdk.Singular;
import com.telteto.ad.data.ZPEAdRevenueData;
import com.telteto.adapter.AdapterBase;
import com.telteto.singular.ZPESingularData;
import com.telteto.util.debug.ZPEDebug;

import org.json.JSONObject;

/**
 * Reports ad revenue to Singular; registered as "zpe_singular" by AnalyticsSdk.Init().
 */
public class SingularAdTracker extends AdapterBase {

    public void trackAdRevenue(ZPEAdRevenueData data) {
        ZPESingularData singularData = ZPESingularData.Create();
        singularData.setSingularAdData(data.adPlatform, data.currency, data.revenue);
        singularData.withAdUnitId(data.adUnitId);
        singularData.withNetworkName(data.networkName);
        // The ad format is used when set; the ad type is used only when the format is null.
        singularData.withAdType(data.adFormat != null ? data.adFormat : data.adType);
        singularData.withPlacementId(data.mAdPlaceId);
        Singular.adRevenue(singularData.GetSingularAdData());
        // Recycled after the send, so the object must not be used once adRevenue returns.
        singularData.recycle();
    }

    public void trackEvent(String eventName, JSONObject extra) {
        ZPEDebug.LogD("zpe_singular", "trackEvent()=> ", eventName, ZPEDebug.LogStr(extra));
    }
}
