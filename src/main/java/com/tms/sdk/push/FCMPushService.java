/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message that has a sender is logged.
 * It is relayed to PushReceiver as an explicit broadcast when its sender matches the configured
 * project ID and PushReceiver is declared. New registration tokens are stored under the key
 * "registration_id" through DataKeyUtil. Sent and send-error callbacks are only logged before the
 * base class handles them.
 */
package com.tms.sdk.push;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norsania.mi.ocr.DataKeyUtil;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService {
    /**
     * Check Sender ID and send intent to receiver
     */
    private void dispatchMessage(RemoteMessage remoteMessage) {
        String senderID = PushConfig.getGcmProjectId(this);
        String from = remoteMessage.getFrom();

        // Passes when the from value appears within the configured ID string.
        if (senderID.contains(from)) {
            // The broadcast is only built when PushReceiver is declared; otherwise the message is
            // dropped with an error log.
            if (PushConfig.hasReceiverClass(getApplicationContext(), PushReceiver.class)) {
                Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
                intent.setAction("com.google.android.fcm.intent.RECEIVE");
                // The broadcast carries the package name as its category, the data map as a JSON
                // string and the RemoteMessage itself.
                intent.addCategory(getApplication().getPackageName());
                JSONObject jObj = new JSONObject(remoteMessage.getData());
                intent.putExtra("org.mosquitto.android.mqtt.MSG", jObj.toString());
                intent.putExtra("remoteMessage", remoteMessage);
                sendBroadcast(intent);
            } else {
                Logger3.e("you must declare " + PushReceiver.class.getCanonicalName() + " on your AndroidManifest.xml first");
            }
        } else {
            Logger3.e( "No Match SenderID from:" + from + " set:" + senderID);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            Logger3.w( "remoteMessage is null");
            return;
        }

        String from = remoteMessage.getFrom();
        if (TextUtils.isEmpty(from)) {
            Logger3.w( "remoteMessage.getFrom() is empty");
            return;
        }

        Logger3.i( "FCM OnMessageReceived From : " + from + "\npayload : " + remoteMessage.getData());

        // Any exception from dispatching is printed and swallowed, so it never leaves this
        // callback.
        try {
            dispatchMessage(remoteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        String logMessage = "";

        // An empty token is only logged and leaves the stored ID unchanged.
        if (TextUtils.isEmpty(token)) {
            logMessage = "onNewToken() token is null";
        } else {
            DataKeyUtil.setDBKey(getApplicationContext(), "registration_id", token);
            logMessage = "onNewToken, registration ID = " + token;
        }

        Logger3.i( logMessage);
    }

    @Override
    public void onMessageSent(String msgId) {
        Logger3.i("onMessageSent() " + msgId);
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        Logger3.i("onSendError() " + msgId + ", " + exception.toString());
        super.onSendError(msgId, exception);
    }
}
