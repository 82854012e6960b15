/*
 * Sends results to the Unity side by calling UnitySendMessage on one target object, with a method
 * name from AdParamKeys and a string payload. Objects are serialized with fastjson; raw strings
 * pass through unchanged. The target name is read once from the config's other section when the
 * class loads, so the config must be parsed before any method here is first used.
 */
package com.telteto.service;

import constants.AdParamKeys;

import manager.AdManager;

import com.alibaba.fastjson2.JSON;
import com.unity3d.player.UnityPlayer;
import com.telteto.ad.data.ZPEAdInfo;
import com.telteto.model.ZPEDeepLinkData;
import com.telteto.model.ZPEList;
import com.telteto.pay.ZPEPayData;
import com.telteto.pay.ZPEPayList;

import model.ActionModel;

public class ZPEPushMessageToUnity {

    /**
     * Read at class load and never refreshed; a missing config section gives an empty name.
     */
    private static String targetObjectName = AdManager.getConfig().getOtherString("0ebe8c3212ec68aa82673c4c7d80b868");

    public static void sendMessage(String methodName, String parameter) {
        UnityPlayer.UnitySendMessage(targetObjectName, methodName, parameter);
        return;
    }

    public static void sendList(ZPEList dataList) {
        String msg = "";
        if (dataList != null) {
            msg = dataList.toString();
        }
        sendMessage(AdParamKeys.LIST_DATA, msg);
        return;
    }

    public static void OnVideoAdReward(ZPEAdInfo ad) {
        sendMessage(AdParamKeys.VIDEO_AD_REWARD, JSON.toJSONString(ad));
        return;
    }

    public static void sendPayData(ZPEPayData payData) {
        sendMessage(AdParamKeys.PAY_DATA, JSON.toJSONString(payData));
        return;
    }

    /**
     * Shares the PAY_DATA method name with sendPayData but forwards the string as given.
     */
    public static void sendPaymentReturn(String result) {
        sendMessage(AdParamKeys.PAY_DATA, result);
        return;
    }

    public static void sendPayResult(ZPEPayData payResult) {
        sendMessage(AdParamKeys.PAY_RESULT, JSON.toJSONString(payResult));
        return;
    }

    /**
     * Unlike the JSON senders, this uses the action's own toString, and a null action throws.
     */
    public static void sendStatus(ActionModel action) {
        sendMessage(AdParamKeys.ACTION, action.toString());
        return;
    }

    public static void sendDeepLink(ZPEDeepLinkData deepLinkData) {
        sendMessage(AdParamKeys.DEEP_LINK, JSON.toJSONString(deepLinkData));
        return;
    }

    public static void LoginData(String json) {
        sendMessage(AdParamKeys.LOGIN_DATA, json);
        return;
    }

    public static void PermissionsFinish(String result) {
        sendMessage(AdParamKeys.PERMISSIONS_FINISH, result);
        return;
    }

    public static void EnterForeground(String result) {
        sendMessage(AdParamKeys.ENTER_FOREGROUND, result);
        return;
    }

    public static void sendPayList(ZPEPayList payList) {
        sendMessage(AdParamKeys.PAY_LIST, JSON.toJSONString(payList));
        return;
    }
}
