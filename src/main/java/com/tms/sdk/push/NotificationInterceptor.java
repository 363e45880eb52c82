package com.tms.sdk.push;

import android.content.Context;
import android.content.Intent;

/**
 * The app's hook into push display: PushReceiver instantiates the class set with
 * PushConfig.setNotificationInterceptorReceiver, hands it each push, and shows the notification
 * only when showNotification() returns true.
 */
public interface NotificationInterceptor {
    void onReceive(Context context, Intent intent);

    boolean showNotification();
}
