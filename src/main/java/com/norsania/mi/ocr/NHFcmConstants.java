package com.norsania.mi.ocr;

/**
 * Broadcast actions of the push receiver (NHFcmReceiver).
 */
public final class NHFcmConstants {
	/** A push message to show as a notification. */
	public static final String NHFCM_ACTION_TMS_MESSAGE = "com.cyvera.mainlib.fcm.nh.NHFCM_ACTION_TMS_MESSAGE";
}
