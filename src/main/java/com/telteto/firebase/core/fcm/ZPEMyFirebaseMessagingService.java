package com.telteto.firebase.core.fcm;

import constants.AdParamKeys;

import manager.AdManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telteto.util.ZPEBundle;
import com.telteto.util.debug.ZPEDebug;

import app.event.TrackerType;

import java.util.Map;

/**
 * Receives FCM callbacks. Every incoming message posts the same fixed FCM event bundle, whatever
 * its payload holds.
 */
public class ZPEMyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when the FCM registration token is refreshed.
     */
    @Override
    public void onNewToken(String token) {
        ZPEDebug.LogD("zpe_fcm", "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ZPEDebug.LogD("zpe_fcm", "Service From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        Map<String, String> map = remoteMessage.getData();
        ZPEDebug.LogD("zpe_fcm", "Message data payload: " + map);
        // Posted for every received message, with or without a data or notification part. The
        // bundle carries no message content.
        ZPEBundle bundle = ZPEBundle.obtainWithString(AdParamKeys.FCM_EVENT_KEY, AdParamKeys.FCM_EVENT_VALUE);
        AdManager.getEventManager().postBundle(TrackerType.FirebaseEvent, "zpe_fcm", bundle);

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages without this part return null here, so only those that have it log a body.
        if (notification != null) {
            ZPEDebug.LogD("zpe_fcm", "Message Notification Body: " + notification.getBody());
        }
    }

    /**
     * Receives the refreshed token; nothing is done with it.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

}
