package com.telteto.base;

import android.os.Bundle;

import com.telteto.activity.ZPEActivityBase;
import com.telteto.service.JniService;
import com.telteto.util.debug.ZPEDebug;

import manager.AdManager;

/**
 * The game activity's base: binds JniService and shows the splash. The privacy dialog is shown by
 * AdManager.addPrivacyListener, which the subclass calls after this onCreate.
 */
public class BaseAppActivity extends ZPEActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniService.init(this);
        renderView();
    }

    /**
     * Called by Unity (any thread) once its first frame is up: hides the splash and the loading view.
     */
    public void hideLogo() {
        AdManager.getHandler().sendEmptyMessage(1003);
        AdManager.getActivityHelper().postHideLoading();
    }

    /**
     * SDKs start after privacy and consent, so nothing is left to start here.
     */
    public void pluginInitFb() {
        ZPEDebug.LogD("zpe_common", "pluginInitFb");
    }

    public void handleCustomCall(String args) {
        ZPEDebug.LogD("zpe_common", "handleCustomCall ", args);
    }
}
