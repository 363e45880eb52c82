package com.norsania.mi.ocr;

import android.content.Context;

import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.visualars.textview.TVPayloadData;
import com.pririra.service.visualars.wavecaption.WCPayloadData;
import com.pririra.service.visualars.webview.WVPayloadData;

/**
 * Sends one feedback report to the launcher server: the feedback code, the exception that
 * occurred, the service class and the order of the visual ARS screen, with the payload of the
 * service that reports (call quest, text view, wave caption or web view). Without such a payload
 * only the exception report is sent.
 */
public class FeedbackSender {

    public static void sendFeedback(Context context, String feedbackCode, String occuredException, Object payload) {
        sendFeedback(context, feedbackCode, occuredException, null, payload, -1);
    }

    public static void sendFeedback(Context context, String feedbackCode, String occuredException, String serviceClass, Object payload) {
        sendFeedback(context, feedbackCode, occuredException, serviceClass, payload, -1);
    }

    /** ipeOrder below 0: no screen order. */
    public static void sendFeedback(Context context, String feedbackCode, String occuredException, String serviceClass, Object payload, int ipeOrder) {
        FeedbackBuilder builder = new FeedbackBuilder(context, serviceClass, feedbackCode);
        builder.setOccuredException(occuredException);
        if (ipeOrder >= 0) {
            builder.setIPEOrder(ipeOrder);
        }
        sendFeedback(context, builder, payload);
    }

    public static void sendFeedback(Context context, FeedbackBuilder builder, Object payload) {
        if (context == null || builder == null) {
            return;
        }
        LauncherFeedbackHandler handler = new LauncherFeedbackHandler(context, builder);
        if (payload instanceof CallQuestPayloadData) {
            handler.sendFCCFeedback((CallQuestPayloadData) payload);
        } else if (payload instanceof TVPayloadData) {
            handler.sendTVFeedback((TVPayloadData) payload);
        } else if (payload instanceof WCPayloadData) {
            handler.sendWCFeedback((WCPayloadData) payload);
        } else if (payload instanceof WVPayloadData) {
            handler.sendWVFeedback((WVPayloadData) payload);
        } else {
            handler.sendFeedbackExceptionData();
        }
    }
}
