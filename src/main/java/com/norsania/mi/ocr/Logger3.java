/*
 * Static logging facade for the SDK, plus a few byte-array helpers. Each level method builds a
 * "File.java:12> " prefix from the call stack and hands the message to writeLog. writeLog passes
 * every message, time-stamped, to an optional LogCallback, and writes only warn and error to
 * logcat while debug mode is on; the variants that take a tag skip the callback. debugEnabled and
 * logTag are static and change only through setDebugMode and setDebugName, which also store the
 * value with DataKeyUtil.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Formatter;
import java.util.regex.Pattern;

/**
 * 디버그 로그 출력
 */
public class Logger3 {
	        
	public static final int DEBUG_LEVEL = 0;
	private static LogCallback logCallback;
	private static Boolean debugEnabled = false;
	private static String logTag = "TMS";
	
	public static final byte[] LOG_SPLIT_ITEM = new byte[] { (byte) ',' };
	public static final byte[] LOG_SPLIT_LINE = new byte[] { (byte) 0x0D };// \r

	/**
	 * Logging 을 받을 핸들러 설정
	 * 
	 * @param callback
	 */
	public static void setDebugCallback(LogCallback callback) {
		Logger3.logCallback = callback;
	}

	/**
	 * Logger3 가 출력하는 로깅을 on/off
	 * 
	 * @param ctx
	 * @param enabled
	 */
	public static void setDebugMode(Context ctx, boolean enabled) {
		// Stores "Y" or "N" for later reads, while logging in this process follows the field
		// immediately.
		DataKeyUtil.setDBKey(ctx, "debug_flag", enabled ? "Y" : "N");
		debugEnabled = enabled;
	}
	
	/**
	 * Logcat 에 출력할 태그 지정.
	 * 
	 * @param ctx
	 * @param tag
	 */
	public static void setDebugName(Context ctx, String tag){
		// Only writeLog uses logTag; the tagged variants use the tag passed to them.
		DataKeyUtil.setDBKey(ctx, "debug_tag", tag);
		logTag = tag;
	}
	
	/**
	 * Logcat 에 지정한 태그.
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getDebugName(Context ctx){
		// Prefers the stored tag and falls back to the config value "debug_tag"; it reads storage
		// and neither returns nor changes logTag.
		String tag = DataKeyUtil.getDBKey(ctx, "debug_tag");
		if(!TextUtils.isEmpty(tag)) {
			return tag;
		} else {
			return ConfigReader.getValue(ctx, "debug_tag");
		}
	}
	
	/**
	 * One Formatter writing into a reused buffer; format2 clears the buffer after each call so
	 * results don't accumulate. Because the buffer is reused, one instance cannot be shared
	 * between threads, hence one per thread below.
	 */
	private static class ThreadFormatter {
		private final Formatter formatter;
		private final StringBuilder buffer;

		public ThreadFormatter() {
			buffer = new StringBuilder();
			formatter = new Formatter(buffer);
		}

		public String format2(String format, Object... args) {
			formatter.format(format, args);
			String retVal = buffer.toString();
			buffer.setLength(0);
			return retVal;
		}
	}
	private static final ThreadLocal<ThreadFormatter> formatters = new ThreadLocal<ThreadFormatter>() {
		@Override
		protected ThreadFormatter initialValue() {
			return new ThreadFormatter();
		}
	};

	/**
	 * Formats like String.format with the default locale, reusing the calling thread's formatter
	 * instead of allocating one per call.
	 */
	public static String format(String format, Object... args) {
		return formatters.get().format2(format, args);
	}

	public static interface LogCallback {
		public void onLog(String origin);
	}

	public static final void d(String message) {
		writeLog(0, buildLogPrefix(4) + "> " + message);
	}
	
	public static final void i(String message) {
		writeLog(1, buildLogPrefix(4) + "> " + message);
	}

	public static final void w(String message) {
		writeLog(2, buildLogPrefix(4) + "> " + message);
	}

	public static final void e(String message) {
		writeLog(3, buildLogPrefix(4) + "> " + message);
	}

	public static final void logE(Throwable e) {
		writeLog(3, buildLogPrefix(4) + "> " + e.toString());
	}

	public static final void debug(String message) {
		writeLog(0, buildLogPrefix(4) + "> " + message);
	}

	public static final void logInfo(String message) {
		writeLog(1, buildLogPrefix(4) + "> " + message);
	}

	public static final void error(String message) {
		writeLog(3, buildLogPrefix(4) + "> " + message);
	}

	public static final void info(String message) {
		writeLog(1, buildLogPrefix(4) + "> " + message);
	}

	public static final void warn(String message) {
		writeLog(2, buildLogPrefix(4) + "> " + message);
	}

	public static final void d(String tag, String message) {
		writeTaggedLog(tag, 0, buildLogPrefix(4) + "> " + message);
	}

