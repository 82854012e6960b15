package com.telteto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;

import app.callback.AcceptCallback;
import app.listener.MessageListener;
import manager.AdManager;
import app.common.ReflectUtils;

import com.telteto.util.debug.ZPEDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ZPEActivityBase extends ComponentActivity {
    private ActivityResultLauncher activityResultLauncher;
    private final ActivityResultLauncher uriResultLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), ZPEActivityBase::handleUriResult);
    Method enterForegroundMethod = null;
    String targetClassName = "com.telteto.service.ZPEPushMessageToUnity";
    String targetMethodName = "EnterForeground";
    private static void handleUriResult(Uri result) {
        if (AdManager.getDeepLinkHelper().getUriCallback() != null) {
            Uri uri = result;
            AdManager.getDeepLinkHelper().getUriCallback().onUriResult(uri);
        }
    }

    private final Map dataMap = new HashMap();
    private static void handleMapResult(Map result) {
        AdManager.getDeepLinkHelper().handleMap(result);
    }

    protected void notifyEnterForeground()
    {
        try {
            if(enterForegroundMethod == null)
            {
                // The Unity bridge method is looked up by class and method name
                enterForegroundMethod = ReflectUtils.getStaticMethod(targetClassName , targetMethodName, String.class);
            }
            if(enterForegroundMethod != null)
            {
                String message = "";
                enterForegroundMethod.invoke(this, message);
            }
        } catch (IllegalAccessException e) {
            ZPEDebug.LogE("enterForeground IllegalAccessException error =" + e.getMessage());
        } catch (InvocationTargetException e) {
            ZPEDebug.LogE("enterForeground InvocationTargetException error =" + e.getMessage());
        }
    }


    public void handleMessage(Message message) {
        ZPEDebug.LogD("myHandleMessage" );
    }

    protected void handleActivityResult(ActivityResult result){

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            AdManager.getActivityHelper().onActivityResult(0,result.getResultCode(),data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AdManager.getActivityHelper().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.init();
        AdManager.getActivityHelper().initialize(this, new MessageListener() {
            @Override
            public void onMessage(Message msg) {
                ZPEActivityBase.this.handleMessage(msg);
            }
        }, new AcceptCallback() {
            @Override
            public void onAccept(Object value) {
                ZPEActivityBase.this.onEnterForeground();
            }
        });
        AdManager.getDeepLinkHelper().setUriLauncher(uriResultLauncher);
        ActivityResultLauncher mapResultLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), ZPEActivityBase::handleMapResult);
        AdManager.getDeepLinkHelper().registerMapLauncher(mapResultLauncher);
        this.activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleActivityResult);
        AdManager.getActivityHelper().setActivityLauncher(activityResultLauncher);
    }

    @Override
    protected void onDestroy() {
        ZPEDebug.LogD( "app onDestroy" );
        AdManager.getActivityHelper().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AdManager.getActivityHelper().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getActivityHelper().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getActivityHelper().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.getActivityHelper().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getActivityHelper().onStop();
    }

    public void onUnityMessage(String func, String value) { }

    protected void onEnterForeground() {
        notifyEnterForeground();
    }

    @Keep
    public void renderView() {
        AdManager.getActivityHelper().showSplashView();
    }

    public void showAdInspector(View view) {
        if (AdManager.getAdService() != null && AdManager.getAdService().getAdBase() != null) {
            AdManager.getAdService().getAdBase().showAdInspector();
            AdManager.getActivityHelper().setDebugViewVisible(false);

        }
    }


}
