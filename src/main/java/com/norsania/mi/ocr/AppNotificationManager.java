package com.norsania.mi.ocr;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The app's view of its notification settings, through AndroidX's NotificationManagerCompat. */
public final class AppNotificationManager {

    private final NotificationManagerCompat manager;

    private AppNotificationManager(NotificationManagerCompat manager) {
        this.manager = manager;
    }

    public static AppNotificationManager from(Context context) {
        return new AppNotificationManager(NotificationManagerCompat.from(context));
    }

    /** Whether the user lets this app post notifications. */
    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }
}