	public static final void i(String tag, String message) {
		writeTaggedLog(tag, 1, buildLogPrefix(4) + "> " + message);
	}

	public static final void w(String tag, String message) {
		writeTaggedLog(tag, 2, buildLogPrefix(4) + "> " + message);
	}

	public static final void e(String tag, String message) {
		writeTaggedLog(tag, 3, buildLogPrefix(4) + "> " + message);
	}

	/**
	 * level + 1 adds the frame of buildLogPrefix itself. The fixed depth assumes the public method
	 * calls this directly, so any wrapper in between shifts the reported frame. The file name is
	 * used when present, else the simple class name, then ":" and the line number.
	 */
	private static final String buildLogPrefix(int level) {
		StringBuilder sb = new StringBuilder();

		// Resolve caller
		String caller = getCallerFileName(level + 1);
		if (TextUtils.isEmpty(caller)) {
			caller = getCallerClassName(level + 1);
		}

		if (!TextUtils.isEmpty(caller)) {
			sb.append(caller).append(":");
		}
		sb.append(getCallerLineNumber(level + 1));

		return sb.toString();
	}
	
	/**
	 * An out-of-range depth or any other failure yields the marker "FFF" instead of throwing. A
	 * frame without debug info gives null, which buildLogPrefix replaces with the class name.
	 */
	private static final String getCallerFileName(int level) {
		try {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			return stack[level].getFileName();
		} catch (Throwable e) {
			return "FFF";
		} 
	}

	/**
	 * Keeps the text after the last dot, so "com.example.Foo$Bar" gives "Foo$Bar"; on failure it
	 * returns "", leaving the prefix without a name.
	 */
	private static final String getCallerClassName(int level) {
		try {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			String className = stack[level].getClassName();
			if (!TextUtils.isEmpty(className)) {
				String[] parts = className.split(Pattern.quote("."));

				// Return last part, not the full package
				return parts[parts.length - 1];
			}
		} catch (Throwable e) {
		
		}
		return "";
	}

	/**
	 * Failure yields "LLL", and a frame without line info gives a negative number.
	 */
	private static final String getCallerLineNumber(int level) {
		try {
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			return String.valueOf(stack[level].getLineNumber());
		} catch (Throwable e) {
			return "LLL";
		} 
	}

	// level: 0 debug, 1 info, 2 warn, 3 error; only warn and error reach logcat
	private static void writeLog(int level, String message) {
		// The callback sees every level, even while debug mode is off.
		if (logCallback != null)
			logCallback.onLog("[" + DateUtil.getNowDate() + "] " + message);

		if (!debugEnabled)
			return;

		if (level == 2)
			Log.w(logTag, message);

		if (level == 3)
			Log.e(logTag, message);

	}
	
	/**
	 * Tagged messages never reach the callback and use the caller's tag instead of logTag.
	 */
	private static void writeTaggedLog(String tag, int level, String message) {
		if (!debugEnabled)
			return;

		if (level == 2)
			Log.w(tag, message);

		if (level == 3)
			Log.e(tag, message);

	}
	
	
	/** Method is used for convert int to byte array
	 * @param in (int type value)
	 * @return (int to byte[] array)
	 */
	public static byte[] writeByteInt(int in) {
		// Big-endian: 258 (0x0102) becomes {0, 0, 1, 2}. Negative values keep their
		// two's-complement bytes, so -1 gives four 0xFF bytes.
		byte[] b = new byte[4];
		b[0] = (byte) (in >> 24 & 0xFF);
		b[1] = (byte) (in >> 16 & 0xFF);
		b[2] = (byte) (in >> 8 & 0xFF);
		b[3] = (byte) (in & 0xFF);
		return b;
	}
	
	
	/** Method is used for add 2 bytes Array
	 * @param a , b 
	 * @return (Array a + Array b)
	 */
	public static byte[] addBytes(byte[] a, byte[] b) {
		// A null array counts as empty, so two nulls give a zero-length array; the result is
		// always a new array.
		int sizeA = 0;
		int sizeB = 0;

		if (a != null)
			sizeA = a.length;
		if (b != null)
			sizeB = b.length;

		byte[] c = new byte[sizeA + sizeB];

		if (a != null)
			System.arraycopy(a, 0, c, 0, sizeA);
		if (b != null)
			System.arraycopy(b, 0, c, sizeA, sizeB);

		return c;

	}
  
  
  	/** Method is used for convert int to byte array force return one byte
 	* @param in (int type value)
 	* @return byte[] Array holding the low byte of in
 	*/
	public static byte[] writeByteOne(int in) {
		// Keeps only the low 8 bits, so 0x1FF gives 0xFF, stored as the byte -1.
		byte[] b = new byte[1];
			b[0] = (byte) (in & 0xFF);
		return b;
	}

}
