package utils;

import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import app.event.TrackerType;
import manager.AdManager;

public class StatsUtils {
    /**
     * Logs the event and sends it to Firebase with its source and value.
     */
    public static void logEvent(String tag, String event, String source, int value) {
        ZPEDebug.LogD(tag, event, " ", source);
        ZPEBundle bundle = ZPEBundle.obtain();
        bundle.putString("source", source);
        bundle.putInt("value", value);
        AdManager.getEventManager().postBundle(TrackerType.FirebaseEvent, event, bundle);
    }
}
