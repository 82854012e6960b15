package tracker;

import com.telteto.util.debug.ZPEDebug;

import tracking.TrackingParams;

public class Tracker {
    /**
     * Logs the request; a null one is ignored.
     */
    public static void track(TrackingParams params) {
        if (params != null) {
            ZPEDebug.LogD("zpe_tracker", "track: ", ZPEDebug.LogStr(params));
        }
    }
}
