// Stand-in for the DataTower analytics SDK's initialisation entry, under the name the code uses.
// Each call is logged and kept in CALLS.
package sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataTowerInit {
    public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context, String appId, String channelId, String channel, boolean debug, int logLevel, boolean manualUpload) {
        String[] call = {appId, channelId, channel, String.valueOf(debug), String.valueOf(logLevel), String.valueOf(manualUpload)};
        Log.d("DataTowerInit", "init " + String.join(" ", call));
        CALLS.add(call);
    }
}
