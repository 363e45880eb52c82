package com.norsania.mi.ocr;

/**
 * Color resource ids of the push notification, under the names NotificationBuilderHelper uses;
 * the numbers are ColorRes's.
 */
public final class ColorIds {
    public static final int colorSdkNotificationBackground = ColorRes.colorSdkNotificationBackground;
    public static final int colorSdkNotificationIcon = ColorRes.colorSdkNotificationIcon;
    public static final int colorSdkNotificationTextContentText = ColorRes.colorSdkNotificationTextContentText;
    public static final int colorSdkNotificationTextContentTitle = ColorRes.colorSdkNotificationTextContentTitle;
    public static final int colorSdkNotificationTextTime = ColorRes.colorSdkNotificationTextTime;

    private ColorIds() {
    }
}
