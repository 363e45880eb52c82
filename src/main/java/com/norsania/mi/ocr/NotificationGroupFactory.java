package com.norsania.mi.ocr;

import android.app.NotificationChannelGroup;

/**
 * Makes a notification channel group with the given id and visible name.
 */
public final class NotificationGroupFactory {

    public static NotificationChannelGroup create(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
