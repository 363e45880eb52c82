package com.norsania.mi.ocr;

/**
 * Holds fixed integer ids named after notification text appearances and compat widget styles. As
 * static final int literals, they are inlined into callers when compiled.
 */
public final class NotificationStyleIds {
    public static final int TextAppearance_Compat_Notification = 2131952134;
    public static final int TextAppearance_Compat_Notification_Info = 2131952135;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952137;
    public static final int TextAppearance_Compat_Notification_Time = 2131952140;
    public static final int TextAppearance_Compat_Notification_Title = 2131952142;
    public static final int Widget_Compat_NotificationActionContainer = 2131952559;
    public static final int Widget_Compat_NotificationActionText = 2131952560;
    public static final int Widget_Support_CoordinatorLayout = 2131952900;
}
