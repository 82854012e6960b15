package com.telteto.activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import manager.AdManager;

import com.telteto.util.debug.ZPEDebug;

public class ZPEActivityLifecycleObserver implements DefaultLifecycleObserver {
    long pauseTimeMillis = 0;
    long resumeTimeMillis = 0;

    boolean backgroundPending = false;

    @Override
    public void onDestroy(LifecycleOwner source) { ZPEDebug.LogD("zpe_common", "ZPEActivityLifecycleObserver onDestroy"); }

    @Override
    public void onPause(LifecycleOwner source) {
        ZPEDebug.LogD("zpe_common", "ZPEActivityLifecycleObserver onPause");
        if( AdManager.getActivityHelper().isAdShowing())
        {
            return;
        }
        pauseTimeMillis = System.currentTimeMillis();
        backgroundPending = true;
    }

    @Override
    public void onResume(LifecycleOwner source) {
        ZPEDebug.LogD("zpe_common", "ZPEActivityLifecycleObserver onResume");
        if (backgroundPending) {
            resumeTimeMillis = System.currentTimeMillis();
            long durationSpan = resumeTimeMillis - pauseTimeMillis;
            AdManager.getActivityHelper().checkAndShowAd(durationSpan);
            pauseTimeMillis = 0;
        }
        backgroundPending = false;
    }

    @Override
    public void onStart( LifecycleOwner source) { ZPEDebug.LogD("zpe_common", "ZPEActivityLifecycleObserver onStart"); }
}
