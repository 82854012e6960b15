package com.sort.solitairegoddess.card.gp;

import android.os.Bundle;

import com.hook.ActivityHook;
import com.platinmods.Injection;
import com.telteto.ad.ZPEAdListener;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.applovin.core.ZPEApplovinMaxMgr;
import com.telteto.base.BaseAppActivity;
import com.telteto.model.ZPEDeepLinkData;
import com.telteto.pay.ZPEPayData;
import com.telteto.pay.ZPEPayList;
import com.telteto.service.ZPEPushMessageToUnity;

import analytics.AnalyticsSdk;
import app.consent2.ConsentManager;
import core.CoreSdk;
import cyrelio.CyreLioAnalytics;
import deeplink.DeepLinkManager;
import helper.SdkHelper;
import manager.AdManager;
import model.ActionModel;
import googlepay.GooglePayAdapter;
import googlepay.PayListener;
import app.resource.ResourceIds;
import firebase.core.FirebaseAnalyticsAdapter;

public class ZPEAppActivity extends BaseAppActivity {
    private boolean initPending = true;

    private void checkConsent() {
        ConsentManager.requestConsent(0, (code, msg) -> {
            // SDKs are initialized only once, on the first accepted result
            if ((code == 0 || code == 1 || code == 2 || code == 3) && initPending) {
                initPending = false;
                this.initSdks();
            }
        });
    }

    private void initSdks() {
        SdkHelper.Init(false);
        CoreSdk.Init();
        FirebaseAnalyticsAdapter.initialize(ResourceIds.themeId, (value) -> ZPEPushMessageToUnity.sendList(value));
        CyreLioAnalytics.initialize((id) -> ZPEPushMessageToUnity.sendMessage("CyreLioInitComplete", "1"));
        AnalyticsSdk.Init();
        DeepLinkManager.setCallbacks(null, ZPEAppActivity::pushDeepLink, ZPEAppActivity::pushEventData);
        GooglePayAdapter.register(new PayListener() {
            @Override
            public void onPayListLoaded(ZPEPayList list) {
                ZPEPushMessageToUnity.sendPayList(list);
            }

            @Override
            public void onPayDataLoaded(ZPEPayData data) {
                ZPEPushMessageToUnity.sendPayData(data);
            }

            @Override
            public void onPayStatusChanged(ZPEPayData result) {
                ZPEPushMessageToUnity.sendPayResult(result);
            }
        });
        ZPEApplovinMaxMgr.Init(new ZPEAdListener() {
            @Override
            public void onAdStatusListen(ZPEAdInfo info) {
            }

            @Override
            public void onVideoAdReward(ZPEAdInfo info) {
                int mType = info.mType;
                ZPEPushMessageToUnity.OnVideoAdReward(info);
            }
        });
    }

    private static void pushDeepLink(Object value) {
        ZPEDeepLinkData data = (ZPEDeepLinkData) value;
        ZPEPushMessageToUnity.sendDeepLink(data);
    }

    private static void pushEventData(Object value) {
        ActionModel eventData = (ActionModel) value;
        ZPEPushMessageToUnity.sendStatus(eventData);
    }

    private void onPrivacyAgreed(Object payload) {
        ZPEPushMessageToUnity.sendMessage("AgreeToPrivacy", "1");
        this.checkConsent();
    }

    public static ZPEAppActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Injection.Start(this);
        ActivityHook.DoSmth(this);
        super.onCreate(savedInstanceState);
        instance = this;
        initPending = true;
        AdManager.addPrivacyListener((value) -> onPrivacyAgreed(value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
