package com.norsania.mi.ocr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pririra.service.callquest.CallQuestPayloadData;

import app.bridge.NotificationTimer;

/**
 * The view launcher of a call quest service: opens the service's app or page like VLViewLauncher,
 * for an input-pin (IPE) call or not, and shows the service's notice to the user for as long as
 * the service says.
 */
public class VDLService_10 extends VLViewLauncher {
    private static final String NOTICE_CHANNEL_ID = "vdl_service_notice";

    private final Context context;
    private boolean isIPE = false;
    private String notiTitle;
    private String notiMessage;
    private String notiExpire;
    private String notiOnClick;

    public VDLService_10(Context context, CallQuestPayloadData payloadData, String serviceClass) {
        super(context, payloadData, serviceClass);
        this.context = context;
    }

    public static boolean isIPE(VDLService_10 service) {
        return service.isIPE;
    }

    public void setIsIPE(boolean isIPE) {
        this.isIPE = isIPE;
    }

    /** The notice to show when the service opens: title, text, seconds it stays, link on tap. */
    public void setNotiInfo(String title, String message, String expire, String onClick) {
        this.notiTitle = title;
        this.notiMessage = message;
        this.notiExpire = expire;
        this.notiOnClick = onClick;
    }

    public String viewBrowser(String url, int etcOrder) {
        showNotice();
        return viewBrowser(url, isIPE, etcOrder);
    }

    public String viewApplication(String packageName, String pkgActName, String intentParam, String storeUrl, int sessionId) {
        showNotice();
        return viewApplication(packageName, pkgActName, intentParam, storeUrl, isIPE, sessionId);
    }

    /**
     * Posts the notice (id 6000 for an IPE call, 1000 otherwise) and has a NotificationTimer take it
     * down once its seconds are over. Without a title nothing is shown.
     */
    private void showNotice() {
        if (TextUtils.isEmpty(notiTitle)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (manager.getNotificationChannel(NOTICE_CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL_ID, notiTitle, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = NotificationBuilderFactory.createBuilder(context, NOTICE_CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notiTitle)
                .setContentText(notiMessage)
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(notiOnClick)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notiOnClick));
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        int id = isIPE ? 6000 : 1000;
        manager.notify(id, builder.build());

        long seconds = 0;
        try {
            seconds = Long.parseLong(notiExpire == null ? "" : notiExpire.trim());
        } catch (NumberFormatException e) {
            // a notice without a valid expiry stays until the user clears it
        }
        if (seconds > 0) {
            new NotificationTimer(this, seconds * 1000, 1000, manager).start();
        }
    }
}
