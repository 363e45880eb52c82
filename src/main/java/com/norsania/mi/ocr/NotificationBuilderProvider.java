/*
 * Supplies an Android Notification.Builder to code that builds notifications.
 */
package com.norsania.mi.ocr;

import android.app.Notification;

public interface NotificationBuilderProvider {
    Notification.Builder getBuilder();
}
