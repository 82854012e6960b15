package helper;

import manager.AdManager;

public class SdkHelper {
    /**
     * Sets the debug flag that ZPEDebug reads.
     */
    public static void Init(boolean debug) {
        AdManager.getRemoteConfig().setDebugEnabled(debug);
    }
}
