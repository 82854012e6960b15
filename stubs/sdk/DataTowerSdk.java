// Stand-in for the DataTower analytics SDK's DataTowerSdk, under the name the code uses (not served
// here). Each call is logged and kept in CALLS as {method, name or "", properties as JSON text};
// track calls carry the dynamic super properties merged under their own. requestCyreLioId posts
// one id per process to the main Looper.
package sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DataTowerSdk {
    public interface DynamicProps {
        JSONObject get();
    }

    public interface IdListener {
        void onId(String id);
    }

    public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static final String ID = UUID.randomUUID().toString();
    private static DynamicProps dynamicProps;

    public static void setDynamicSuperProperties(DynamicProps props) {
        dynamicProps = props;
    }

    public static void requestCyreLioId(IdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onId(ID));
    }

    public static void track(String event) {
        trackWithProperties(event, null);
    }

    public static void trackWithProperties(String event, JSONObject properties) {
        JSONObject merged = new JSONObject();
        try {
            DynamicProps props = dynamicProps;
            for (JSONObject src : new JSONObject[]{props != null ? props.get() : null, properties}) {
                if (src == null) continue;
                for (Iterator<String> it = src.keys(); it.hasNext(); ) {
                    String key = it.next();
                    merged.put(key, src.opt(key));
                }
            }
        } catch (JSONException e) {
            Log.w("DataTowerSdk", e);
        }
        record("track", event, merged);
    }

    public static void userSet(JSONObject properties) {
        record("userSet", "", properties);
    }

    public static void userSetOnce(JSONObject properties) {
        record("userSetOnce", "", properties);
    }

    public static void userAdd(JSONObject properties) {
        record("userAdd", "", properties);
    }

    private static void record(String method, String name, JSONObject properties) {
        String[] call = {method, name, String.valueOf(properties)};
        Log.d("DataTowerSdk", String.join(" ", call));
        CALLS.add(call);
    }
}
