package com.norsania.mi.ocr;

/**
 * Marks the place that makes a notification channel group (API 26 and up); nothing has to be set
 * up first, so the call does nothing.
 */
public final class NotificationGroupSupport {

    public static void noOp() {
    }
}
