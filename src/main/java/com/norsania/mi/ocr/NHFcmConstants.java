package com.norsania.mi.ocr;

/**
 * Broadcast actions of the push receiver (NHFcmReceiver).
 */
public final class NHFcmConstants {
	/** A push message to show as a notification. */
	public static final String NHFCM_ACTION_TMS_MESSAGE = "com.cyvera.mainlib.fcm.nh.NHFCM_ACTION_TMS_MESSAGE";
	/** A tapped push notification that starts the app's main activity. */
	public static final String NHFCM_ACTION_PUSH_START_MAIN = "com.cyvera.mainlib.fcm.nh.NHFCM_ACTION_PUSH_START_MAIN";
}
