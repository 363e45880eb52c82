/*
 * Handles a click on a push notification. When the intent carries a message id, title, text and
 * type, it broadcasts a badge action of type 2 to PushReceiver and may stop the slide or animated
 * rich-push service. onCreate and onNewIntent both store the application context and the latest
 * intent, which the public helpers read. getAppLink and getPushMsg parse the stored extras, and
 * both requestReadMsg overloads send a ReadMsgRequest for the message id. Until one of those
 * lifecycle methods has run, the helpers only log an error.
 */
package com.tms.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsania.mi.ocr.JsonUtils;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.PushMsg;
import com.norsania.mi.ocr.ApiClient2;
import com.tms.sdk.api.request.ReadMsgRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickActivity extends Activity {

    /**
     * Holds the latest launch intent; onNewIntent replaces it so the helpers see the newest
     * message.
     */
    private Intent intent;
    private Context context;

    /**
     * richPushType "S" stops NotificationSlideService and "A" stops NotificationAnimatedService;
     * any other or empty value leaves the services running.
     */
    private void stopRichPushService(Intent intent) {

        String pushReceiverName = PushConfig.getNotificationClickActivityClass(context);
        String testIntentActionName = PushConfig.getNotificationClickActivityAction(context);

        // Intent Component 와 Action 값이 앱에서 정의한 Class, Action 과 일치하는 지 확인.
        if (pushReceiverName.equals(intent.getComponent().getClassName()) &&
                testIntentActionName.equals(intent.getAction())) {

            String richPushType = intent.getStringExtra("richPushType");

            if (!TextUtils.isEmpty(richPushType)) {

                Intent richPushService = null;

                if ("S".equals(richPushType)) {
                    richPushService = new Intent(context, NotificationSlideService.class);

                } else if ("A".equals(richPushType)) {
                    richPushService = new Intent(context, NotificationAnimatedService.class);

                } else {
                    return;
                }

                context.stopService(richPushService);
            }
        }
    }

    /**
     * True only when msgId, notiTitle, notiMsg and msgType are all non-empty according to
     * JsonUtils.isEmpty.
     */
    private boolean hasRequiredMsgFields(Bundle extras) {
        PushMsg pushMsg = new PushMsg(extras);

        String msgId = pushMsg.msgId;
        String notiTitle = pushMsg.notiTitle;
        String notiMsg = pushMsg.notiMsg;
        String msgType = pushMsg.msgType;

        return !(JsonUtils.isEmpty(msgId) || JsonUtils.isEmpty(notiTitle) || JsonUtils.isEmpty(notiMsg) || JsonUtils.isEmpty(msgType));
    }

    /**
     * Forwards all the click extras to PushReceiver with badge type 2.
     */
    private void sendBadgeForClick(Intent intent) {
        Intent intent_badge = new Intent(context, PushReceiver.class);
        intent_badge.setAction("pushreceiver.badge.action");
        intent_badge.putExtras(intent.getExtras());
        intent_badge.putExtra("pushreceiver.badge.type", 2);
        context.sendBroadcast(intent_badge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        intent = getIntent();

        // 중요!!!
        // notification 이 클릭됬을 경우 mqtt 메시지 필수 항목인지 확인하고
        // 리치푸시 알림이 등록중이라면 서비스를 종료시킨다.
        if (hasRequiredMsgFields(intent.getExtras())) {
            sendBadgeForClick(intent);
            stopRichPushService(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        context = getApplicationContext();
        this.intent = intent;

        // 중요!!!
        // notification 이 클릭됬을 경우 mqtt 메시지 필수 항목인지 확인하고
        // 리치푸시 알림이 등록중이라면 서비스를 종료시킨다.
        if (hasRequiredMsgFields(intent.getExtras())) {
            sendBadgeForClick(intent);
            stopRichPushService(intent);
        }
    }

    /**
     * Get the AppLink if it exists.
     *
     * @return The appLink url or null, if it does not exist,
     */
    public String getAppLink() {
        String appLink = null;

        if (context != null && intent != null) {

            Bundle extras = intent.getExtras();

            PushMsg pushMsg = new PushMsg(extras);

            String data = pushMsg.data;

            if (TextUtils.isEmpty(data)) {
                Logger3.e("[NotificationClickResultActivity] getPushMsg() onParsed error");
                return null;
            }

            // data must be a JSON object whose "l" value is the link, so {"l":"x"} gives "x". A
            // missing "l" throws JSONException, and an empty value is turned into null as well.
            try {
                JSONObject jObj = new JSONObject(data);
                appLink = jObj.getString("l");

                if (TextUtils.isEmpty(appLink)) {
                    appLink = null;
                    Logger3.i("[NotificationClickResultActivity] getPushMsg() appLinkUrl is empty");
                }

            } catch (JSONException e) {
                appLink = null;
                Logger3.e("[NotificationClickResultActivity] getPushMsg() onParsed error");
            }

        } else {
            Logger3.e("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
        }

        return appLink;
    }

    /**
     * Return object containing the message data of the current intent.
     *
     * @return object containing data
     */
    public PushMsg getPushMsg() {
        if (context != null && intent != null) {
            Bundle extras = intent.getExtras();

            // A new PushMsg is built from the stored extras on every call.
            return new PushMsg(extras);
        } else {
            Logger3.e("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
        }

        return null;
    }

    /**
     * Requests a read event message type
     *
     * @param listener result callback
     */
    public void requestReadMsg(ApiClient2.ResponseCallback listener) {
        if (context != null && intent != null) {
            // A null listener is only logged; the request is still sent with it.
            if (listener == null) {
                Logger3.i("[NotificationClickResultActivity] requestReadMsg() callback is null");
            }

            Bundle extras = intent.getExtras();

            PushMsg pushMsg = new PushMsg(extras);

            String msgId = pushMsg.msgId;
            // Without a message id, no request is sent.
            if (TextUtils.isEmpty(msgId)) {
                Logger3.i("[NotificationClickResultActivity] requestReadMsg() msgId is null");
                return;
            }

            ReadMsgRequest request = new ReadMsgRequest(context);
            request.request(msgId, listener);

        } else {
            Logger3 .e("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
        }
    }

    /**
     * Requests a read event message type
     *
     * @param callback result callback
     */
    public void requestReadMsg(ReadMsgRequest.ReadMsgCallback callback) {
        if (context != null && intent != null) {
            // Same flow as the ResponseCallback overload, but the result goes to a
            // ReadMsgCallback, and a null callback is likewise only logged.
            if (callback == null) {
                Logger3.i("[NotificationClickResultActivity] requestReadMsg() callback is null");
            }

            Bundle extras = intent.getExtras();

            PushMsg pushMsg = new PushMsg(extras);

            String msgId = pushMsg.msgId;
            if (TextUtils.isEmpty(msgId)) {
                Logger3.i("[NotificationClickResultActivity] requestReadMsg() msgId is null");
                return;
            }

            ReadMsgRequest request = new ReadMsgRequest(context);
            request.request(msgId, callback);

        } else {
            Logger3 .e("[NotificationClickResultActivity] must be declared \"super.onNewIntent(intent);\" first");
        }
    }
}
