package com.norsania.mi.ocr;

/**
 * Marks the places that make a notification channel (API 26 and up). Nothing has to be set up
 * before NotificationChannelFactory.create, so both calls do nothing.
 */
public final class NotificationSupport {

    public static void initialize() {
    }

    public static void noOp() {
    }
}
