package manager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import app.common.PreferenceStore;
import app.event.TrackerType;

/**
 * Ad revenue summed in preferences under a key and posted as one event once it reaches the
 * configured "threshold" (0.01 when unset).
 */
public class RevenueTracker {
    private JSONObject config;

    /**
     * Bad JSON is logged and leaves the tracker disabled.
     */
    public void applyConfig(String json) {
        try {
            config = JSON.parseObject(json);
        } catch (Exception ex) {
            config = null;
            ZPEDebug.LogE("zpe_common", ex);
        }
    }

    public boolean isEnabled() {
        return config != null && !config.isEmpty();
    }

    public void trackRevenue(String key, double revenue) {
        float total = (float) (PreferenceStore.getFloat(key) + revenue);
        double threshold = config.getDoubleValue("threshold");
        if (total >= (threshold > 0 ? threshold : 0.01)) {
            ZPEBundle bundle = ZPEBundle.obtain();
            bundle.putDouble("value", total);
            bundle.putString("currency", "USD");
            AdManager.getEventManager().postBundle(TrackerType.FirebaseEvent, key, bundle);
            PreferenceStore.putFloat(key, 0);
        } else {
            PreferenceStore.putFloat(key, total);
        }
    }
}
