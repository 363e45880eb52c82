package com.norsania.mi.ocr;

import android.app.NotificationChannel;

/**
 * Makes a notification channel with the given id, visible name and importance.
 */
public final class NotificationChannelFactory {

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
