/*
 * Writes log lines tagged with the calling class, method and line number, taken from the stack
 * trace of a fresh Exception. The two shorter TraceStr forms gather those details and the message,
 * then pass them to the six-argument form. That form prefixes the level and fields and writes only
 * WRN and ERR to the Android log. Nothing is produced unless LogConfig.DEBUG is true and the tag
 * is non-null.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import java.util.Formatter;
import java.util.Locale;

/**
 * 로그
 */
public class Trace2 {

	public enum LogLevel {
		DBG, //
		NOR, //
		WRN, //
		ERR;
	}

	/**
	 * 로그 - Format 형식 정의
	 */
	public static void TraceStr(String tag, LogLevel nLevel, String format, Object... args) {
		if (LogConfig.DEBUG == false || isEnabledTag(tag) == false) {
			return;
		}

		// Index 1 is the frame that called TraceStr, because index 0 is this method itself; a call
		// routed through another helper would record that helper instead.
		StackTraceElement[] stackTraceElements = (new Exception()).getStackTrace();
		String className = stackTraceElements[1].getClassName();
		if (className != null) {
			// Keeps only the simple class name, so com.norsania.mi.ocr.ConfigManager becomes
			// ConfigManager.
			String[] classNameArray = className.split("\\.");
			if (classNameArray != null && classNameArray.length > 1) {
				className = classNameArray[classNameArray.length - 1];
			}
		}

		// The initial capacity guesses ten characters per argument; a 20-character format with 2
		// arguments reserves 40.
		int numBuffer = format.length() + (null == args ? 0 : 10 * args.length);
		StringBuilder builder = new StringBuilder(numBuffer);
		Formatter formatter = new Formatter(builder, Locale.getDefault());
		formatter.format(format, args);
		String logMsg = formatter.toString();

		TraceStr(tag, nLevel, className, stackTraceElements[1].getMethodName(), stackTraceElements[1].getLineNumber(), logMsg);
	}

	/**
	 * tag 적용 여부
	 */
	private static boolean isEnabledTag(String tag) {
		return tag != null;
	}

	/**
	 * 로그
	 */
	public static void TraceStr(String tag, LogLevel nLevel, String str) {
		if (LogConfig.DEBUG == false || isEnabledTag(tag) == false) {
			return;
		}

		StackTraceElement[] stackTraceElements = (new Exception()).getStackTrace();
		String className = stackTraceElements[1].getClassName();
		if (className != null) {
			String[] classNameArray = className.split("\\.");
			if (classNameArray != null && classNameArray.length > 1) {
				className = classNameArray[classNameArray.length - 1];
			}
		}
		Trace2.TraceStr(tag, nLevel, className, stackTraceElements[1].getMethodName(), stackTraceElements[1].getLineNumber(), str);
	}

	/**
	 * 로그
	 */

	static public void TraceStr(String tag, LogLevel nLevel, String className, String methodName, int lineNum, String str) {
		if (LogConfig.DEBUG == false || isEnabledTag(tag) == false) {
			return;
		}

		str = String.format("%s|%-24.24s|%-24.24s|%4d|", nLevel.toString(), className, methodName, lineNum) + str;
		// DBG, NOR 은 출력하지 않음
		switch (nLevel) {
			case DBG:
				break;
			case NOR:
				break;
			case WRN:
				Log.w(tag, str);
				break;
			case ERR:
				Log.e(tag, str);
				break;
			default:
				Log.e(tag, str);
				break;
		}
	}

}
