/*
 * Builds, posts and cancels the app's notifications, using the integer IDs declared below.
 * showPushNoti turns unicode-escaped text back into characters when that yields non-empty text,
 * builds a high-priority message notification on the push channel, and posts it with bodyIcon as
 * its ID. getNotiTitle and getNotiText return fixed Korean strings for the widget and
 * NOTI_MICHEALLIM IDs.
 */
package com.norsania.mi.ocr;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class NotificationHelper2 {
    /**
     * These values serve as notification IDs; showPushNoti compares its bodyIcon argument against
     * NOTI_MICHEALLIM.
     */
    public static int NOTI_WIDGET = 101;
    public static int NOTI_MICHEALLIM = 102;
    public static int NOTI_PUSH = 103;
    public static int NOTI_MOTP = 104;

    public static void cancelNoti(int id, Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Any ID other than NOTI_WIDGET or NOTI_MICHEALLIM gives an empty title; getNotiText below
     * behaves the same way.
     */
    public static String getNotiTitle(int id) {
        if (id == NOTI_WIDGET) {
            return "위젯 데이터 동기화 중";
        }
        if (id == NOTI_MICHEALLIM) {
            return "미체결 알림을 사용 중입니다.";
        }
        return "";
    }

    public static String getNotiText(int id) {
        if (id == NOTI_WIDGET) {
            return "최신 정보를 표시하기 위해 백그라운드에서 실행 중 입니다.";
        }
        if (id == NOTI_MICHEALLIM) {
            return "터치하면 미체결 알림을 설정할 수 있습니다.";
        }
        return "";
    }

    public static void showPushNoti(Context context, Intent intent, String statusBarMsg, String bodyMsg, int smallIcon, int bodyIcon) {
        Drawable dr;
        // bodyIcon serves both as the PendingIntent request code and as the notification ID, so a
        // second call with the same value replaces the shown notification.
        PendingIntent pIntent = PendingIntent.getActivity(context, bodyIcon, intent, 1241513984);
        String name = SystemUtil.ms_channelID_push;
        String decodedStatusBarMsg = DateFormatUtils.unicodeToString(statusBarMsg);
        // If decoding gives null or empty text, the raw message is kept; the body text below is
        // handled the same way.
        if (!TextUtils.isEmpty(decodedStatusBarMsg)) {
            statusBarMsg = decodedStatusBarMsg;
        }
        String decodedBodyMsg = DateFormatUtils.unicodeToString(bodyMsg);
        if (!TextUtils.isEmpty(decodedBodyMsg)) {
            bodyMsg = decodedBodyMsg;
        }
        // Priority 1 is PRIORITY_HIGH, defaults -1 is DEFAULT_ALL for sound, vibration and lights,
        // and "msg" is CATEGORY_MESSAGE; setAutoCancel removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, name).setSmallIcon(smallIcon).setContentTitle(statusBarMsg).setContentText(bodyMsg).setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(statusBarMsg).bigText(bodyMsg)).setPriority(1).setCategory("msg").setDefaults(-1).setContentIntent(pIntent).setAutoCancel(true).setAllowSystemGeneratedContextualActions(false);
        // A large icon is set only for NOTI_MICHEALLIM; the drawable depends on whether the
        // package name contains "txsmart", and it must be a BitmapDrawable for the cast to
        // succeed.
        if (bodyIcon == NOTI_MICHEALLIM) {
            String packageName = context.getPackageName();
            if (packageName.contains("txsmart")) {
                dr = ContextCompat.getDrawable(context, DrawableResources.tms_miche_icon_namuh);
            } else {
                dr = ContextCompat.getDrawable(context, DrawableResources.tms_miche_icon_qv);
            }
            mBuilder.setLargeIcon(((BitmapDrawable) dr).getBitmap());
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(bodyIcon, mBuilder.build());
    }
}
