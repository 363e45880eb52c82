/*
 * Fixed integer resource IDs for call-notification action and status strings and the status-bar
 * overflow text. The numbers are used as they stand, so changing one makes lookups by that
 * constant resolve a different resource or fail.
 */
package com.norsania.mi.ocr;

public final class NotificationResourceIds {
        public static final int call_notification_answer_action = 2131886143;
        public static final int call_notification_answer_video_action = 2131886144;
        public static final int call_notification_decline_action = 2131886145;
        public static final int call_notification_hang_up_action = 2131886146;
        public static final int call_notification_incoming_text = 2131886147;
        public static final int call_notification_ongoing_text = 2131886148;
        public static final int call_notification_screening_text = 2131886149;
        public static final int status_bar_notification_info_overflow = 2131886678;
}
