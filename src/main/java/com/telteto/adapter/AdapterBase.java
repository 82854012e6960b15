package com.telteto.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Message;

import app.common.ReflectUtils;
import manager.AdManager;

/**
 * Base of every adapter kept in the registry. The hooks do nothing unless overridden, since the
 * registry and the activity delegate call them on every adapter.
 */
public abstract class AdapterBase {
    protected boolean isInit;
    private boolean executed;

    /**
     * The activity held by the adapter registry; may be null.
     */
    public Activity getActivity() {
        return AdManager.getPlugins().getActivity();
    }

    public Application getApplication() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplication() : AdManager.getActivityHelper().getApplication();
    }

    protected void logVersionName(String tag, String buildConfigClass) {
        ReflectUtils.getVersionInfo(tag, buildConfigClass);
    }

    protected void init() {
    }

    protected void initActivity() {
    }

    /**
     * Runs init alone; initActivity is left to initInternalLibraryHasExecution.
     */
    public void initInternalLibrary() {
        init();
    }

    /**
     * Runs init and initActivity, once per adapter.
     */
    public void initInternalLibraryHasExecution() {
        if (executed) return;
        executed = true;
        init();
        initActivity();
    }

    public void onConfig() {
    }

    public void myHandleMessage(Message msg) {
    }

    public void handlePushData(boolean fromLaunch) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
