package com.norsania.mi.ocr;

/**
 * Marks where a launcher service (API 26 and up) is about to build its foreground notification;
 * the channel itself is made by NotificationHelper, so these calls do nothing.
 */
public final class NotificationChannelInitializer {

    public static void init() {
    }

    public static void createChannel() {
    }

    public static void initialize() {
    }
}
