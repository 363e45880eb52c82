/*
 * Static logging helpers that write either to the Android log or to the tester session through
 * NetSession.sendMsg2Tester. Two static switches control them, and the setters change them for
 * every later call. logEnabled gates only the Class-keyed variants. logTarget gates only the
 * tag-keyed variants.
 */
package com.norsania.mi.ocr;

import android.util.Log;

/**
 * Static log helpers; the tag/message variants also forward to the tester session.
 */
public class AppLogger {
	static boolean logEnabled = true;
	/**
	 * With target 1, w and e go to both the Android log and the tester, while v, d and i go to the
	 * tester only. With 2, every tag-keyed method reaches only the tester. Any other value
	 * silences them all.
	 */
	static int logTarget = 1;

	public static void d(Class sender, String message) {
		if (logEnabled) {
			sender.getSimpleName();
		}
	}

	/**
	 * Of the Class-keyed variants, only this one writes to the Android log, using the sender's
	 * simple name as the tag.
	 */
	public static void e(Class sender, String message) {
		if (logEnabled)
			Log.e(sender.getSimpleName(), message);
	}

	public static void i(Class sender, String message) {
		if (logEnabled) {
			sender.getSimpleName();
		}
	}

	public static void setHideLog() {
		logEnabled = false;
	}

	public static void setLogTarget(int target) {
		logTarget = target;
	}

	public static void setShowLog() {
		logEnabled = true;
	}

	public static void v(String tag, String message) {
		if (logTarget != 1 && logTarget != 2)
			return;
		// The tag is not forwarded: the tester receives only a fixed prefix plus the message,
		// under a key named after the level.
		NetSession.sendMsg2Tester("LOG.v", "()    " + message);
	}

	/**
	 * Target 1 logs to Log.w and then falls through to the tester send. Target 2 skips Log.w and
	 * only sends.
	 */
	public static void w(String tag, String message) {
		if (logTarget != 1) {
			if (logTarget != 2) {
				return;
			}
		} else {
			Log.w(tag, message);
		}
		NetSession.sendMsg2Tester("LOG.w", "()    " + message);
	}

	public static void d(String tag, String message) {
		if (logTarget != 1 && logTarget != 2)
			return;
		NetSession.sendMsg2Tester("LOG.d.", "()    " + message);
	}

	public static void e(String tag, String message) {
		if (logTarget != 1) {
			if (logTarget != 2) {
				return;
			}
		} else {
			Log.e(tag, message);
		}
		NetSession.sendMsg2Tester("LOG.e", "()    " + message);
	}

	public static void i(String tag, String message) {
		if (logTarget != 1 && logTarget != 2)
			return;
		NetSession.sendMsg2Tester("LOG.i", "()    " + message);
	}

	public static void debug(String tag, String message) {
		d(tag, message);
	}

	public static void info(String tag, String message) {
		i(tag, message);
	}

	public static void warn(String tag, String message) {
		w(tag, message);
	}

	public static void error(String tag, String message) {
		e(tag, message);
	}
}
