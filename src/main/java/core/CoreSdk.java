package core;

import com.telteto.google.ZPEGooglePlayCoreMgr;

public class CoreSdk {
    /**
     * Starts the Play Core adapter (review, update, store page).
     */
    public static void Init() {
        ZPEGooglePlayCoreMgr.getInstance().initInternalLibraryHasExecution();
    }
}
