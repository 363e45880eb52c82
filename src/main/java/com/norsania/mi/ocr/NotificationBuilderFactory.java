/*
 * Creates a Notification.Builder using the channel-id constructor, available from API level 26.
 */
package com.norsania.mi.ocr;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilderFactory {

	public static Notification.Builder createBuilder(Context context, String channelId) {
		return new Notification.Builder(context, channelId);
	}
}
