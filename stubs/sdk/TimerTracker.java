// Stand-in for the DataTower analytics SDK's event timers, under the name the code uses. Each call
// is logged and kept in CALLS as {method, event name, properties as JSON text or ""}.
package sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimerTracker {
    public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void trackTimerStart(String event) {
        record("trackTimerStart", event, "");
    }

    public static void trackTimerPause(String event) {
        record("trackTimerPause", event, "");
    }

    public static void trackTimerResume(String event) {
        record("trackTimerResume", event, "");
    }

    public static void trackTimerEnd(String event, JSONObject properties) {
        record("trackTimerEnd", event, String.valueOf(properties));
    }

    private static void record(String... call) {
        Log.d("TimerTracker", String.join(" ", call));
        CALLS.add(call);
    }
}
