/*
 * Reacts to a broadcast by opening a link. It first cancels this app's notification with id 1001,
 * then reads a string extra from the intent, parses it into a Uri, and wraps it in an Intent that
 * it fires as an activity through a PendingIntent. It does nothing when the intent is null and
 * stops after cancelling when the intent has no extras.
 */
package com.pririra.launcher;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

import com.norsania.mi.ocr.Logger;

import app.bridge.StringDecoder;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String tag = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + context.getPackageName());
        if (intent == null) {
            return;
        }

        // Runs before the extras check, so the notification is cleared even when there is no link
        // to open.
        cancelNotification(context);

        BaseBundle params = intent.getExtras();

        if (params == null) {
            return;
        }

        String mLink = params.getString(StringDecoder.decode(""));
        Uri uriLink = Uri.parse(mLink);
        Intent intentlink = new Intent(StringDecoder.decode(""), uriLink);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23 (M), and newer platform releases require a mutability
        // flag. Older releases take the other branch, which uses FLAG_ONE_SHOT. Both branches use
        // request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intentlink, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intentlink, PendingIntent.FLAG_ONE_SHOT);
        }

        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the notification posted with id 1001 and no tag. The system-service name comes from
     * decode, and the result is cast to NotificationManager.
     */
    private void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(StringDecoder.decode(""))).cancel(1001);
    }

}
